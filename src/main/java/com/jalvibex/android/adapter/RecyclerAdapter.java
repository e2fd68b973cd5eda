/*
 * RecyclerView adapter that keeps its items in lstItems and delegates item count, view types and
 * holder creation to an IListController. Binding is passed to each holder, which must implement
 * IViewHolderDespose and reads the adapter, position and full list. The add and remove methods
 * change lstItems and then send the matching change notification so the RecyclerView updates only
 * the affected rows. iListController must be non-null before the RecyclerView queries the adapter.
 */
package com.jalvibex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.myinterface.IListController;
import com.jalvibex.android.myinterface.IViewHolderDespose;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<T> lstItems = new ArrayList<>();
    public ListFragment<T> mFragment = null;
    public IListController<T> iListController = null;

    /**
     * A null fragment or controller leaves the field null; a null list keeps the empty list
     * created with the field.
     */
    public RecyclerAdapter(ListFragment<T> fragment, IListController<T> listController, ArrayList<T> lstItems) {
        if (fragment != null) {
            mFragment = fragment;
        }
        if (listController != null) {
            iListController = listController;
        }
        setItems(lstItems);
    }

    public RecyclerAdapter(ListFragment<T> fragment, IListController<T> listController) {
        this(fragment, listController, null);
    }

    public RecyclerAdapter(IListController<T> listController, ArrayList<T> lstItems) {
        this(null, listController, lstItems);
    }

    /**
     * 为全部添加数据
     *
     * @param items
     */
    public void setItems(List<T> items) {
        if (items != null) {
            // The argument must be an ArrayList because it is cast before cloning; the shallow
            // copy means later changes to the caller's list do not reach the adapter, though the
            // items themselves are shared.
            this.lstItems = (ArrayList<T>) ((ArrayList<T>) items).clone();
            this.notifyDataSetChanged();
        }
    }

    /**
     * 添加数据到数组尾部
     *
     * @param items
     */
    public void addItems(List<T> items) {
        int position = lstItems.size();
        lstItems.addAll(items);
        // An empty list gets a full refresh; otherwise only the new range is announced, e.g. 3
        // existing items plus 2 new gives notifyItemRangeInserted(3, 2).
        if (position == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position, items.size());
        }
        System.gc();
    }

    /**
     * 添加数据到数组尾部
     *
     * @param item
     */
    public void addItem(T item) {
        if (item != null) {
            int position = lstItems.size();
            lstItems.add(item);
            if (position == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(lstItems.size() - 1);
            }
        }
    }

    /**
     * 插入数据到数组
     *
     * @param position
     * @param item
     */
    public void addItem(int position, T item) {
        // Null items and negative positions are ignored; a position above the current size makes
        // ArrayList.add throw.
        if (item != null && position >= 0) {
            int lastposition = lstItems.size();
            lstItems.add(position, item);
            if (lastposition == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(position);
            }
        }
    }

    /**
     * 通过位移取出
     *
     * @param position
     */
    public void removeItem(int position) {
        // The position must be a valid index, since ArrayList.remove throws otherwise.
        lstItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the controller given the list, so it need not equal
        // lstItems.size().
        return iListController.getItemCount(lstItems);
    }

    @Override
    public int getItemViewType(int position) {
        return iListController.getItemViewType(position, iListController.getItem(position, lstItems), lstItems);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder iHolder, int position) {
        // Every holder created by the controller must implement IViewHolderDespose, or this cast
        // throws.
        IViewHolderDespose holder = (IViewHolderDespose) iHolder;
        holder.setData(this, position, lstItems);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return iListController.onCreateViewHolder(parent, viewType);
    }
}

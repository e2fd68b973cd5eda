/*
 * Binds one collected result row: the item at position is read as a MapItemBean, its name and
 * address are shown, the phone text is whatever Tools.choicePhone picks from the bean, and taps go
 * to the ListFragment's onItemClick with the adapter's view type for that position.
 */
package com.jalvibex.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.myinterface.IViewHolderDespose;
import com.jalvibex.android.utils.Tools;

import java.util.List;

/**
 * 采集结果项：名称、地址、电话
 */
public class MapItemViewHolder<T> extends RecyclerView.ViewHolder implements IViewHolderDespose<T> {
    public ListFragment<T> mFragment = null;
    public TextView txtName = null;
    public TextView txtAddress = null;
    public TextView txtPhone = null;

    public MapItemViewHolder(View itemView, ListFragment<T> fragment) {
        super(itemView);
        mFragment = fragment;
        txtName = (TextView) itemView.findViewById(R.id.txtName);
        txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
        txtPhone = (TextView) itemView.findViewById(R.id.txtPhone);
    }

    @Override
    public void setData(final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, final int position, List<T> list) {
        final T item = list.get(position);
        // Every item in the list must be a MapItemBean whatever T is; another type throws
        // ClassCastException.
        MapItemBean bean = (MapItemBean) item;
        txtName.setText(bean.name);
        txtAddress.setText(bean.address);
        // The shown phone is derived by Tools.choicePhone from the whole bean rather than read
        // from one field.
        txtPhone.setText(Tools.choicePhone(bean));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onItemClick(itemView, position, adapter.getItemViewType(position), item);
            }
        });
    }
}

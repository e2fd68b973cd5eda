/*
 * Binds one menu row from a MenuBean: the icon is set from the bean's drawable resource id, the
 * name is shown, and taps reach the ListFragment's onItemClick with the item view, position, the
 * adapter's view type and the item. MapViewHolder reuses this binding and adds a version.
 */
package com.jalvibex.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.MenuBean;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.myinterface.IViewHolderDespose;

import java.util.List;

/**
 * 菜单项：图标、名称
 */
public class MenuViewHolder<T> extends RecyclerView.ViewHolder implements IViewHolderDespose<T> {
    public ListFragment<T> mFragment = null;
    public ImageView imgIcon = null;
    public TextView txtName = null;

    public MenuViewHolder(View itemView, ListFragment<T> fragment) {
        super(itemView);
        mFragment = fragment;
        imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
        txtName = (TextView) itemView.findViewById(R.id.txtName);
    }

    @Override
    public void setData(final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, final int position, List<T> list) {
        final T item = list.get(position);
        // Items are cast to MenuBean regardless of T, so the list must hold only MenuBean objects.
        MenuBean bean = (MenuBean) item;
        imgIcon.setImageResource(bean.iconRes);
        txtName.setText(bean.name);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onItemClick(itemView, position, adapter.getItemViewType(position), item);
            }
        });
    }
}

/*
 * Binds one supply or demand row: setData takes the item at position, reads it as a
 * ProivisionBean, fills name, content, phone and a formatted creation time, and routes taps to the
 * owning ListFragment's onItemClick. ProivisionViewHolder extends it and adds the row image after
 * this binding.
 */
package com.jalvibex.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.ProivisionBean;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.myinterface.IViewHolderDespose;
import com.jalvibex.android.utils.Constants;

import java.util.List;

import zf.tools.toolslibrary.date.DateFormat;

/**
 * 供需项：名称、内容、电话、发布时间
 */
public class DemandViewHolder<T> extends RecyclerView.ViewHolder implements IViewHolderDespose<T> {
    public ListFragment<T> mFragment = null;
    public TextView txtName = null;
    public TextView txtContent = null;
    public TextView txtPhone = null;
    public TextView txtTime = null;

    public DemandViewHolder(View itemView, ListFragment<T> fragment) {
        super(itemView);
        mFragment = fragment;
        txtName = (TextView) itemView.findViewById(R.id.txtName);
        txtContent = (TextView) itemView.findViewById(R.id.txtContent);
        txtPhone = (TextView) itemView.findViewById(R.id.txtPhone);
        txtTime = (TextView) itemView.findViewById(R.id.txtTime);
    }

    @Override
    public void setData(final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, final int position, List<T> list) {
        final T item = list.get(position);
        // The list is typed T, but every item must be a ProivisionBean; any other type throws
        // ClassCastException here.
        ProivisionBean bean = (ProivisionBean) item;
        txtName.setText(bean.name);
        txtContent.setText(bean.content);
        txtPhone.setText(bean.phone);
        txtTime.setText(DateFormat.getDateFormat(Constants.VALUE_PATTERN_YYYY_MM_DD_HH_MM).format(bean.created_at_json));
        // A new listener is set on each bind, replacing the one a recycled view held for its
        // earlier row; it keeps the position and item of this bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onItemClick(itemView, position, adapter.getItemViewType(position), item);
            }
        });
    }
}

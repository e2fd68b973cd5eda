/*
 * Binds one district row by showing the DistrictBean's name and passing taps to the ListFragment's
 * onItemClick with the tapped view, the bound position, the holder's view type and the item.
 */
package com.jalvibex.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.DistrictBean;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.myinterface.IViewHolderDespose;

import java.util.List;

/**
 * 行政区划行：名称
 */
public class DistrictViewHolder extends RecyclerView.ViewHolder implements IViewHolderDespose<DistrictBean> {
    private TextView txtName = null;
    private ListFragment<DistrictBean> mFragment = null;

    public DistrictViewHolder(View itemView, ListFragment<DistrictBean> fragment) {
        super(itemView);
        mFragment = fragment;
        txtName = (TextView) itemView.findViewById(R.id.txtName);
    }

    @Override
    public void setData(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, final int position, List<DistrictBean> list) {
        final DistrictBean item = list.get(position);
        txtName.setText(item.name);
        // Unlike the generic holders, the view type comes from this holder's own getItemViewType,
        // so no adapter reference is needed; the listener is reset on each bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onItemClick(v, position, getItemViewType(), item);
            }
        });
    }
}

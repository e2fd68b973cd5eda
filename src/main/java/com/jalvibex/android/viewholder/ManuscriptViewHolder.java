/*
 * Binds one ManuscriptBean row by showing its biaoti field as the title and passing taps, with the
 * bound position, the holder's view type and the item, to the ListFragment's onItemClick.
 */
package com.jalvibex.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.ManuscriptBean;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.myinterface.IViewHolderDespose;

import java.util.List;

/**
 * 营销手册行：标题（与通知公告同一行布局）
 */
public class ManuscriptViewHolder extends RecyclerView.ViewHolder implements IViewHolderDespose<ManuscriptBean> {
    private TextView txtTitle = null;
    private ListFragment<ManuscriptBean> mFragment = null;

    public ManuscriptViewHolder(View itemView, ListFragment<ManuscriptBean> fragment) {
        super(itemView);
        mFragment = fragment;
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
    }

    @Override
    public void setData(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, final int position, List<ManuscriptBean> list) {
        final ManuscriptBean item = list.get(position);
        txtTitle.setText(item.biaoti);
        // Replacing the listener on every bind keeps a recycled row from reporting the item it
        // showed before; the clicked view v is the item view itself.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onItemClick(v, position, getItemViewType(), item);
            }
        });
    }
}

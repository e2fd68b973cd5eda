/*
 * Row view for the notice list. It binds an ArticleBean's title and sends taps anywhere on the row
 * to the owning ListFragment, which passes them to its list controller with the position, view
 * type and item.
 */
package com.jalvibex.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.ArticleBean;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.myinterface.IViewHolderDespose;

import java.util.List;

/**
 * 通知公告行：标题
 */
public class ArticleViewHolder extends RecyclerView.ViewHolder implements IViewHolderDespose<ArticleBean> {
    private TextView txtTitle = null;
    private ListFragment<ArticleBean> mFragment = null;

    public ArticleViewHolder(View itemView, ListFragment<ArticleBean> fragment) {
        super(itemView);
        mFragment = fragment;
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
    }

    @Override
    public void setData(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, final int position, List<ArticleBean> list) {
        final ArticleBean item = list.get(position);
        txtTitle.setText(item.title);
        // The listener is replaced on every bind, so a recycled row reports the position and item
        // from its latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onItemClick(v, position, getItemViewType(), item);
            }
        });
    }
}

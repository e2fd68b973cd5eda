/*
 * Demand search screen. It reuses the provision search flow and swaps in the demand board key, its
 * display name and the demand row holder.
 */
package com.jalvibex.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.ProivisionBean;
import com.jalvibex.android.viewholder.DemandViewHolder;

/**
 * 需求搜索：同供应搜索，换板块
 */
public class DemandsSearchActivity extends ProivisionsSearchActivity {

    @Override
    public String getBoard() {
        return "demand";
    }

    @Override
    public String getBoardName() {
        return "需求";
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        // Rows still bind ProivisionBean data, but they use the demand row layout and holder. Each
        // holder also gets a reference to listFragment.
        return new DemandViewHolder<ProivisionBean>(mLayoutInflater.inflate(R.layout.rclvitem_index_demand, parent, false), listFragment);
    }
}

/*
 * Provision category list that reuses the demand category list. The constructor changes only the
 * board and the class parameter, and the row holder is swapped.
 */
package com.jalvibex.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.ProivisionBean;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.viewholder.ProivisionViewHolder;

/**
 * 供应分类列表：与需求分类列表相同，换为供应板块和供应行
 */
public class ProivisionsListActivity extends DemandsListActivity {
    public ProivisionsListActivity() {
        // Assigned in the constructor, so both values are in place before any lifecycle method of
        // the parent runs.
        board = "proivisions";
        classParam = "proivisionclass_id";
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, ListFragment<ProivisionBean> listFragment) {
        // Provision rows use their own layout and holder, with a reference to the list fragment.
        return new ProivisionViewHolder<ProivisionBean>(mLayoutInflater.inflate(R.layout.rclvitem_index_proivision, parent, false), listFragment);
    }
}

/*
 * Row for the user's own posts. It keeps DemandViewHolder's binding and adds a review-status
 * label. Though generic, setData casts each item to ProivisionBean, so it must only be given lists
 * of that type.
 */
package com.jalvibex.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.ProivisionBean;
import com.jalvibex.android.fragment.ListFragment;

import java.util.List;

/**
 * 我发布的项：供需项加审核状态
 */
public class DemandMyPostViewHolder<T> extends DemandViewHolder<T> {
    public TextView txtStutas = null;

    public DemandMyPostViewHolder(View itemView, ListFragment<T> fragment) {
        super(itemView, fragment);
        txtStutas = (TextView) itemView.findViewById(R.id.txtStutas);
    }

    @Override
    public void setData(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position, List<T> list) {
        super.setData(adapter, position, list);
        // A true stutas shows "已审核" (reviewed), and false shows "审核中" (under review).
        txtStutas.setText(((ProivisionBean) list.get(position)).stutas ? "已审核" : "审核中");
    }
}

/*
 * Extends the menu row with a version label: MenuViewHolder.setData binds icon, name and the click
 * first, then the item, which must be a MenuBean, supplies the version text.
 */
package com.jalvibex.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.MenuBean;
import com.jalvibex.android.fragment.ListFragment;

import java.util.List;

/**
 * 采集地图项：图标、名称、版本
 */
public class MapViewHolder<T> extends MenuViewHolder<T> {
    public TextView txtVersion = null;

    public MapViewHolder(View itemView, ListFragment<T> fragment) {
        super(itemView, fragment);
        txtVersion = (TextView) itemView.findViewById(R.id.txtVersion);
    }

    @Override
    public void setData(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position, List<T> list) {
        // Called first so the shared binding and click listener stay the same as on plain menu
        // rows.
        super.setData(adapter, position, list);
        txtVersion.setText(((MenuBean) list.get(position)).version);
    }
}

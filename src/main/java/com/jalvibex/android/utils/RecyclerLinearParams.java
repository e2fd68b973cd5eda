/*
 * Sets up a RecyclerView as a fixed-size list with default animations and a bg_divider drawable
 * between rows. It returns the LinearLayoutManager to RecyclerParams.
 */
package com.jalvibex.android.utils;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalvibex.android.R;
import com.jalvibex.android.widget.RecycleViewDivider;

/**
 * RecyclerView竖排线性布局
 */

public class RecyclerLinearParams extends RecyclerParams {
    @Override
    public LinearLayoutManager initParams(Context context, RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list keeps LinearLayoutManager's default vertical orientation; the HORIZONTAL
        // constant only goes to RecycleViewDivider. Each call adds another decoration, so running
        // this twice on one view stacks two dividers.
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.bg_divider));
        return mLayoutManager;
    }
}

/*
 * Sets up a RecyclerView as a fixed-size grid with spanCount columns and default item animations.
 * It returns the GridLayoutManager so RecyclerParams can store it.
 */
package com.jalvibex.android.utils;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView横排配置
 */

public class RecyclerGridParams extends RecyclerParams{
    /**
     * Columns per row; the only constructor overwrites the default of 4, and GridLayoutManager
     * throws for values below 1.
     */
    public int spanCount=4;

    public RecyclerGridParams(int count){
        spanCount=count;
    }
    @Override
    public LinearLayoutManager initParams(Context context, RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager=new GridLayoutManager(context,spanCount);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Returned as a LinearLayoutManager, which GridLayoutManager extends.
        return mLayoutManager;
    }
}

/*
 * Base for RecyclerView layout setups: a subclass configures the view in initParams, and
 * setLayouManager stores the manager it returns in mLayoutManager for later callers.
 */
package com.jalvibex.android.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView参数配置，含线性布局
 */

public abstract class RecyclerParams {
	public LinearLayoutManager mLayoutManager = null;

	public void setLayouManager(Context context, RecyclerView recyclerView) {
		mLayoutManager = initParams(context, recyclerView);
		// A subclass that returns null fails here, before the stored manager is used anywhere.
		if (mLayoutManager == null) {
			throw new RuntimeException("LayoutManager不可以为空");
		}
	}
	public abstract LinearLayoutManager initParams(Context context, RecyclerView recyclerView);
}

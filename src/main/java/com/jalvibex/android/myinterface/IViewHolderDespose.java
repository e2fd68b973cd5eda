/*
 * Callback for binding one position's data, given the RecyclerView adapter and the full list.
 */
package com.jalvibex.android.myinterface;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView适配器数据处理接口
 */

public interface IViewHolderDespose<T> {
    void setData(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position, List<T> list);
}

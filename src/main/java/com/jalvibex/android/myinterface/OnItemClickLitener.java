/*
 * Click and long-click callbacks carrying the view, position, a type code and the item.
 */
package com.jalvibex.android.myinterface;

import android.view.View;

/**
 * 单击ListView回调事件
 */

public interface OnItemClickLitener<T> {
    void onItemClick(View v, int position, int type, T item);
    void onItemLongClick(View v, int position, int type, T item);
}

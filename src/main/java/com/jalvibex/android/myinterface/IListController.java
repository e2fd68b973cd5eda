package com.jalvibex.android.myinterface;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalvibex.android.utils.RecyclerParams;

import java.util.List;

/**
 * RecyclerView列表控制接口
 */

public interface IListController<T> {
    /**
     * RecyclerParams.setLayouManager throws if the returned params create a null layout manager.
     */
    public RecyclerParams setRecyclerViewParams();

    /**
     * 为服务器获取数据
     *
     * @param json 服务器返回的JSON
     * @param page 页码
     */
    public void getItems(String json, int page, IListLoad<T> listener);

    /**
     * 是否加载数据
     */
    public int isLoadData();

    /**
     * 是否加载更多
     */
    public boolean isLoadMore();

    /**
     * 是否刷新
     */
    public boolean isRefresh();

    /**
     * 获取items的行数
     *
     * @param list 对象集合
     * @return 行数
     */
    public int getItemCount(List<T> list);

    /**
     * 获取items的相应类型
     *
     * @param position 第几个对象
     * @param item     当前对象的对象值
     * @param list     所有对象的列表
     * @return 类型
     */
    public int getItemViewType(int position, T item, List<T> list);

    /**
     * 获取当前对象
     *
     * @param position 第几个对象
     * @param list     所有对象的列表
     * @return 当前对象值
     */
    public T getItem(int position, List<T> list);

    /**
     * 获取最后一个对象
     */
    public T getBottomItem();

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type);

    public void onItemClick(View itemView, int position, int type, T item);

    public void onItemLongClick(View itemView, int position, int type, T item);

    /**
     * newState is one of RecyclerView's SCROLL_STATE constants.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState);

    /**
     * A GridLayoutManager can arrive here as well, since it extends LinearLayoutManager.
     */
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, LinearLayoutManager mLayoutManager);
}

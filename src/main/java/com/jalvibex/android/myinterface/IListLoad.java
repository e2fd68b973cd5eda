package com.jalvibex.android.myinterface;

import java.util.List;

/**
 * 数据加载完毕接口
 */

public interface IListLoad<T> {

    /**
     * 数据加载完毕
     *
     * @param items 返回到对象
     * @param page  加载的页码
     */
    public void loadOver(List<T> items, int page);

}

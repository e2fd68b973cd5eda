package com.jalvibex.android.fragment;

import com.jalvibex.android.bean.DisposePhoneBean;
import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.widget.MyBaseAppCompatFragment;

import java.util.List;

/**
 * 地图界面基类：采集界面按 mapcode 反射加载 "mapcode + MapFragment"
 */
public abstract class BaseMapFragment extends MyBaseAppCompatFragment {

    /**
     * 搜索一页：阻塞，在采集线程里调用；没有结果返回空列表
     *
     * @param code 省、市或区（县）的code
     * @param page 从1开始
     */
    public abstract List<MapItemBean> getSearch(String keyword, String code, int page);

    /**
     * 电话隐藏处理：用所搜城市的区号
     */
    public abstract DisposePhoneBean disposePhoneXX(String phone);

    /**
     * 地图上标点：在UI线程调用
     */
    public abstract void addShowPoint(double lon, double lat, String name, String phone);

    /**
     * 采集帮助地址：空为没有帮助
     */
    public abstract String helpPath();
}

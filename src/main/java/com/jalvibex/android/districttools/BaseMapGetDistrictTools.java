/*
 * Abstract contract for map-specific district lookup: a caller sets mContext, then asks for an
 * adcode's child districts, which arrive through IGetDistricts.
 */
package com.jalvibex.android.districttools;

import android.content.Context;

import com.jalvibex.android.myinterface.IGetDistricts;

/**
 * 行政区划获取基类：按 mapcode 反射加载 "mapcode + MapGetDistrictTools"
 */
public abstract class BaseMapGetDistrictTools {
    public Context mContext = null;//getDistricts 前设置

    public abstract void initData();

    /**
     * 获取adcode的直接下级区域，在UI线程回调
     */
    public abstract void getDistricts(String adcode, IGetDistricts iGetDistricts);
}

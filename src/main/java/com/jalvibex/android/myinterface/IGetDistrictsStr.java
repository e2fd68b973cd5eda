/*
 * Callback that receives administrative districts as one string instead of a list.
 */
package com.jalvibex.android.myinterface;

/**
 * 获取行政区划区域:字符串方式
 */

public interface IGetDistrictsStr {
    void getDistricts(String districts);
}

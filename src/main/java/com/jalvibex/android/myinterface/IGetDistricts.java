/*
 * Callback that receives administrative districts as a list of DistrictBean.
 */
package com.jalvibex.android.myinterface;

import com.jalvibex.android.bean.DistrictBean;

import java.util.List;

/**
 * 获取行政区划区域
 */

public interface IGetDistricts {
    void getDistricts(List<DistrictBean> districts);
}

/*
 * Fetches the direct subdivisions of one administrative code from the AMap district search service
 * and returns them as DistrictBean objects. Each call builds a fresh DistrictSearch bound to the
 * inherited mContext, so that field must be set first. The query skips boundary data, and results
 * arrive asynchronously on the listener, which flattens them into one list for the callback.
 */
package com.jalvibex.android.districttools;

import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.jalvibex.android.bean.DistrictBean;
import com.jalvibex.android.myinterface.IGetDistricts;

import java.util.ArrayList;

/**
 * 高德地图行政区划
 */
public class MAP_GAODEDITUMapGetDistrictTools extends BaseMapGetDistrictTools {

    @Override
    public void initData() {

    }

    @Override
    public void getDistricts(final String adcode, final IGetDistricts iGetDistricts) {
        DistrictSearch search = new DistrictSearch(mContext);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(adcode);//传入关键字
        query.setShowBoundary(false);//是否返回边界值
        search.setQuery(query);
        search.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                ArrayList<DistrictBean> districtBeans = new ArrayList<>();
                // Only the sub-districts of each matched district are collected. If the search
                // matches nothing, the loop adds nothing and the callback still receives an empty
                // list.
                for (DistrictItem item : districtResult.getDistrict()) {
                    for (DistrictItem subitem : item.getSubDistrict()) {
                        DistrictBean districtBean = new DistrictBean();
                        districtBean.name = subitem.getName();
                        districtBean.adcode = subitem.getAdcode();
                        // The parent code is the adcode passed in, not a value read from the
                        // result, so every child links back to the requested code.
                        districtBean.paradcode = adcode;
                        districtBeans.add(districtBean);
                    }
                }
                iGetDistricts.getDistricts(districtBeans);
            }
        });
        search.searchDistrictAsyn();//异步搜索
    }
}

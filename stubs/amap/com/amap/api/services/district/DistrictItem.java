// Stand-in for Amap's search SDK (com.amap.api:search): it asks the app's stub server instead of Amap's.
package com.amap.api.services.district;

import java.util.ArrayList;
import java.util.List;

public class DistrictItem {
    String name = "";
    String adcode = "";
    String citycode = "";
    List<DistrictItem> subDistrict = new ArrayList<DistrictItem>();

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getCitycode() {
        return citycode;
    }

    /** The direct sub-districts. */
    public List<DistrictItem> getSubDistrict() {
        return subDistrict;
    }
}

// Stand-in for Amap's search SDK (com.amap.api:search): it asks the app's stub server instead of Amap's.
package com.amap.api.services.district;

import java.util.ArrayList;

public class DistrictResult {
    private ArrayList<DistrictItem> district;

    DistrictResult(ArrayList<DistrictItem> district) {
        this.district = district;
    }

    /** The matched districts, each with its direct sub-districts; empty when nothing matched. */
    public ArrayList<DistrictItem> getDistrict() {
        return district;
    }
}

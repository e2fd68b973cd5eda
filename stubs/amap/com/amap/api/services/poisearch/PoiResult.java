// Stand-in for Amap's search SDK (com.amap.api:search): it asks the app's stub server instead of Amap's.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    /** The places of the page asked for; empty past the last page. */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}

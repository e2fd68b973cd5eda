// Stand-in for Amap's search SDK (com.amap.api:search): it asks the app's stub server instead of Amap's.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    String keywords = "";

    public DistrictSearchQuery() {
    }

    /** A district's name or adcode. */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /** The stub server serves no boundaries: ignored. */
    public void setShowBoundary(boolean showBoundary) {
    }
}

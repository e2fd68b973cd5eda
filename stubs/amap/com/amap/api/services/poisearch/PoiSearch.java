// Stand-in for Amap's search SDK (com.amap.api:search): it asks the app's stub server instead of Amap's.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.jalvibex.android.utils.Urls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the stub server's /amap/place for one page of the places matching a keyword within an
 * adcode (of a province, city or district).
 */
public class PoiSearch {
    private static final OkHttpClient client = new OkHttpClient();
    private Query query;

    public static class Query {
        private String query;
        private String city;
        private int pageNum = 1;

        /** query: the keyword; ctgr: the category (not served, ignored); city: an adcode. */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        /** 1-based. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    /** Blocking: call it off the UI thread. */
    public PoiResult searchPOI() throws AMapException {
        Request request = new Request.Builder().url(Urls.disposeUri("/amap/place"))
                .post(new FormBody.Builder().add("keywords", query.query).add("city", query.city)
                        .add("page", "" + query.pageNum).build())
                .build();
        try (Response response = client.newCall(request).execute()) {
            JSONArray array = new JSONObject(response.body().string()).getJSONArray("pois");
            ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String[] location = json.getString("location").split(",");
                PoiItem item = new PoiItem(json.getString("id"),
                        new LatLonPoint(Double.parseDouble(location[1]), Double.parseDouble(location[0])),
                        json.getString("name"), json.getString("address"));
                item.setTel(json.getString("tel"));
                item.setProvinceName(json.getString("pname"));
                item.setCityName(json.getString("cityname"));
                item.setAdName(json.getString("adname"));
                item.setCityCode(json.getString("citycode"));
                pois.add(item);
            }
            return new PoiResult(pois);
        } catch (Exception e) {
            throw new AMapException(e.getMessage());
        }
    }
}

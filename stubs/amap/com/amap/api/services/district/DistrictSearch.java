// Stand-in for Amap's search SDK (com.amap.api:search): it asks the app's stub server instead of Amap's.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.jalvibex.android.utils.Urls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the stub server's /amap/district for the districts matching the query's keywords, each
 * with its direct sub-districts.
 */
public class DistrictSearch {
    private static final OkHttpClient client = new OkHttpClient();
    private DistrictSearchQuery query = null;
    private OnDistrictSearchListener listener = null;

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult districtResult);
    }

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    /** Blocking: call it off the UI thread. */
    public DistrictResult searchDistrict() throws AMapException {
        Request request = new Request.Builder().url(Urls.disposeUri("/amap/district"))
                .post(new FormBody.Builder().add("keywords", query.keywords).add("subdistrict", "1").build())
                .build();
        try (Response response = client.newCall(request).execute()) {
            return new DistrictResult(toItems(new JSONObject(response.body().string()).getJSONArray("districts")));
        } catch (Exception e) {
            throw new AMapException(e.getMessage());
        }
    }

    /** Searches on a worker thread and hands the result (empty on failure) to the listener on the main thread. */
    public void searchDistrictAsyn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed search is only printed here and the listener gets an empty result;
                // Amap's SDK instead hands the listener a result whose getAMapException() carries
                // the error.
                DistrictResult result = new DistrictResult(new ArrayList<DistrictItem>());
                try {
                    result = searchDistrict();
                } catch (AMapException e) {
                    e.printStackTrace();
                }
                final DistrictResult finalResult = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDistrictSearched(finalResult);
                    }
                });
            }
        }).start();
    }

    private static ArrayList<DistrictItem> toItems(JSONArray array) throws Exception {
        ArrayList<DistrictItem> items = new ArrayList<DistrictItem>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            DistrictItem item = new DistrictItem();
            item.name = json.getString("name");
            item.adcode = json.getString("adcode");
            item.citycode = json.optString("citycode");
            item.subDistrict = toItems(json.getJSONArray("districts"));
            items.add(item);
        }
        return items;
    }
}

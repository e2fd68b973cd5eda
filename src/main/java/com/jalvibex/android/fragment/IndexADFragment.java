/*
 * Shows a swipeable banner of ad images with a row of dot indicators and rotates through them
 * automatically. On resume it either restarts the rotation, when more than one indicator exists,
 * or posts the user id and auth to the index_images endpoint. The response builds one
 * AdItemFragment and one indicator view per bean, in matching order. A one-second Timer chain
 * calls showCloseTime, which counts adnowtime down and, at zero, posts a page advance to the UI
 * thread. onPause cancels the chain, and both methods lock the fragment so a stale tick cannot
 * restart it.
 */
package com.jalvibex.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.IndexImagesBean;
import com.jalvibex.android.utils.StorageUtils;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.widget.MyBaseAppCompatFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import zf.tools.toolslibrary.connection.OKHttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.utils.ToolsUtils;

/**
 * 首页广告控件
 */
public class IndexADFragment  extends MyBaseAppCompatFragment {

    private ViewPager vpAD = null;
    private LinearLayout llADPosition = null;
    private ArrayList<MyBaseAppCompatFragment> lstFragment = new ArrayList<>();
    private FragmentPagerAdapter mFragmentPagerAdapter = null;
    private ArrayList<String> lstImagePath = new ArrayList<>();
    private ArrayList<TextView> lstPosition = new ArrayList<>();
    private ArrayList<View> lstViewPosition = new ArrayList<>();
    /**
     * Seconds left before the next automatic advance; it counts down from ADTIME, and any pager
     * scroll resets it.
     */
    private int adnowtime = ADTIME;
    /**
     * Index of the page shown; starting at -1 lets the first advance land on page 0.
     */
    private int adshowposition = -1;
    /**
     * Only one Timer and TimerTask pair is kept; each showCloseTime call cancels the previous pair
     * before scheduling a new one-shot tick.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    public final static int ADTIME = 3;
    private float width = 0.0F;
    private StorageUtils su = StorageUtils.getInstance();
    /**
     * Filled from the response and read on the UI thread; it is cleared at the start of every
     * loadAd.
     */
    private ArrayList<IndexImagesBean> lstBean = new ArrayList<>();

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_index_ad;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        vpAD = (ViewPager) view.findViewById(R.id.vpAD);
        llADPosition = (LinearLayout) view.findViewById(R.id.llADPosition);
        ViewGroup.LayoutParams params = vpAD.getLayoutParams();
        // The first element of getScreenSize is used as the width.
        width = ToolsUtils.getScreenSize(mActivity)[0];
        // The cast binds before the division, so integer arithmetic gives a 4:5 height, e.g. 1080
        // gives 1080 / 5 * 4 = 864.
        params.height = (int) width / 5 * 4;
        vpAD.setLayoutParams(params);
        // Pages come straight from lstFragment, so notifyDataSetChanged must follow any change to
        // that list.
        mFragmentPagerAdapter = new FragmentPagerAdapter(mActivity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return lstFragment.get(position);
            }

            @Override
            public int getCount() {
                return lstFragment.size();
            }
        };
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) llADPosition.getLayoutParams();
        // Pushes the indicator row down to width / 5 * 2.8, e.g. 1080 gives 604 px, about 70% of
        // the 864 px pager height, so the dots overlay the lower part of the banner.
        lParams.setMargins(0, (int)(width / 5f * 2.8), 0, 0);
        llADPosition.setLayoutParams(lParams);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setValue() {
        // Needs mFragmentPagerAdapter, which init creates; the limit keeps two pages on each side
        // of the current one alive.
        vpAD.setOffscreenPageLimit(2);
        vpAD.setAdapter(mFragmentPagerAdapter);
    }

    @Override
    public void setEvent() {
        vpAD.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll the pager reports, such as a user swipe, restarts the countdown, so
                // the next automatic advance waits a full cycle.
                adnowtime = ADTIME;
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps adshowposition and the indicator colours in step with manual swipes, so
                // rotation continues from the page the user chose.
                setADSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        FLog.i("IndexADFragment onResume lstPosition.size:" + lstPosition.size());
        // With two or more ads the rotation resumes with an immediate advance; with none or
        // exactly one, the ads are requested again, so a single-ad banner re-fetches on every
        // resume and never rotates.
        if (lstPosition.size() > 1){
            showCloseTime(true);
        }else {
            loadAd();
        }
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        FLog.i("IndexADFragment onPause");
        // Runs under the same lock as showCloseTime; nulling timerTask makes any tick already
        // queued fail its identity check and stop.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadAd(){
        // Cleared before the request; a failed request leaves it empty and the views unchanged
        // until the next resume calls loadAd again.
        lstBean.clear();
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("user_id", su.userid + "");
        mHashMap.put("userauth", su.userauth);
        OKHttpConnection.post(Urls.disposeUri("/index_images"), mHashMap, new Callback() {
            // Nothing retries after a failure until onResume runs again.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread; only list and view updates move
                // to the UI thread.
                final String json = response.body().string();
                final FJson fj = new FJson();
                fj.addGenericityClass(IndexImagesBean.class);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If parsing throws, the catch below runs before any list is cleared,
                            // so the previous ads stay on screen.
                            fj.toObject(json, lstBean);
                            lstImagePath.clear();
                            lstFragment.clear();
                            lstViewPosition.clear();
                            lstPosition.clear();
                            // Drops the old indicator views so a reload does not stack duplicates.
                            llADPosition.removeAllViewsInLayout();

                            // Each bean yields one page and one indicator at the same index, which
                            // setADSelect relies on when matching dot j to page i.
                            for (IndexImagesBean bean : lstBean) {
                                lstImagePath.add(Urls.disposeUri(bean.image_url));
                                AdItemFragment adItemFragment = new AdItemFragment();
                                adItemFragment.setImagepath(Urls.disposeUri(bean.image_url));
                                adItemFragment.setUrl(bean.linkpath);
                                lstFragment.add(adItemFragment);
                                View view = mLayoutInflater.inflate(R.layout.fragment_index_ad_point, null, false);
                                TextView txtADPoint = (TextView) view.findViewById(R.id.txtADPoint);
                                lstPosition.add(txtADPoint);
                                lstViewPosition.add(view);
                            }
                            mFragmentPagerAdapter.notifyDataSetChanged();
                            for (View v : lstViewPosition) {
                                llADPosition.addView(v);
                            }
                            // Rotation starts only when there is more than one ad.
                            if (lstPosition.size() > 1) {
                                showCloseTime(true);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
            }

        });
    }

    /**
     * 广告轮播计时，每秒执行一次，计时到期或 isNow 为 true 时切换到下一页
     */
    private synchronized void showCloseTime(boolean isNow) {
        // With ADTIME 3, a call with isNow true advances and leaves 2, later ticks leave 1 and
        // then 0, and the next tick sees 0, advances and wraps -1 back to 3, unless a reported
        // scroll resets the count first.
        if (adnowtime == 0) {
            isNow = true;
        }
        if (isNow && lstPosition.size() > 0) {
            // Timer ticks run off the UI thread, so the page change is posted to it.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adshowposition++;
                    // Wraps past the last page, e.g. with 3 ads, position 2 + 1 = 3 becomes 0.
                    adshowposition = adshowposition % lstPosition.size();
                    setADSelect(adshowposition);
                }
            });
        }
        adnowtime--;
        if (adnowtime < 0) {
            adnowtime = ADTIME;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A tick that onPause or a newer tick has cancelled ends the chain here.
                synchronized (IndexADFragment.this) {
                    if (timerTask == this) showCloseTime(false);
                }
            }
        };
        // A one-shot tick after 1000 ms; each tick schedules the next through showCloseTime,
        // forming the chain that onPause breaks.
        timer.schedule(timerTask, 1000);
        System.gc();
    }

    /**
     * 设置广告选中页
     *
     * @param i 选中位置
     */
    private void setADSelect(int i) {
        // Storing i first makes the next automatic advance continue from this page.
        adshowposition = i;
        vpAD.setCurrentItem(i);
        for (int j = 0; j < lstPosition.size(); j++) {
            TextView textView = lstPosition.get(j);
            // The selected dot gets colorPrimaryText and every other dot colorBackground.
            if (j == i) {
                textView.setTextColor(getResources().getColor(R.color.colorPrimaryText));
            } else {
                textView.setTextColor(getResources().getColor(R.color.colorBackground));
            }
        }
    }

}

/*
 * Pages through images whose paths arrive as a JSON array in the intent, starting at a given index
 * and showing current and total counters. init reads the extras and builds an adapter that serves
 * lstFragment directly. setValue parses the paths and attaches the adapter, loadData creates one
 * fragment per path and selects the start page, and the page listener keeps position and the
 * counters in step.
 */
package com.jalvibex.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.fragment.ImageShowItemFragment;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;
import com.jalvibex.android.widget.MyBaseAppCompatFragment;

import java.util.ArrayList;

import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

/**
 * ImageShowActivity：图片主页
 */

public class ImageShowActivity extends MyBaseAppCompatActivity {

    private ViewPager vpImageFragment = null;                       //图片的ViewPager
    private TextView txtNowImagePosition = null;                    //当前图片的位置
    private TextView txtTotalImageCount = null;                     //总图片的数量

    /**
     * Zero-based page index; the counter shows it one-based.
     */
    private int position = 0;                                       //当前位置
    /**
     * Defaults to an empty array so parsing still works when the extra is absent.
     */
    private String listjson = "[]";                                 //图片路径的json
    private ArrayList<String> lstImagePaths = new ArrayList<>();    //图片路径的列表
    private ArrayList<MyBaseAppCompatFragment> lstFragment = new ArrayList<>();     //图片显示的fragment
    private FragmentPagerAdapter mFragmentPagerAdapter = null;      //fragment适配器

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position", 0);
            listjson = bundle.getString("listjson", "[]");
        }
        vpImageFragment = (ViewPager) findViewById(R.id.vpImageFragment);
        txtNowImagePosition = (TextView) findViewById(R.id.txtNowImagePosition);
        txtTotalImageCount = (TextView) findViewById(R.id.txtTotalImageCount);

        mFragmentPagerAdapter = new FragmentPagerAdapter(getmActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter reads lstFragment live, so notifyDataSetChanged after loadImages is
                // enough to show new pages.
                return lstFragment.get(position);
            }

            @Override
            public int getCount() {
                return lstFragment.size();
            }
        };
    }

    @Override
    public void setValue() {
        lstImagePaths.clear();
        FJson fj = new FJson();
        fj.addGenericityClass(String.class);
        try {
            fj.toObject(this.listjson, lstImagePaths);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps two pages on each side of the current one alive.
        vpImageFragment.setOffscreenPageLimit(2);
        vpImageFragment.setAdapter(mFragmentPagerAdapter);
    }

    @Override
    public void setEvent() {
        vpImageFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ImageShowActivity.this.position = position;
                showPosition();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void loadData() {
        loadImages();
        showPosition();
        // The start page is only selected when at least one page exists.
        if (lstFragment.size() > 0) vpImageFragment.setCurrentItem(this.position);
    }

    /**
     * 设置需要显示的图片
     */
    public void showPosition() {
        int index = this.position;
        // Shown one-based, except with no pages; for example position 2 of five images shows 3 and
        // 5, while no images shows 0 and 0.
        if (lstFragment.size() > 0) index += 1;
        txtNowImagePosition.setText("" + index);
        txtTotalImageCount.setText("" + (lstFragment.size()));
    }

    /**
     * 加载图片
     */
    private void loadImages() {
        // Cleared first so reloading does not append duplicate pages.
        lstFragment.clear();
        ImageShowItemFragment imageShowItemFragment = null;
        for (String item : lstImagePaths) {
            FLog.i("loadImages:item:" + item);
            imageShowItemFragment = new ImageShowItemFragment();
            // Each path goes through Urls.disposeUri before the fragment receives it.
            imageShowItemFragment.setImagePath(Urls.disposeUri(item));
            lstFragment.add(imageShowItemFragment);
        }
        mFragmentPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public int getView() {
        return R.layout.activity_imageshow;
    }


}

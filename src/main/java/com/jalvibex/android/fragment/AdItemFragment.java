/*
 * Shows one ad image. A tap opens its link in WebActivity with the title "详情" (details). The owner
 * fills imagepath and url through the setters, which only store values, so they must be called
 * before setValue loads the image with the ad display options.
 */
package com.jalvibex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalvibex.android.R;
import com.jalvibex.android.activity.WebActivity;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.widget.MyBaseAppCompatFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页广告单页
 */
public class AdItemFragment extends MyBaseAppCompatFragment {

    private ImageView imgAD = null;
    private String imagepath = "";
    private String url = "";

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_ad_item;
    }

    @Override
    public void init(View v, Bundle savedInstanceState) {
        imgAD = (ImageView) v.findViewById(R.id.imgAD);
    }

    @Override
    public void setValue() {
        ImageLoader.getInstance().displayImage(imagepath, imgAD, storageUtils.displayImageOptionsAD);
    }

    @Override
    public void setEvent() {
        imgAD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url leaves the image as a plain picture with no action.
                if (url != null && !"".equals(url)) {
                    Intent intent = new Intent(mActivity, WebActivity.class);
                    intent.putExtra("title", "详情");
                    // Urls.disposeUri returns a link starting with "http" as it is and puts
                    // BASE_URL in front of any other. For example, "/a" becomes BASE_URL + "/a".
                    intent.putExtra("url", Urls.disposeUri(url));
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

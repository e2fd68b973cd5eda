/*
 * Shows one image as a single page of an image browser. The owner sets the path, and setValue
 * passes it to the shared ImageLoader with the image-show display options. No click handling or
 * data loading is attached.
 */
package com.jalvibex.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalvibex.android.R;
import com.jalvibex.android.widget.MyBaseAppCompatFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片浏览单页
 */
public class ImageShowItemFragment extends MyBaseAppCompatFragment {

    private ImageView imgShow = null;
    /**
     * Stays empty unless setImagePath is called before setValue runs.
     */
    private String imagePath = "";

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_imageshow_item;
    }

    @Override
    public void init(View v, Bundle savedInstanceState) {
        imgShow = (ImageView) v.findViewById(R.id.imgShow);
    }

    @Override
    public void setValue() {
        ImageLoader.getInstance().displayImage(imagePath, imgShow, storageUtils.displayImageOptionsImageShow);
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void loadData() {

    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}

/*
 * Base activity for the app that holds the StorageUtils singleton and returns itself from
 * getmActivity, matching the fragment base's accessor.
 */
package com.jalvibex.android.widget;

import com.jalvibex.android.utils.StorageUtils;

import zf.tools.toolslibrary.widget.BaseAppCompatActivity;

/**
 * 项目Activity基类
 */
public abstract class MyBaseAppCompatActivity extends BaseAppCompatActivity {
    public StorageUtils storageUtils = StorageUtils.getInstance();

    public MyBaseAppCompatActivity getmActivity() {
        return this;
    }
}

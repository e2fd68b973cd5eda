/*
 * Runs when the application process starts. It initializes the global image loader with its
 * default configuration, then stores three display-option sets on the StorageUtils instance so
 * that screens can share them.
 */
package com.jalvibex.android;

import android.app.Application;

import com.jalvibex.android.utils.StorageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用启动：初始化图片加载器和显示参数
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The image loader is a process-wide singleton, and it has to be initialized before any
        // display call uses it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        StorageUtils storageUtils = StorageUtils.getInstance();
        // Provision thumbnails show the same placeholder drawable while loading and after a
        // failure. All three option sets cache both in memory and on disk.
        storageUtils.displayImageOptionsProivision = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_index_menu_proivision)
                .showImageOnFail(R.drawable.ico_index_menu_proivision)
                .cacheInMemory(true).cacheOnDisk(true).build();
        storageUtils.displayImageOptionsAD = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        storageUtils.displayImageOptionsImageShow = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
    }
}

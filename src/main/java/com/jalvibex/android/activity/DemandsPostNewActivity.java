/*
 * Demand posting screen. It reuses the provision posting form and changes only the board key, the
 * title and the category list.
 */
package com.jalvibex.android.activity;

/**
 * 发布需求：同发布供应，换板块
 */
public class DemandsPostNewActivity extends ProivisionsPostNewActivity {

    @Override
    public String getBoard() {
        return "demand";
    }

    @Override
    public String getTitleText() {
        return "发布需求";
    }

    @Override
    public String[] getClasses() {
        // Spinner position plus one is sent as demandclass_id to /demands/store. For example, the
        // third entry sends 3.
        return new String[]{"商务服务", "工业农业", "原材料", "人力资源", "互联网+", "小商品", "服装鞋帽", "其他"};
    }
}

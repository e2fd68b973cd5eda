/*
 * Hosts the provision library. It only adds a titled navigation fragment and a
 * ProivisionsFragment, which holds the content, into the activity_proivisions layout.
 */
package com.jalvibex.android.activity;

import android.os.Bundle;

import com.jalvibex.android.R;
import com.jalvibex.android.fragment.NavigationFragment;
import com.jalvibex.android.fragment.ProivisionsFragment;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

/**
 * 供应库
 */
public class ProivisionsActivity extends MyBaseAppCompatActivity {
    /** fragment-导航 */
    private NavigationFragment navigationFragment = null;
    /** fragment-供应库 */
    private ProivisionsFragment proivisionsFragment = null;

    @Override
    public void init(Bundle savedInstanceState) {
        // Both fragments are created here and attached in setValue, so init has to run before
        // setValue.
        navigationFragment = new NavigationFragment();
        proivisionsFragment = new ProivisionsFragment();
    }

    @Override
    public void setValue() {
        navigationFragment.setTitle("供应库");
        addFragment(R.id.flNavigation, navigationFragment);
        addFragment(R.id.flFragment, proivisionsFragment);
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getView() {
        return R.layout.activity_proivisions;
    }
}

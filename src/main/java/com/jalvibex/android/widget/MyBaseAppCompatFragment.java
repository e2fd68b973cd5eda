/*
 * Base fragment: onAttach keeps the host activity, onCreateView inflates the layout whose id the
 * subclass returns and then calls its four hooks, and addFragment nests child fragments into a
 * container of this view.
 */
package com.jalvibex.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvibex.android.utils.StorageUtils;

/**
 * 项目Fragment基类：onCreateView -> init, setValue, setEvent, loadData
 */
public abstract class MyBaseAppCompatFragment extends Fragment {
    public MyBaseAppCompatActivity mActivity = null;
    public LayoutInflater mLayoutInflater = null;
    public StorageUtils storageUtils = StorageUtils.getInstance();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MyBaseAppCompatActivity; any other activity throws ClassCastException
        // on attach.
        mActivity = (MyBaseAppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // Inflated without attaching to container, since the fragment framework adds the returned
        // view itself; only init receives the view, the later hooks get no view argument.
        View view = inflater.inflate(getResLayoutId(), container, false);
        init(view, savedInstanceState);
        setValue();
        setEvent();
        loadData();
        return view;
    }

    public MyBaseAppCompatActivity getmActivity() {
        return mActivity;
    }

    public void addFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss does not throw when state is already saved, but such a
        // transaction can be lost on restore.
        getChildFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public abstract int getResLayoutId();

    public abstract void init(View view, Bundle savedInstanceState);

    public abstract void setValue();

    public abstract void setEvent();

    public abstract void loadData();
}

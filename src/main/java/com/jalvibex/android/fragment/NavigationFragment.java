/*
 * Title bar fragment with a back button and an optional alert button. The layout variant is taken
 * from the public type field when the layout id is requested, so type must be set before the view
 * is created. The title and the alert listener may be set early: setTitle stores the text and
 * updates the view only once it is bound. The alert button is made visible and given its listener
 * only if that listener was set before setEvent runs.
 */
package com.jalvibex.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.widget.MyBaseAppCompatFragment;

import java.lang.reflect.InvocationTargetException;

/**
 * 标题栏
 */
public class NavigationFragment extends MyBaseAppCompatFragment{

    private TextView txtTitle=null;
    private LinearLayout llbtnBack=null;
    private LinearLayout llbtnAlert=null;
    private View.OnClickListener clickListener=null;
    private String title=null;

    public int type=TYPE_NORMAL;
    public static final int TYPE_NORMAL=0;
    public static final int TYPE_TRANSPARENT=1;

    @Override
    public int getResLayoutId() {
        // Any unknown type value falls back to the normal layout.
        switch (type){
            case TYPE_NORMAL:
                return R.layout.fragment_navigation;
            case TYPE_TRANSPARENT:
                return R.layout.fragment_navigation_transparent;
            default:
                return R.layout.fragment_navigation;
        }
    }

    @Override
    public void init(View v, Bundle savedState) {
        txtTitle=(TextView)v.findViewById(R.id.txtTitle);
        llbtnBack=(LinearLayout)v.findViewById(R.id.llbtnBack);
        llbtnAlert=(LinearLayout)v.findViewById(R.id.llbtnAlert);
        // A null title becomes empty, so setValue never passes null to the TextView.
        if(title==null)
            title="";
    }

    @Override
    public void setValue() {
        setTitle(title);
    }

    @Override
    public void setEvent() {
        llbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Calls the hosting activity's viewNullWeb method by name through reflection
                    // before finishing. Any reflection failure is logged, and the activity still
                    // finishes.
                    mActivity.CallbackActivityMethod("viewNullWeb", null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                mActivity.finish();
            }
        });
        if(clickListener!=null) {
            llbtnAlert.setVisibility(View.VISIBLE);
            llbtnAlert.setOnClickListener(clickListener);
        }
    }

    @Override
    public void loadData() {

    }

    public void setTitle(String title){
        this.title=title;
        if(txtTitle!=null) {
            txtTitle.setText(this.title);
        }
    }

    public void setAlertOnClickListener(View.OnClickListener clickListener){
        this.clickListener=clickListener;
    }
}

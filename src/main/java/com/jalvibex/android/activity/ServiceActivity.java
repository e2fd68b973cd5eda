/*
 * Reads the user's agency once in init; setValue shows its name and phone, and the click handler
 * dials the same phone, so a change made after the screen opens is not shown.
 */
package com.jalvibex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.AgencyBean;
import com.jalvibex.android.fragment.NavigationFragment;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

/**
 * 客服：用户所属单位的名称和电话，点击电话拨号
 */
public class ServiceActivity extends MyBaseAppCompatActivity {
    /** fragment-导航 */
    private NavigationFragment navigationFragment = null;
    private TextView txtName = null;
    private TextView txtPhone = null;
    private AgencyBean agency = null;

    @Override
    public void init(Bundle savedInstanceState) {
        navigationFragment = new NavigationFragment();
        txtName = (TextView)findViewById(R.id.txtName);
        txtPhone = (TextView)findViewById(R.id.txtPhone);
        // setValue and the dial click both dereference this object, so Tools.getUserAgency must
        // return a non-null agency for the screen to work.
        agency = Tools.getUserAgency();
    }

    @Override
    public void setValue() {
        navigationFragment.setTitle("联系客服");
        addFragment(R.id.flNavigation, navigationFragment);
        txtName.setText(agency.name);
        txtPhone.setText(agency.phone);
    }

    @Override
    public void setEvent() {
        //拨号
        txtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, for example
                // "tel:0571-87979889", and does not place the call. mIntent is a field of the base
                // activity.
                mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + agency.phone));
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getView() {
        return R.layout.activity_service;
    }
}

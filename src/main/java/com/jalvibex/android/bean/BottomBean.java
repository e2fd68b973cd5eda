/*
 * Groups one bottom button's layout, icon and label views with its selected and normal icon
 * resources and label colors; position starts at -1 until set.
 */
package com.jalvibex.android.bean;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBean {
    public LinearLayout llButton = null;
    public ImageView imgIcon = null;
    public TextView txtName = null;

    public int position = -1;
    public int iconSelect = 0;
    public int iconNormal = 0;
    public int nameSelectColor = 0;
    public int nameNormalColor = 0;
}

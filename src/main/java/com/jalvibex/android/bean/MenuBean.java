/*
 * Describes one menu entry: icon resource, name, version text, a mapcode, and an activity class
 * with an optional Bundle, both null by default.
 */
package com.jalvibex.android.bean;

import android.os.Bundle;

import com.jalvibex.android.widget.MyBaseAppCompatActivity;

public class MenuBean {
    public int iconRes = 0;
    public String name = "";
    public String version = "";
    public Class<? extends MyBaseAppCompatActivity> jumpClass = null;
    public String mapcode = "";
    public Bundle bundle = null;
}

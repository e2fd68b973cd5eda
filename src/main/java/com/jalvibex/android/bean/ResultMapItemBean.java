/*
 * Holds msg, todaycount and mapitem, the last kept as a String.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class ResultMapItemBean implements IUserClass {
    public int msg = 0;
    public int todaycount = 0;
    public String mapitem = "";
}

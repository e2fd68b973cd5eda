/*
 * Mirrors most MapItemBean fields for parsed results, but lon and lat are strings defaulting to
 * "0" instead of doubles, and there are no hintPhone, ismobile or isfixed fields.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class ResultMapItemValueBean implements IUserClass {
    public int _id = 0;
    public long id = 0;
    public String maptype = "";
    public String name = "";
    public String address = "";
    public String phone = "";
    public String lon = "0";
    public String lat = "0";
    public long user_id = 0;
    public String province = "";
    public String city = "";
    public String county = "";
    public String keyword = "";
    public int phonecount = 0;
    public long created_at_json = 0;
}

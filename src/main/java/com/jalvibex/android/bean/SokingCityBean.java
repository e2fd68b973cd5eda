/*
 * Holds a city's id, name and the province_id of its parent.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class SokingCityBean implements IUserClass {
    public long id = 0;
    public long province_id = 0;
    public String name = "";
}

/*
 * Holds a county's id, name and the city_id of its parent.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class SokingCountyBean implements IUserClass {
    public long id = 0;
    public long city_id = 0;
    public String name = "";
}

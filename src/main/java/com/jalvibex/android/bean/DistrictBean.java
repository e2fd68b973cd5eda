/*
 * Holds a district's adcode, name and paradcode as strings, each empty by default.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class DistrictBean implements IUserClass {
    public String adcode = "";
    public String name = "";
    public String paradcode = "";
}

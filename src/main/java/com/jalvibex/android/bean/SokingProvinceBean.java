/*
 * Holds a province's id and name.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class SokingProvinceBean implements IUserClass {
    public long id = 0;
    public String name = "";
}

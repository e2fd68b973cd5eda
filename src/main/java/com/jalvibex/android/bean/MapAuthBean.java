/*
 * Holds a map authorization's id, name and mapcode.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class MapAuthBean implements IUserClass {
    public long id = 0;
    public String name = "";
    public String mapcode = "";
}

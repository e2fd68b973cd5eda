/*
 * Holds an integer msg, cachetime and intervaltime values, and errinfo text.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class PhoneCodeBean implements IUserClass {
    public int msg = 0;
    public int cachetime = 0;
    public int intervaltime = 0;
    public String errinfo = "";
}

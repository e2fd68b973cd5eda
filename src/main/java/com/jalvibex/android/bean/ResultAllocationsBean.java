/*
 * Holds an integer msg with a vkey and its value string.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class ResultAllocationsBean implements IUserClass {
    public int msg = 0;
    public String vkey = "";
    public String value = "";
}

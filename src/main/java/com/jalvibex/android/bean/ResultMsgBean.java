/*
 * Holds an integer msg and errinfo text.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class ResultMsgBean implements IUserClass {
    public int msg = 0;
    public String errinfo = "";
}

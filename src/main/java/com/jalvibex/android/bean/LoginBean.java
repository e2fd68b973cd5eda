/*
 * Holds a login result: integer msg, errinfo text, user_id and userauth.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class LoginBean implements IUserClass {
    public int msg = 0;
    public String errinfo = "";
    public long user_id = 0;
    public String userauth = "";
}

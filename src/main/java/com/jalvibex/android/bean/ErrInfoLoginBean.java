/*
 * Holds string lists named params, phone, password, deviceid and isenable; each list starts empty
 * rather than null, so readers can iterate without null checks.
 */
package com.jalvibex.android.bean;

import java.util.ArrayList;

import zf.tools.toolslibrary.json.IUserClass;

public class ErrInfoLoginBean implements IUserClass {
    public ArrayList<String> params = new ArrayList<>();
    public ArrayList<String> phone = new ArrayList<>();
    public ArrayList<String> password = new ArrayList<>();
    public ArrayList<String> deviceid = new ArrayList<>();
    public ArrayList<String> isenable = new ArrayList<>();
}

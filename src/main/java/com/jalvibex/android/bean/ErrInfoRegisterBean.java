/*
 * Holds string lists named phonecode, dberr, password, password_confirmation, phone and deviceid;
 * each starts as an empty list rather than null, so callers can iterate them directly.
 */
package com.jalvibex.android.bean;

import java.util.ArrayList;

import zf.tools.toolslibrary.json.IUserClass;

public class ErrInfoRegisterBean implements IUserClass {
    public ArrayList<String> phonecode = new ArrayList<>();
    public ArrayList<String> dberr = new ArrayList<>();
    public ArrayList<String> password = new ArrayList<>();
    public ArrayList<String> password_confirmation = new ArrayList<>();
    public ArrayList<String> phone = new ArrayList<>();
    public ArrayList<String> deviceid = new ArrayList<>();
}

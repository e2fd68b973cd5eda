/*
 * Holds msg with proivisioncount and demandcount integers.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class ResultPostCountBean implements IUserClass {
    public int msg = 0;
    public int proivisioncount = 0;
    public int demandcount = 0;
}

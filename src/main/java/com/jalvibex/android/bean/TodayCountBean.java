/*
 * Holds a single count, zero by default.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class TodayCountBean implements IUserClass {
    public int count = 0;
}

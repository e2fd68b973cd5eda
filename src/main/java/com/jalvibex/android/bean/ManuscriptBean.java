/*
 * Holds four strings, biaoti, tupian, leixing and biaoma, each empty by default.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class ManuscriptBean implements IUserClass {
    public String biaoti = "";
    public String tupian = "";
    public String leixing = "";
    public String biaoma = "";
}

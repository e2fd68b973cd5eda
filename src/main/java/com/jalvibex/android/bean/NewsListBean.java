/*
 * Wraps a list, leibiao, of ManuscriptBean entries, empty by default.
 */
package com.jalvibex.android.bean;

import java.util.ArrayList;

import zf.tools.toolslibrary.json.IUserClass;

public class NewsListBean implements IUserClass {
    public ArrayList<ManuscriptBean> leibiao = new ArrayList<>();
}

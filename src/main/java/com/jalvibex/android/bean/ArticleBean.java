/*
 * Public fields for an article: id, title, content, a pageviewf count and an isenable flag,
 * defaulting to zero, empty or false.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class ArticleBean implements IUserClass {
    public long id = 0;
    public String title = "";
    public String content = "";
    public int pageviewf = 0;
    public boolean isenable = false;

    //创建时间，json使用，此字段不作创建使用
    public long created_at_json = 0;
}

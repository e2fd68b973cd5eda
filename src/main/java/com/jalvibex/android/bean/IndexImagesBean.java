/*
 * Holds one index image's id, title, linkpath, sort order and image_url.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class IndexImagesBean implements IUserClass {
    public long id = 0;
    public String title = "";
    public String linkpath = "";
    public int sort = 0;
    public String image_url = "";
}

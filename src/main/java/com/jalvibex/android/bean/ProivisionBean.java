/*
 * Holds a provision's id, name, phone, content, stutas flag, image_url and pageviewf count; sort
 * defaults to 200 rather than 0.
 */
package com.jalvibex.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class ProivisionBean implements IUserClass {
    public long id = 0;
    public String name = "";
    public String phone = "";
    public String content = "";
    public boolean stutas = false;
    public int sort = 200;
    public long created_at_json = 0;
    public String image_url = "";
    public int pageviewf = 0;
}

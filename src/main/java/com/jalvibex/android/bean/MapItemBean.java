/*
 * One map entry that implements both the tool library's JSON IUserClass and its sqlite IBean, so
 * the same fields serve parsed data and the stored table. _id and id are separate fields, and lon
 * and lat are doubles. The two overrides describe to the sqlite helper which columns carry
 * constraints and which indexes to build.
 */
package com.jalvibex.android.bean;

import java.util.HashMap;

import zf.tools.toolslibrary.json.IUserClass;
import zf.tools.toolslibrary.sqlite.IBean;

public class MapItemBean implements IUserClass, IBean {
    public int _id = 0;
    public long id = 0;
    public String maptype = "";
    public String name = "";
    public String address = "";
    public String phone = "";
    public String hintPhone = "";
    public double lon = 0.0;
    public double lat = 0.0;
    public long user_id = 0;
    public String province = "";
    public String city = "";
    public String county = "";

    //搜索数据专用字段
    public String keyword = "";
    public int phonecount = 0;
    public long searchtime = 0;

    public int ismobile = 0;
    public int isfixed = 0;

    //创建时间，json使用，此字段不作创建使用
    public long created_at_json = 0;

    //搜索中，手机号拆分的个数：数据库
    public int phonesplitcount = 0;

    /**
     * 获取用有约束条件的字段
     *
     * @return
     */
    @Override
    public HashMap<String, String[]> getFieldConstraint() {
        // Only _id gets constraints, the library codes _pk and _a; every other field has none.
        HashMap<String, String[]> map = new HashMap<>();
        map.put("_id", new String[]{
                "_pk",
                "_a"
        });
        return map;
    }

    /**
     * 获取用有索引的字段
     *
     * @return
     */
    @Override
    public HashMap<String, String[]> getFieldIndex() {
        // Each key names an index and each value lists its columns; the second index gives both
        // columns as one comma-joined string followed by INDEX.
        HashMap<String, String[]> map = new HashMap<>();
        map.put("maptype_index", new String[]{
                "maptype"
        });
        map.put("maptype_created_at_json_index", new String[]{
                "maptype,created_at_json", "INDEX"
        });
        return map;
    }
}

/*
 * Carries provinces, cities and counties as three flat lists, each empty by default; cities point
 * to provinces through province_id and counties to cities through city_id.
 */
package com.jalvibex.android.bean;

import java.util.ArrayList;

import zf.tools.toolslibrary.json.IUserClass;

public class SokingDistrictBean implements IUserClass {
    public ArrayList<SokingProvinceBean> provinces = new ArrayList<>();
    public ArrayList<SokingCityBean> cities = new ArrayList<>();
    public ArrayList<SokingCountyBean> counties = new ArrayList<>();
}

/*
 * In-memory store for the logged-in user, auth strings, map permissions and image display options,
 * reached through one instance created when the class loads. Tools reads and checks these fields,
 * and request parameters are built from userid and userauth.
 */
package com.jalvibex.android.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalvibex.android.bean.SokingDistrictBean;
import com.jalvibex.android.bean.UserBean;

/**
 * 全局缓存
 */

public class StorageUtils {
	private static StorageUtils mInstance = new StorageUtils();
	/**
	 * userid and userauth supply the parameters that Tools.disposeGetParams attaches to GET
	 * requests.
	 */
	public long userid=0L;
	public String userauth="";
	public UserBean user = new UserBean();
	public int todaycount=-1;
	/**
	 * Tools.isUserMap searches this for ",code,", so every code, including the first and last,
	 * must sit between commas.
	 */
	public String mapauth = "";//项目权限
	public boolean currentMapAuth = false;//当前项目的权限
	public SokingDistrictBean sokingDistrictBean = new SokingDistrictBean();
	public DisplayImageOptions displayImageOptionsProivision =null;
	public DisplayImageOptions displayImageOptionsAD =null;
	public DisplayImageOptions displayImageOptionsImageShow =null;

	private StorageUtils(){

	}

	public static StorageUtils getInstance(){
		return mInstance;
	}
}

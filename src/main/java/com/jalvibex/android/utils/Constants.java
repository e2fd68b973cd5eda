/*
 * Shared app constants: the WeChat app id, request codes for the province and district pickers,
 * and Intent extra keys. It also holds the parameter names added to requests, result codes,
 * phone-masking settings and user-facing alert texts.
 */
package com.jalvibex.android.utils;

/**
 * APP常用标量值
 */

public class Constants {
	/**
	 * 公共请求数据
	 */
	public static final String WX_ID = "YOUR_WX_APP_ID";
	/**
	 * Request codes that tell province and district selection results apart.
	 */
	public static final int REQUEST_SELECT_PROVINCE = 1;// 省份
	public static final int REQUEST_SELECT_DISTRICT = 2;// 省辖区域

	// IntentKey
	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MAPCODE = "mapcode";
	public static final String KEY_NAME = "name";
	public static final String KEY_IS_ZOOM = "iszoom";
	public static final String KEY_IS_CITY_ONLYONE = "iscityonlyone";
	public static final String KEY_ADCODE = "adcode";
	public static final String KEY_PAR_NAME = "parname";
	public static final String KEY_PAR_ADCODE = "paradcode";
	public static final String KEY_LEVEL = "level";
	public static final String KEY_IS_SHARE = "isshare";
	public static final String KEY_MAPAUTH = "mapauth";
	/**
	 * Tools.logout clears the preference stored under this key, together with the one under
	 * KEY_USER_ID.
	 */
	public static final String KEY_USERAUTH = "key_userauth";
	public static final String KEY_URL = "url";
	public static final String KEY_VISIT_PAGE = "page";
	// IntentKey
	public static final String KEY_USER_ID = "key_user_id";
	// IntentVisit
	public static final String KEY_VISIT_USER_ID = "user_id";
	/**
	 * The KEY_VISIT_* names are the query parameter names that Tools.disposeGetParams adds to GET
	 * requests.
	 */
	public static final String KEY_VISIT_USERAUTH = "userauth";

	// IntentValue
	public static final int VALUE_SUCCESS = 1;
	public static final int VALUE_ERROR = 0;
	/**
	 * Tools.disposePhoneXX appends this after each masked number, whatever separator it split the
	 * input on.
	 */
	public static final String VALUE_PHONE_SEPARATOR = ";";
	public static final int VALUE_UPLOAD_IMAGE_MIN_SIZE = 1200;
	/**
	 * Minute-precision pattern: four-digit year, month, day, then 24-hour hour and minute.
	 */
	public static final String VALUE_PATTERN_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	public static final String VALUE_IMPORT_FILE_PREFIX="ZZSK_";// 云端电话簿命名前缀
	public static final String VALUE_IMPORT_BOOK_PREFIX="SKM-";// 云端电话簿命名前缀
	public static final String VALUE_SOKING_IMPORT_BOOK_PREFIX="SKS-";// 云端电话簿命名前缀
	/**
	 * Mask text that Tools passes to ToolsUtils.changePhone when hiding digits.
	 */
	public static final String VALUE_PHONE_REPLACESTR ="*";

	// Alert
	public static final String VALUE_ALERT_CODING_WATING = "系统升级中，敬请期待！";
	public static final String VALUE_ALERT_NOAUTH = "您无权限操作，请通知管理员开通权限！";
	public static final String VALUE_ALERT_USER_NOT_ACTIVATE = "您的帐号未激活或已过期，请先激活。";
	public static final String VALUE_ALERT_FIRST_SEARCH_SOKING = "请先搜索";
	public static final String VALUE_ALERT_FIRST_SEARCH_GATHER_INFO = "请先搜索采集信息";
}

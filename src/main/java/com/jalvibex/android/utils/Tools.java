/*
 * Helpers for device identity, request parameters, the signing-certificate fingerprint, phone
 * masking and checks on the user held in StorageUtils. choicePhone and choiceSokingPhone pick the
 * full or hidden number by the user's rights, and disposePhoneXX builds hidden forms by splitting
 * a number list and masking each piece. The user checks combine the activation window with
 * per-feature flags. logout clears the saved id and auth before opening MainClickActivity.
 */
package com.jalvibex.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalvibex.android.activity.MainClickActivity;
import com.jalvibex.android.bean.AgencyBean;
import com.jalvibex.android.bean.DisposePhoneBean;
import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.bean.UserBean;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;

import zf.tools.toolslibrary.connection.OKHttpTools;
import zf.tools.toolslibrary.sharedpreferences.SPUtils;
import zf.tools.toolslibrary.utils.ToolsUtils;
import zf.tools.toolslibrary.widget.BaseAppCompatActivity;

/**
 * 云采工具类
 */

public class Tools {
    /**
     * 根据ANDROID_ID、序列号和IMEI生成设备标识
     * @param context
     * @return
     */
    public static String getDeviceIDFunc(Context context){
        // Joins a fixed prefix, ANDROID_ID and Build.SERIAL; the IMEI is appended only when
        // READ_PHONE_STATE is granted, so the result differs with the permission.
        String m_szDevIDShort="FZCAD_"+Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        m_szDevIDShort=m_szDevIDShort+Build.SERIAL;
        TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs this permission and throws SecurityException without it, so the
        // shorter id is returned instead.
        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
            return m_szDevIDShort;
        }
        String m_szImei=tm.getDeviceId();
        return m_szDevIDShort+m_szImei;
    }

    /**
     * 获取当前手机硬件序列号
     * @param context
     * @param isObtain:是否需要再次获取
     * @return
     */
    public static String getDeviceID(Context context,boolean isObtain){
        SPUtils sp=new SPUtils(context);
        // A SERIAL from ToolsUtils wins; the saved or generated id is used only when SERIAL is
        // null or empty.
        String deviceid = (String) ToolsUtils.getHashMobileInfo().get("SERIAL");
        if(deviceid==null||deviceid.length()==0){
            deviceid=sp.getValue("deviceid","");
            // With isObtain false, an empty or "unknown" saved value is returned as is; with true,
            // a new id is built and saved so later calls reuse it.
            if((deviceid==null||deviceid.length()==0||deviceid.equals("unknown"))&&isObtain){
                deviceid=getDeviceIDFunc(context);
                sp.setValue("deviceid",deviceid);
            }
        }
        return deviceid;
    }

    public static String getDeviceID(Context context){
        return getDeviceID(context,true);
    }

    /**
     * 处理Get请求，添加公共参数
     * */
    public static String disposeGetParams(String params){
        StorageUtils storageUtils=StorageUtils.getInstance();
        HashMap<String,String> map=new HashMap<String, String>();
        // userid is sent as text, so 0 before login becomes "0"; OKHttpTools merges both values
        // into params.
        map.put(Constants.KEY_VISIT_USER_ID,""+storageUtils.userid);
        map.put(Constants.KEY_VISIT_USERAUTH,storageUtils.userauth);
        return OKHttpTools.disposeGetParams(params,map);
    }

    /**
     * 获取应用签名的SHA1值
     */

    public static String sHA1(Context context) {  
        try {   
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);   
            // Only the first signature is hashed.
            byte[] cert = info.signatures[0].toByteArray();   
            MessageDigest md = MessageDigest.getInstance("SHA1");   
            byte[] publicKey = md.digest(cert);   
            StringBuffer hexString = new StringBuffer();  
            for (int i = 0; i < publicKey.length; i++) { 
                // Masking with 0xFF maps signed bytes to 0–255, e.g. byte -1 becomes 255 and
                // prints "FF"; a single digit gets a leading 0, so each byte gives two characters.
                String appendString = Integer.toHexString(0xFF & publicKey[i])   
                   .toUpperCase(Locale.US);   
                if (appendString.length() == 1)   
                    hexString.append("0");   
                hexString.append(appendString);   
                hexString.append(":");   
            }   
        String result = hexString.toString();   
        // Drops the trailing colon: SHA1 gives 20 bytes, so the result has 20 pairs and 19 colons,
        // 59 characters; either caught exception leads to null.
        return result.substring(0, result.length()-1);  
        } catch (PackageManager.NameNotFoundException e) {   
            e.printStackTrace();   
        } catch (NoSuchAlgorithmException e) {   
            e.printStackTrace();   
        }   
        return null;   
    }

	//根据权限选择电话显示方式
	public static String choicePhone(MapItemBean bean){
		// currentMapAuth covers only the current map project.
		if(StorageUtils.getInstance().currentMapAuth){
			return bean.phone;
		}else {
			return bean.hintPhone;
		}
	}
	//根据权限选择搜么电话显示方式
	public static String choiceSokingPhone(MapItemBean bean){
		// Requires both the soking flag and an active account.
		if(isUserSokingsAuth()){
			return bean.phone;
		}else {
			return bean.hintPhone;
		}
	}
	/**
	 * 电话隐藏处理：
	 * 含当前区号的按固定电话处理，400开头的按固定电话标记，其余按手机处理
	 *
	 * @param phone:原始电话
	 * areacode：当前城市区号
	 * separator：电话分隔符
	 */
	public static DisposePhoneBean disposePhoneXX(String phone, String areacode, String separator) {
		DisposePhoneBean bean = new DisposePhoneBean();
		bean.phone = phone;
		bean.newPhone = "";
		// phone must be non-null, and split treats separator as a regex, so characters like "." or
		// "|" need escaping; empty pieces from doubled separators are skipped below.
		bean.phones = phone.split(separator);
		for (String item : bean.phones) {
			if (!TextUtils.isEmpty(item)) {
				// contains, not startsWith, so the area code may appear anywhere in the piece;
				// disposeFixed masks after its first occurrence.
				if (item.contains(areacode)) {// 处理固定电话，分号分割显示
					bean.isFixed = 1;
					bean.newPhone += disposeFixed(item, areacode);
				} else {
					// Numbers starting with 400 are flagged fixed but masked the mobile way.
					if(item.indexOf("400")==0){
						bean.isFixed=1;
						bean.newPhone += disposeMobile(item);
					}else{
						bean.isMobile = 1;
						bean.newPhone += disposeMobile(item);
					}
				}
				// Each non-empty piece, the last included, is followed by ";": "A,B" split on ","
				// gives "maskedA;maskedB;".
				bean.newPhone += Constants.VALUE_PHONE_SEPARATOR;
			}
		}
		return bean;
	}

	private static String disposeFixed(String fixedPhone, String areacode) {
		// The local number starts right after the area code: "0571" found at index 0 gives 4.
		int index = fixedPhone.indexOf(areacode) + areacode.length();
		return ToolsUtils.changePhone(fixedPhone, index, Constants.VALUE_PHONE_REPLACESTR, 0);
	}

	private static String disposeMobile(String mobilePhone) {
		String str="";
		// The start index is always 3; the last argument is 4 for 11 digits and length minus 7
		// otherwise, e.g. 3 for a 10-character number.
		if (mobilePhone.length() == 11) {
			str = ToolsUtils.changePhone(mobilePhone, 3, Constants.VALUE_PHONE_REPLACESTR, 4);
		}else {
			str = ToolsUtils.changePhone(mobilePhone, 3, Constants.VALUE_PHONE_REPLACESTR,mobilePhone.length()-7);
		}
		return str;
	}

	public static boolean isUserMap(String mapcode) {
		boolean is = false;
		// Inactive users never match; otherwise mapcode must appear between commas, so "12"
		// matches ",5,12," but not ",112,".
		if (isUserActivate()) {
			is = StorageUtils.getInstance().mapauth.contains("," + mapcode + ",");
		}
		return is;
	}
	// 用户是否激活
	public static boolean isUserActivate() {
		UserBean userBean = StorageUtils.getInstance().user;
		long now = System.currentTimeMillis();
		// Active means the flag is set and now lies strictly between begintime_json and
		// endtime_json, compared as epoch milliseconds.
		return userBean.isactivate && userBean.begintime_json < now && now < userBean.endtime_json;
	}
	// 是否是搜么用户
	public static boolean isUserSokingsAuth() {
		UserBean userBean = StorageUtils.getInstance().user;
		return userBean.soking_auth&&isUserActivate();
	}
	//获取用户单位
	public static AgencyBean getUserAgency(){
		AgencyBean bean=null;
		UserBean ubean  =StorageUtils.getInstance().user;
		// An agency with a positive id takes priority; otherwise company is returned without any
		// check.
		if(ubean.agency.id >0){
			bean=ubean.agency;
		}else {
			bean=ubean.company;
		}
		return bean;
	}
	//用户登出
	public static void logout(BaseAppCompatActivity activity){
		SPUtils sp=new SPUtils(activity);
		// Clears the saved id and auth so the next start has no saved login; the StorageUtils
		// fields in memory are not touched here.
		sp.setValue(Constants.KEY_USER_ID,0L);
		sp.setValue(Constants.KEY_USERAUTH,"");
		activity.startActivity(new Intent(activity,MainClickActivity.class));
		// Finishing removes this screen, so Back does not return to it.
		activity.finish();
	}
}

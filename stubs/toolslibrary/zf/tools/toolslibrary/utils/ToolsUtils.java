// Stand-in for zf.tools.toolslibrary.utils.ToolsUtils (the maker's library, not served).
package zf.tools.toolslibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;

public class ToolsUtils {
    /** Device facts by name; "SERIAL" is the hardware serial (Build.SERIAL). */
    public static HashMap<String, String> getHashMobileInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("SERIAL", Build.SERIAL);
        return map;
    }

    /** Replaces each char from index start up to length - keepEnd with replace. */
    public static String changePhone(String phone, int start, String replace, int keepEnd) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            sb.append(i >= start && i < phone.length() - keepEnd ? replace : String.valueOf(phone.charAt(i)));
        }
        return sb.toString();
    }

    /** {width, height} of the screen in px. */
    public static float[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new float[]{dm.widthPixels, dm.heightPixels};
    }

    /** {versionName, versionCode} of the package. */
    public static String[] getVersion(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo info = pm.getPackageInfo(packageName, 0);
        return new String[]{info.versionName, "" + info.versionCode};
    }
}

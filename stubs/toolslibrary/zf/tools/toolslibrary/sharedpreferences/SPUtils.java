// Stand-in for zf.tools.toolslibrary.sharedpreferences.SPUtils (the maker's library, not served):
// String and long values in the app's SharedPreferences.
package zf.tools.toolslibrary.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context) {
        sp = context.getSharedPreferences(context.getPackageName() + "_sputils", Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public long getValue(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void setValue(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void setValue(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }
}

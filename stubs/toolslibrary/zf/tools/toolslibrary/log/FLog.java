// Stand-in for zf.tools.toolslibrary.log.FLog (the maker's library, not served): android.util.Log.
package zf.tools.toolslibrary.log;

import android.util.Log;

public class FLog {
    private static final String TAG = "FLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

// Stand-in for zf.tools.toolslibrary.utils.NavigationBarUtils (the maker's library, not served).
package zf.tools.toolslibrary.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class NavigationBarUtils {
    /** A transparent navigation bar (Android 5.0 and later). */
    public static void setNavigationBarTransparent(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }
}

// Stand-in for zf.tools.toolslibrary.utils.StatusBarUtils (the maker's library, not served).
package zf.tools.toolslibrary.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

public class StatusBarUtils {
    /** The window resizes for the soft keyboard, and the scroll view scrolls to its bottom when it shrinks. */
    public static void setScrollMove(Activity activity, final ScrollView scrollView) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top < oldBottom - oldTop) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getHeight());
                        }
                    });
                }
            }
        });
    }
}

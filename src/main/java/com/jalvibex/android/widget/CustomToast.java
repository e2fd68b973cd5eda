/*
 * Shows text toasts: every overload ends in the three-argument makeView, which maps duration 1 to
 * Toast.LENGTH_LONG and any other value to LENGTH_SHORT, so the two-argument forms passing 0 are
 * short; the boolean overload reposts the call to the main thread when asked.
 */
package com.jalvibex.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息
 */
public class CustomToast {
    public static void makeView(Context context, String text) {
        makeView(context, text, 0);
    }

    public static void makeView(Context context, int resId) {
        makeView(context, context.getString(resId), 0);
    }

    /**
     * duration 1 shows the text long, anything else short.
     */
    public static void makeView(Context context, String text, int duration) {
        Toast.makeText(context, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * From a worker thread the toast is posted to the main thread.
     */
    public static void makeView(final Context context, final String text, boolean fromWorkerThread) {
        if (!fromWorkerThread) {
            makeView(context, text);
            return;
        }
        // A Handler on the main looper runs the toast there, since a worker thread may have no
        // looper of its own.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                makeView(context, text);
            }
        });
    }
}

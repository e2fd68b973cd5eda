/*
 * Runs the real app end to end from a plain main method. main hands the class to JUnit, and run
 * starts the launcher screen, then for a fixed number of steps follows each activity that the
 * current screen starts. When the phone property is set, it fills in and submits the login form
 * once. After the loop it renders the last screen to a PNG and prints that screen's name, its
 * visible texts and the latest toast.
 */
package com.jalvibex.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import com.jalvibex.android.activity.MainClickActivity;
import com.jalvibex.android.utils.Urls;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.contacts.ContactsStandInProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, under Robolectric (the host here), against a running stub
 * server; follows the screens it opens, saves a PNG of the last one and prints its visible texts.
 * Settings (system properties): server (default http://127.0.0.1:8080), png (default app.png),
 * phone and password (when given, they are typed into the login screen and 登录 is tapped).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RunApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(RunApp.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only when every test passed, so a calling script can tell success from
        // failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Urls.BASE_URL = System.getProperty("server", "http://127.0.0.1:8080");
        // Registers ContactsStandInProvider under the contacts authority, so the app's contact
        // reads and writes have a provider to reach.
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // an installed app is signed (Tools.sHA1 reads its first signature)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        // setup runs create, start and resume, as a launch would.
        Activity activity = Robolectric.buildActivity(MainClickActivity.class).setup().get();
        String phone = System.getProperty("phone");
        // 200 steps with a 20 ms sleep each give the app at least four seconds to load data and
        // move between screens.
        for (int step = 0; step < 200; step++) {
            // Runs the main-thread work queued so far, including answers posted back from network
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The new screen is built with the intent that started it, so its extras reach it;
                // from now on only this screen's starts are followed.
                activity = Robolectric.buildActivity(cls, next).setup().get();
                System.out.println("screen: " + cls.getSimpleName());
                if (phone != null && activity.findViewById(R.id.edtPhone) != null) {
                    ((android.widget.EditText) activity.findViewById(R.id.edtPhone)).setText(phone);
                    ((android.widget.EditText) activity.findViewById(R.id.edtPassword)).setText(System.getProperty("password", ""));
                    activity.findViewById(R.id.txtbtnLogin).performClick();
                    // Cleared so the form is filled only on the first screen that has it, not
                    // again if login reappears.
                    phone = null;
                }
            }
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        // An exact 1080 by 1920 matches the configured 360x640 dp at xxhdpi, three pixels per dp,
        // so the layout is the one a phone of that size gets.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "app.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen shown: " + activity.getClass().getSimpleName() + ", saved to " + png);
        System.out.println("texts: " + AppTestBase.texts(decor));
        System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}

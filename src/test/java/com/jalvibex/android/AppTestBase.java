/*
 * Test base run by Robolectric: before each test it starts a StubServer on stubs/data.json and
 * points Urls.BASE_URL at it, tracks resumed activities, registers ContactsStandInProvider for the
 * contacts authority, gives the package a signature and contacts permissions, and resets the
 * StorageUtils fields to signed out; after each test it pauses still-resumed screens and stops the
 * server. Helpers sign in over HTTP, run the main looper until a condition holds, and start
 * activities.
 */
package com.jalvibex.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvibex.android.bean.SokingDistrictBean;
import com.jalvibex.android.bean.UserBean;
import com.jalvibex.android.utils.StorageUtils;
import com.jalvibex.android.utils.Urls;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.contacts.ContactsStandInProvider;
import stubserver.StubServer;
import zf.tools.toolslibrary.connection.OKHttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.sharedpreferences.SPUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The harness of the app's tests: a stub server of its own per test, the contacts stand-in, the
 * app's global state back to a fresh start, and waits that let the main looper run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    protected StubServer server;
    protected Application app;
    /**
     * Filled and emptied by the lifecycle callbacks, so it holds exactly the activities between
     * resume and pause.
     */
    private final List<Activity> resumed = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed and the URL uses server.port(), so the actual port is read back from
        // the server.
        server = StubServer.start(0, "stubs/data.json");
        Urls.BASE_URL = "http://127.0.0.1:" + server.port();
        app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { resumed.add(a); }
            public void onActivityPaused(Activity a) { resumed.remove(a); }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        // Contacts queries by the app reach ContactsStandInProvider under the platform's contacts
        // authority.
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        // an installed app is signed (Tools.sHA1 reads its first signature)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("00")};
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        // These fields live in a singleton, so each is set back to a signed-out value for this
        // test.
        StorageUtils su = StorageUtils.getInstance();
        su.userid = 0L;
        su.userauth = "";
        su.user = new UserBean();
        su.todaycount = -1;
        su.mapauth = "";
        su.currentMapAuth = false;
        su.sokingDistrictBean = new SokingDistrictBean();
    }

    @After
    public void stopServer() {
        // a screen left running keeps its timers going: pause it as leaving it would
        for (Activity activity : new ArrayList<>(resumed)) {
            // The loop walks a copy because callActivityOnPause fires onActivityPaused, which
            // removes the activity from resumed while iterating.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        }
        server.stop();
    }

    /** Signs in through the server as the app does and saves the login where the app keeps it. */
    protected JSONObject saveLogin(String phone, String password) throws Exception {
        // A fixed deviceid of test is sent along with phone and password.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("deviceid", "test");
        JSONObject json = new JSONObject(OKHttpConnection.post(Urls.disposeUri("/users/login"), params).body().string());
        SPUtils sp = new SPUtils(app);
        // Saved under the keys that AccountTest also reads after logout.
        sp.setValue("key_user_id", json.getLong("user_id"));
        sp.setValue("key_userauth", json.getString("userauth"));
        return json;
    }

    /** Signs in and fills StorageUtils as MainClickActivity does, for screens started on their own. */
    protected void signIn(String phone, String password) throws Exception {
        JSONObject login = saveLogin(phone, password);
        StorageUtils su = StorageUtils.getInstance();
        su.userid = login.getLong("user_id");
        su.userauth = login.getString("userauth");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + su.userid);
        params.put("userauth", su.userauth);
        // The myinfo answer is parsed straight into the existing su.user object.
        new FJson().toObject(OKHttpConnection.post(Urls.disposeUri("/users/myinfo"), params).body().string(), su.user);
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second limit; a condition true on the first pass returns after one idle and no
        // sleep, while one never true fails with timed out after at most about 500 rounds of 20
        // ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs posted main-thread work, such as callbacks of server answers, before
            // each check.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares the whole text of the latest toast, so only an exact match passes and
                // an older identical toast still counts unless ShadowToast is reset.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The next activity the app started, waited for. */
    protected Intent waitForStarted(final Activity from) throws Exception {
        // A one-element array lets the anonymous Callable hand the found intent back.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity consumes the intent, so each started activity is returned
                // once.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    protected <A extends Activity> A start(Class<A> cls, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent);
        // setup runs the activity through create, start and resume to visible before it is
        // returned.
        return controller.setup().get();
    }

    /** Every visible text under view, in order. */
    public static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        // A view that is not VISIBLE cuts off its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return list;
        // Empty texts are skipped; texts come parent first, then children in index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            list.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }
}

/*
 * Drives the 我的 page of the main screen under Robolectric against the stub HTTP server, checking
 * its user data, counts, app update flow, clear-data action and menu. Each test builds a
 * MainClickActivity with a saved login through startMain and opens the page with clickMe. The
 * helpers text, click and confirm all read the fields main and me that those two steps set, so
 * they must run first. seed puts rows and contacts in place before the page loads its counts.
 * serveVersion swaps the shared server for one with a different version answer.
 */
package com.jalvibex.android;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalvibex.android.activity.MainClickActivity;
import com.jalvibex.android.activity.ServiceActivity;
import com.jalvibex.android.activity.WebActivity;
import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.db.DBHelper;
import com.jalvibex.android.fragment.MainMeFragment;
import com.jalvibex.android.service.UpdateService;
import com.jalvibex.android.utils.Urls;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import stubserver.StubServer;
import zf.tools.toolslibrary.connection.OKHttpConnection;
import zf.tools.toolslibrary.content.ContentUtils;
import zf.tools.toolslibrary.sharedpreferences.SPUtils;
import zf.tools.toolslibrary.sqlite.DBAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the 我的 page, app update, clearing data, contacts. */
public class MeTest extends AppTestBase {
    /**
     * Set by startMain and kept so a test can pause and resume the screen later.
     */
    private ActivityController<MainClickActivity> controller;
    private MainClickActivity main;
    /**
     * Root view of the 我的 fragment, set by clickMe; text and click look ids up only inside it.
     */
    private View me;
    /**
     * Saved login as saveLogin returns it; its user_id and userauth sign the direct post_count
     * request in the first test.
     */
    private JSONObject login;

    private void openMe() throws Exception {
        startMain();
        clickMe();
    }

    /** Saved login, then the launcher screen until its bottom bar is there. */
    private void startMain() throws Exception {
        login = saveLogin(PHONE, PASSWORD);
        controller = Robolectric.buildActivity(MainClickActivity.class).setup();
        main = controller.get();
        // The bottom bar being found is the sign the launcher screen has inflated its layout.
        waitFor(() -> main.findViewById(R.id.llbtnMe) != null);
    }

    /** 我的 in the bottom bar; waits until its counts are loaded. */
    private void clickMe() throws Exception {
        main.findViewById(R.id.llbtnMe).performClick();
        // The fragment is added under its class name as tag; until that transaction runs, the
        // lookup gives null, hence the wait.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainMeFragment.class.getName()) != null);
        me = main.getSupportFragmentManager().findFragmentByTag(MainMeFragment.class.getName()).getView();
        // The page shows a dialog while its counts load, so the dialog closing is the sign that
        // the counts are on screen.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        me.findViewById(id).performClick();
        // Null when the click started no activity; each call takes the next recorded start, so
        // calls must match clicks one for one.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks 确定 on the latest alert and gives its message. */
    private String confirm() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read before the click, since the positive button dismisses the dialog.
        String msg = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button posted to the main thread, so its effects are visible once confirm
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return msg;
    }

    /** Two gathered rows, an SKM- and an SKS- contact and one other contact. */
    private void seed() throws Exception {
        // Two empty beans are enough for the gathered count to read 2条.
        DBAdapter<MapItemBean> db = new DBAdapter<>(new DBHelper(app), MapItemBean.class);
        db.insert(new MapItemBean());
        db.insert(new MapItemBean());
        // The SKM- and SKS- contacts make the import count 2条, while the unprefixed third one is
        // the single contact left after clearing.
        ContentUtils.addContact(app, "SKM-甲", "13900000001");
        ContentUtils.addContact(app, "SKS-乙", "13900000002");
        ContentUtils.addContact(app, "王五", "13900000003");
    }

    /** A fresh server answering app_android_version with value. */
    private void serveVersion(String value) throws Exception {
        // The old server is stopped first; the new one serves an edited copy of stubs/data.json.
        server.stop();
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
        data.getJSONObject("configs").put("app_android_version", value);
        File f = File.createTempFile("data", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), data.toString().getBytes("UTF-8"));
        // Port 0 lets the server pick a free port, so BASE_URL must be rebuilt from server.port()
        // after the start, or requests would reach the stopped server.
        server = StubServer.start(0, f.getPath());
        Urls.BASE_URL = "http://127.0.0.1:" + server.port();
    }

    @Test
    public void showsUserActivationBannerAndCounts() throws Exception {
        seed();
        openMe();
        assertEquals("张三", text(R.id.txtName));
        assertEquals(PHONE, text(R.id.txtPhone));
        assertEquals("0571-88880001", text(R.id.txtAgencyPhone));
        assertEquals("未激活", text(R.id.txtBeginEndTime));
        // Banner height is the screen width divided by 4.4, truncated by the int cast; a
        // 1080-pixel width gives 245.
        assertEquals((int) (app.getResources().getDisplayMetrics().widthPixels / 4.4), me.findViewById(R.id.imgAd).getLayoutParams().height);
        assertEquals("2条", text(R.id.txtGatherCount));
        assertEquals("2条", text(R.id.txtImportCount));
        HashMap<String, String> p = new HashMap<>();
        p.put("user_id", login.getString("user_id"));
        p.put("userauth", login.getString("userauth"));
        // Fetches the same counts the page uses, so the expected total follows the stub data; the
        // two ints are added before 条 is appended, so 3 and 4 give 7条, not 34条.
        JSONObject posts = new JSONObject(OKHttpConnection.post(Urls.disposeUri("/users/post_count"), p).body().string());
        assertEquals(posts.getInt("proivisioncount") + posts.getInt("demandcount") + "条", text(R.id.txtPostCount));
    }

    @Test
    public void newerVersionAsksInstallPermissionThenDownloads() throws Exception {
        openMe();
        // The default stub data offers 1.0.1 as an upgrade, shown after a line break.
        assertEquals("可升级到 \r\n1.0.1", text(R.id.txtVersion));
        me.findViewById(R.id.llbtnVersion).performClick();
        // Without the unknown-sources permission the first click only asks; confirming opens the
        // system setting for this package, and no download service starts.
        assertEquals("安装应用需要打开未知来源权限，请去设置中开启权限。", confirm());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.jalvibex.android", settings.getDataString());
        assertEquals(null, shadowOf(main).getNextStartedService());

        // With the permission granted, the same click shows the start toast and hands the apk
        // address to UpdateService.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        me.findViewById(R.id.llbtnVersion).performClick();
        waitForToast("开始下载新版本");
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals("https://www.company.example/app_2.apk", download.getStringExtra("url"));
    }

    @Test
    public void forcedUpdateStartsByItself() throws Exception {
        // With the version answer's last field set to true, the page starts the download on load
        // without a click; granting the permission first lets that start pass the install check.
        serveVersion("1.0.2|3|true");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        openMe();
        assertEquals("可升级到 \r\n1.0.2", text(R.id.txtVersion));
        assertEquals("https://www.company.example/app_3.apk", shadowOf(main).getNextStartedService().getStringExtra("url"));
    }

    @Test
    public void noAnswerYetThenNoNewerVersion() throws Exception {
        serveVersion("1.0.0|1|false");
        startMain();
        // Nothing listens on port 1, so the version request made when the page opens fails.
        Urls.BASE_URL = "http://127.0.0.1:1"; // no answer yet
        clickMe();
        // With no version data, the click answers with the loading toast instead of deciding.
        me.findViewById(R.id.llbtnVersion).performClick();
        waitForToast("数据加载中请稍后");

        Urls.BASE_URL = "http://127.0.0.1:" + server.port();
        // Resuming makes the page ask again, now of the live server.
        controller.pause().resume(); // back on the page: it loads again
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // An offered 1.0.0 gives no upgrade label, and the click then reports the app as current
        // without starting a download.
        assertEquals("", text(R.id.txtVersion));
        me.findViewById(R.id.llbtnVersion).performClick();
        waitForToast("已是最新版本");
        assertEquals(null, shadowOf(main).getNextStartedService());
    }

    @Test
    public void updateServiceDownloadsAndOpensInstaller() throws Exception {
        // The service is driven directly rather than from the page, with a URL on the running stub
        // server.
        Intent intent = new Intent(app, UpdateService.class).putExtra("url", Urls.BASE_URL + "/app_2.apk");
        // startCommand(0, 1) delivers the intent with start id 1.
        Service service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
        // The download runs off the main thread; the service stopping itself marks its end.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's URI is read back through the content resolver, and its first line must
        // match what the stub server serves for /app_2.apk.
        assertEquals("apk /app_2.apk", new java.util.Scanner(app.getContentResolver().openInputStream(install.getData())).nextLine());
    }

    @Test
    public void clearDataDeletesRowsAndImportedContacts() throws Exception {
        seed();
        openMe();
        me.findViewById(R.id.llbtnClearData).performClick();
        assertEquals("确定要清空所有采集数据和倒入通讯录数据吗？", confirm());
        // Both counts fall to 0条 once the clearing work finishes; each of its three parts posts
        // its own toast.
        waitFor(() -> "0条".equals(text(R.id.txtGatherCount)) && "0条".equals(text(R.id.txtImportCount)));
        assertTrue(ShadowToast.showedToast("清空所有采集数据成功"));
        assertTrue(ShadowToast.showedToast("清空超级搜客倒入通讯录成功"));
        assertTrue(ShadowToast.showedToast("清空全网采集倒入通讯录成功"));
        // find with all-null arguments selects every row, so zero means the table is empty.
        assertEquals(0, new DBAdapter<>(new DBHelper(app), MapItemBean.class).find(false, null, null, null, null, null, null, null).size());
        // The pattern "%" matches every contact; only the unprefixed one seeded above remains.
        assertEquals(1, ContentUtils.getContactByLike(app, "%").getCount());
    }

    @Test
    public void menuOpensPagesAndLogsOut() throws Exception {
        openMe();
        Intent web = click(R.id.llbtnCompanyAbout);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("公司简介", web.getStringExtra("title"));
        web = click(R.id.llbtnAgencyWeb);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("代理商后台", web.getStringExtra("title"));
        assertEquals(ServiceActivity.class.getName(), click(R.id.llbtnService).getComponent().getClassName());
        // Logout restarts MainClickActivity and finishes the current one.
        assertEquals(MainClickActivity.class.getName(), click(R.id.llbtnLogout).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The default of 0 means this passes whether the id was removed or stored as 0.
        assertEquals(0L, new SPUtils(app).getValue("key_user_id", 0L));
    }
}

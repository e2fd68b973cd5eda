/*
 * Tests the supply and demand boards against the stub server: the supply list on the home tab and
 * its own screen, the demand board's banner, paged and refreshed class lists, search, a user's own
 * posts, and posting with its activation gate and form checks. Lists are compared through names,
 * which reads item names straight from the RecyclerAdapter, and assertPage taps the first row to
 * check the WebActivity title and URL it opens. Helpers start each screen from the intent the
 * previous one fired, so navigation extras are checked on the way.
 */
package com.jalvibex.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalvibex.android.activity.*;
import com.jalvibex.android.adapter.RecyclerAdapter;
import com.jalvibex.android.bean.ProivisionBean;
import com.jalvibex.android.fragment.ProivisionsFragment;
import com.jalvibex.android.utils.StorageUtils;
import com.jalvibex.android.utils.Urls;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: supply and demand boards. */
public class BoardsTest extends AppTestBase {

    @Test
    public void supplyListOnTabAndFromHome() throws Exception {
        // Only the saved login is written; the home activity is left to sign in from it.
        saveLogin(PHONE, PASSWORD);
        ActivityController<MainClickActivity> home = Robolectric.buildActivity(MainClickActivity.class).setup();
        MainClickActivity main = home.get();
        waitFor(() -> main.findViewById(R.id.llbtnProivisions) != null);
        // The intent is kept and started only after the home page is torn down.
        Intent next = open(main, main.findViewById(R.id.llbtnProivisions), ProivisionsActivity.class);
        main.findViewById(R.id.llbtnGeneralize).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(ProivisionsFragment.class.getName()) != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag(ProivisionsFragment.class.getName()).getView();
        // A full first page holds 10 rows; the first name pins the order.
        waitFor(() -> names(tab).size() == 10 && names(tab).get(0).equals("印刷包装供应"));
        home.pause().stop().destroy(); // stops the home page's timers
        Activity board = start(ProivisionsActivity.class, next);
        waitFor(() -> names(board).size() == 10);
        // The navigation bar text is checked to contain the board's title.
        assertTrue(texts(board.findViewById(R.id.flNavigation)).contains("供应库"));
        assertPage(board, "供应信息", "/proivisions/14?");
    }

    @Test
    public void demandBoardBannerAndList() throws Exception {
        signIn(PHONE, PASSWORD);
        Activity board = start(DemandsActivity.class, null);
        // The banner height is the screen width over 4.4, truncated; a 480 px wide screen gives
        // 109.
        assertEquals((int) (board.getResources().getDisplayMetrics().widthPixels / 4.4), board.findViewById(R.id.imgAd).getLayoutParams().height);
        waitFor(() -> names(board).size() == 10);
        assertPage(board, "需求信息", "/demands/14?");
    }

    @Test
    public void supplyClassListIsPagedAndRefreshed() throws Exception {
        // Adding 11 rows to class 1 makes the class longer than one 10-row page.
        moreClassOneSupplies(11);
        signIn(PHONE, PASSWORD);
        Activity list = openClass(start(ProivisionsActivity.class, null), R.id.llbtnP1, ProivisionsListActivity.class);
        waitFor(() -> names(list).size() == 10);
        assertPage(list, "商务服务", "/proivisions/110?");
        ((RecyclerView) list.findViewById(R.id.rclvList)).scrollBy(0, 100000);
        // Scrolling past the end loads the next page; 13 rows means the 11 added plus the class's
        // own rows, among them the two names checked next.
        waitFor(() -> names(list).size() == 13);
        assertTrue(names(list).containsAll(Arrays.asList("餐厅桌椅定制", "优质大米批发")));
        SwipeRefreshLayout srl = list.findViewById(R.id.srlRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // where the pull gesture ends
        listener.setAccessible(true);
        // The gesture is skipped: the spinner is set and the stored listener is called directly,
        // as the layout would on release.
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        // Refreshing goes back to the first 10 rows and ends by clearing the spinner.
        waitFor(() -> names(list).size() == 10 && !srl.isRefreshing());
    }

    @Test
    public void demandClassListsOnlyThatClass() throws Exception {
        signIn(PHONE, PASSWORD);
        Activity list = openClass(start(DemandsActivity.class, null), R.id.llbtnD1, DemandsListActivity.class);
        // The exact list proves rows of other classes are left out.
        waitFor(() -> names(list).equals(Arrays.asList("求购净水器", "求购茶叶")));
        assertPage(list, "商务服务", "/demands/14?");
    }

    @Test
    public void searchFindsRowsAndRefusesEmptyKeyword() throws Exception {
        signIn(PHONE, PASSWORD);
        // Both boards are started first so the loop can open each one's search screen.
        Activity[] boards = {start(ProivisionsActivity.class, null), start(DemandsActivity.class, null)};
        Class<?>[] screens = {ProivisionsSearchActivity.class, DemandsSearchActivity.class};
        String[][] expected = {{"优质大米批发", "供应信息", "/proivisions/1?"}, {"求购大米十吨", "需求信息", "/demands/1?"}};
        for (int i = 0; i < 2; i++) {
            // The raw cast lets start take the screen class kept as Class<?>.
            Activity search = start((Class<Activity>) screens[i], open(boards[i], boards[i].findViewById(R.id.llbtnSearch), screens[i]));
            String[] e = expected[i];
            // Resetting makes the wait below need a fresh toast rather than one left from the
            // previous pass.
            ShadowToast.reset();
            search.findViewById(R.id.txtbtnSearch).performClick();
            waitForToast("请输入关键字");
            // The list view does not exist until a search has run.
            assertNull(search.findViewById(R.id.rclvList));
            ((EditText) search.findViewById(R.id.edtKeyword)).setText("大米");
            search.findViewById(R.id.txtbtnSearch).performClick();
            // The keyword gives exactly one row per board.
            waitFor(() -> names(search).equals(Arrays.asList(e[0])));
            assertPage(search, e[1], e[2]);
        }
    }

    @Test
    public void myPostsShowOwnRowsAndState() throws Exception {
        // Signs in as the second account, whose posts these counts belong to.
        signIn("13800000002", "654321");
        Activity[] boards = {start(ProivisionsActivity.class, null), start(DemandsActivity.class, null)};
        Class<?>[] screens = {ProivisionsMyPostActivity.class, DemandsMyPostActivity.class};
        // Each row holds the expected count, the second row's name, the web page title and the
        // path prefix.
        String[][] expected = {{"6", "纯净水配送", "我的供应", "/proivisions/14?"}, {"8", "求购冷柜", "我的需求", "/demands/11?"}};
        for (int i = 0; i < 2; i++) {
            Activity mine = start((Class<Activity>) screens[i], open(boards[i], boards[i].findViewById(R.id.llbtnMyPost), screens[i]));
            String[] e = expected[i];
            waitFor(() -> names(mine).size() == Integer.parseInt(e[0]));
            assertEquals(e[1], names(mine).get(1));
            // Both review states are shown somewhere among the listed rows.
            assertTrue(texts(mine.findViewById(R.id.rclvList)).containsAll(Arrays.asList("已审核", "审核中")));
            assertPage(mine, e[2], e[3]);
        }
    }

    @Test
    public void postIsGatedByActivationAndRefusesBadForms() throws Exception {
        signIn(PHONE, PASSWORD);
        for (Activity board : new Activity[]{start(ProivisionsActivity.class, null), start(DemandsActivity.class, null)}) {
            ShadowToast.reset();
            board.findViewById(R.id.llbtnPostNew).performClick();
            // The account in PHONE is not activated, so both boards refuse with this toast and
            // start no screen.
            waitForToast("您的帐号未激活或已过期，请先激活。");
            assertNull(shadowOf(board).getNextStartedActivity());
        }
        // The post screen is then started directly to reach its form checks, which run name,
        // phone, content in that order.
        ProivisionsPostNewActivity post = start(ProivisionsPostNewActivity.class, null);
        fill(post, "", "13900000009", "内容");
        waitForToast("请输入名称");
        fill(post, "名称", "1390000", "内容");
        waitForToast("请输入正确的手机号码");
        fill(post, "名称", "13900000009", "");
        waitForToast("请输入内容");
        // A bad userauth makes the server refuse the otherwise valid post.
        StorageUtils.getInstance().userauth = "expired";
        fill(post, "名称", "13900000009", "内容");
        waitForToast("发布失败："); // the server refuses a stale login
        assertFalse(post.isFinishing());
    }

    @Test
    public void postStoresAndCloses() throws Exception {
        signIn(PHONE, PASSWORD);
        for (String board : new String[]{"proivision", "demand"}) {
            // Each board posts once, with a name that differs per board.
            Activity post = board.equals("demand") ? start(DemandsPostNewActivity.class, null) : start(ProivisionsPostNewActivity.class, null);
            ShadowToast.reset();
            fill(post, "新" + board, "13900000009", "内容");
            waitForToast("发布成功");
            assertTrue(post.isFinishing());
        }
    }

    private void fill(Activity post, String name, String phone, String content) {
        ((EditText) post.findViewById(R.id.edtName)).setText(name);
        ((EditText) post.findViewById(R.id.edtPhone)).setText(phone);
        ((EditText) post.findViewById(R.id.edtContent)).setText(content);
        // Tapping post runs the checks, so each fill call produces one toast.
        post.findViewById(R.id.txtbtnPost).performClick();
    }

    /** Clicks the view and checks the screen it starts. */
    private Intent open(Activity from, View view, Class<?> cls) throws Exception {
        view.performClick();
        Intent next = waitForStarted(from);
        // Compares class names only; extras are checked by the callers.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private Activity openClass(Activity board, int button, Class<? extends Activity> cls) throws Exception {
        Intent next = open(board, board.findViewById(button), cls);
        // Class buttons pass their title and id as string extras.
        assertEquals("商务服务", next.getStringExtra("title"));
        assertEquals("1", next.getStringExtra("id"));
        Activity list = start(cls, next);
        // The class title appears in the list screen's navigation bar.
        assertTrue(texts(list.findViewById(R.id.flNavigation)).contains("商务服务"));
        return list;
    }

    /** Taps the first row and checks the WebActivity it opens. */
    private void assertPage(Activity a, String title, String path) throws Exception {
        RecyclerView rclv = a.findViewById(R.id.rclvList);
        // Waits for the first row's holder to be laid out before tapping it.
        waitFor(() -> rclv.findViewHolderForAdapterPosition(0) != null);
        Intent web = open(a, rclv.findViewHolderForAdapterPosition(0).itemView, WebActivity.class);
        assertEquals(title, web.getStringExtra("title"));
        // The ? after the id keeps a prefix like /proivisions/14 from also matching
        // /proivisions/140; the URL itself is the failure message.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith(Urls.BASE_URL + path));
    }

    private static List<String> names(Activity a) {
        return names(a.getWindow().getDecorView());
    }

    private static List<String> names(View root) {
        List<String> l = new ArrayList<>();
        RecyclerView rclv = root.findViewById(R.id.rclvList);
        if (rclv != null && rclv.getAdapter() != null) {
            // Every item is read as a ProivisionBean, which also holds for the demand lists; names
            // is empty until the list and its adapter exist.
            for (Object o : ((RecyclerAdapter<?>) rclv.getAdapter()).lstItems) l.add(((ProivisionBean) o).name);
        }
        return l;
    }

    /** Restarts the server with n more reviewed class-1 supplies (ids 100..), to fill more than a page. */
    private void moreClassOneSupplies(int n) throws Exception {
        // Read from the same relative path the base gives StubServer.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
        for (int i = 0; i < n; i++) {
            // The new rows get ids from 100, class 1, stutas true and rising created_at_json
            // values.
            data.getJSONArray("proivisions").put(new JSONObject().put("id", 100 + i).put("proivisionclass_id", 1)
                    .put("name", "加页" + i).put("stutas", true).put("created_at_json", 1800000000000L + i));
        }
        File f = File.createTempFile("boards", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), data.toString().getBytes("UTF-8"));
        // The server is restarted on the new file, so BASE_URL must follow its new port.
        server.stop();
        server = StubServer.start(0, f.getPath());
        Urls.BASE_URL = "http://127.0.0.1:" + server.port();
    }
}

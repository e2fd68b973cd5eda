/*
 * Robolectric tests for the home screen and the pages it opens: the ad pager, the recommend list,
 * the menu buttons and grid, notices, handbook, contact page, the web page's JavaScript bridge,
 * WeChat share answers and back navigation. home() builds MainClickActivity into the shared
 * controller, and pauseHome tears it down after each test. screens is read by index, so its order
 * must match both the home button ids and the grid rows. Most tests tap a view, take the next
 * started intent with waitForStarted, and check its target and extras.
 */
package com.jalvibex.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvibex.android.activity.*;
import com.jalvibex.android.adapter.RecyclerAdapter;
import com.jalvibex.android.bean.ProivisionBean;
import com.jalvibex.android.fragment.IndexMenuFragment;
import com.jalvibex.android.jsinterface.AndroidTools;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: home tab, menu grid, notices, handbook, service, web pages, image viewer, WeChat answers. */
public class HomeTest extends AppTestBase {
    /**
     * Set only by home(); tests that never call it leave it null, which pauseHome skips.
     */
    private ActivityController<MainClickActivity> main;
    /**
     * The index of each screen pairs it with the button of the same index in the button test and
     * with grid row i in the grid test.
     */
    private final Class<?>[] screens = {SokingActivity.class, GatherActivity.class, MarketingBookActivity.class,
            ProivisionsActivity.class, DemandsActivity.class, NoteActivity.class, WebActivity.class, ServiceActivity.class};

    @After
    public void pauseHome() {
        if (main != null) main.pause().stop().destroy();
    }

    /**
     * setup() runs the activity through create, start, resume and visible; the wait covers the ad
     * pager appearing later.
     */
    private MainClickActivity home() throws Exception {
        saveLogin(PHONE, PASSWORD);
        main = Robolectric.buildActivity(MainClickActivity.class).setup();
        waitFor(() -> main.get().findViewById(R.id.vpAD) != null);
        return main.get();
    }

    private RecyclerView list(View root) throws Exception {
        RecyclerView list = root.findViewById(R.id.rclvList);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private Intent click(Activity a, View v) throws Exception {
        v.performClick();
        return waitForStarted(a);
    }

    private void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * A page counts as shown only when the pager is on it and its dot has the primary text color,
     * so the dots are checked to follow the pager.
     */
    private boolean shows(Activity a, ViewPager vp, int i) {
        TextView dot = ((ViewGroup) a.findViewById(R.id.llADPosition)).getChildAt(i).findViewById(R.id.txtADPoint);
        return vp.getCurrentItem() == i && dot.getCurrentTextColor() == a.getResources().getColor(R.color.colorPrimaryText);
    }

    private View ad(MainClickActivity a, int i) {
        // FragmentPagerAdapter tags its page fragments "android:switcher:<pager id>:<position>",
        // which finds the fragment for ad i.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpAD + ":" + i).getView();
    }

    private java.util.List<String> screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private WebActivity web() {
        return start(WebActivity.class, new Intent(app, WebActivity.class).putExtra("url", Urls.BASE_URL + "/articles/1"));
    }

    @Test
    public void adPagerHasAPageAndDotPerImageAdvancesAndFollowsSwipes() throws Exception {
        MainClickActivity a = home();
        ViewPager vp = a.findViewById(R.id.vpAD);
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.llADPosition)).getChildCount() == 3);
        assertEquals(3, vp.getAdapter().getCount());
        // The pager advances by itself, so the next page wraps round: from page 2 it is page 0.
        int next = (vp.getCurrentItem() + 1) % 3;
        waitFor(() -> shows(a, vp, next));
        // The drag goes one page from next: forward for 0→1 and 1→2, back for 2→1, since page 2 is
        // last.
        int to = next == 2 ? 1 : next + 1;
        vp.beginFakeDrag();
        // The drag is 0.6 of the width, more than half a page, so the pager settles on the new
        // page; a negative distance moves forward.
        vp.fakeDragBy((next - to) * vp.getWidth() * 0.6f);
        vp.endFakeDrag();
        waitFor(() -> shows(a, vp, to));
    }

    @Test
    public void adTapOpensItsLinkAndAnAdWithoutLinkStays() throws Exception {
        MainClickActivity a = home();
        waitFor(() -> a.getSupportFragmentManager().getFragments().size() > 3);
        ad(a, 1).performClick();
        // Ad 1 has no link, so tapping it starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(Urls.BASE_URL + "/articles/3", click(a, ad(a, 0)).getStringExtra("url"));
    }

    @Test
    public void recommendListScrollsItselfAndRowOpensSharedPage() throws Exception {
        RecyclerView list = list(home().findViewById(R.id.flProivisionGeneralize));
        assertEquals(10, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // Reads the bean behind the first row by its adapter position, so its name and id can be
        // checked against the row and the URL.
        ProivisionBean item = ((RecyclerAdapter<ProivisionBean>) list.getAdapter()).lstItems.get(list.getChildAdapterPosition(row));
        assertTrue(texts(row).contains(item.name));
        Intent intent = click(main.get(), row);
        String url = intent.getStringExtra("url");
        // The row URL holds the item id and carries user_id=1 in its query.
        assertTrue(url.matches(Urls.BASE_URL + "/proivisions/" + item.id + "\\?.*user_id=1.*"));
        assertTrue(new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().string().contains(item.name));
        // The list scrolls on its own with no touch.
        waitFor(() -> list.computeVerticalScrollOffset() > 0);

        WebActivity w = start(WebActivity.class, intent);
        WebView web = w.findViewById(R.id.webvExplorer);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("为您推荐", ((TextView) w.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, w.findViewById(R.id.llShare).getVisibility());
        w.findViewById(R.id.llbtnShareWXMoments).performClick();
        // Each share button asks the page for its content by loading a javascript: URL naming the
        // target.
        assertEquals("javascript:getContent('ShareWXMoments');", shadowOf(web).getLastLoadedUrl());
        w.findViewById(R.id.llbtnShareWXFriend).performClick();
        assertEquals("javascript:getContent('ShareWXFriend');", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void homeButtonsOpenTheirScreensOrSayComingSoon() throws Exception {
        MainClickActivity a = home();
        int[] ids = {R.id.llbtnSoking, R.id.llbtnMap, R.id.llbtnMarketingBook, R.id.llbtnProivisions,
                R.id.llbtnDemands, R.id.llbtnNote, R.id.llbtnHelp, R.id.llbtnService};
        for (int i = 0; i < 8; i++) assertOpens(screens[i], click(a, a.findViewById(ids[i])));
        assertEquals("使用帮助", click(a, a.findViewById(R.id.llbtnHelp)).getStringExtra("title"));
        // These three buttons only toast; resetting first makes each toast its own, and afterwards
        // no activity is left queued.
        for (int id : new int[]{R.id.llbtnFeedbacks, R.id.llbtnSupperzzle, R.id.llbtnExhibition}) {
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals("系统升级中，敬请期待！", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** No screen hosts IndexMenuFragment: it is hosted here in the image viewer's window. */
    @Test
    public void indexMenuGridOpensTheSameScreens() throws Exception {
        ImageShowActivity host = start(ImageShowActivity.class, null);
        IndexMenuFragment menu = new IndexMenuFragment();
        host.addFragment(android.R.id.content, menu);
        waitFor(() -> menu.getView() != null);
        RecyclerView grid = list(menu.getView());
        // The grid shows the eight labels in the same order as screens.
        assertEquals(Arrays.asList("超级搜客", "全网采集", "营销宝典", "供应库", "需求库", "通知公告", "使用帮助", "联系客服"), texts(grid));
        for (int i = 0; i < 8; i++) assertOpens(screens[i], click(host, grid.getChildAt(i)));
        assertEquals("使用帮助", click(host, grid.getChildAt(6)).getStringExtra("title"));
    }

    @Test
    public void noticesArePagedAndRowOpensItsPageWithoutShareBar() throws Exception {
        signIn(PHONE, PASSWORD);
        NoteActivity a = start(NoteActivity.class, null);
        RecyclerView list = list(a.findViewById(R.id.flListFragment));
        // The first text on screen is skipped; then come the title and the first notice.
        assertEquals(Arrays.asList("通知公告", "数据清理功能说明"), screen(a).subList(1, 3));
        Intent intent = click(a, list.getChildAt(0));
        assertEquals("数据清理功能说明", intent.getStringExtra("title"));
        // Notice URLs carry a non-empty userauth, and their page hides the share bar.
        assertTrue(intent.getStringExtra("url").matches(Urls.BASE_URL + "/articles/13\\?.*userauth=.+"));
        assertEquals(View.GONE, start(WebActivity.class, intent).findViewById(R.id.llShare).getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the tenth row loads the next page, bringing the total to 13.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void handbookRowOpensItsPage() throws Exception {
        signIn(PHONE, PASSWORD);
        MarketingBookActivity a = start(MarketingBookActivity.class, null);
        RecyclerView list = list(a.findViewById(R.id.flListFragment));
        assertEquals(Arrays.asList("营销宝典", "电话营销开场白技巧", "如何筛选意向客户", "短信营销的十个要点", "客户回访话术"),
                screen(a).subList(1, 6));
        Intent intent = click(a, list.getChildAt(1));
        assertEquals("如何筛选意向客户", intent.getStringExtra("title"));
        assertEquals(Urls.BASE_URL + "/marketingbooks/MB002", intent.getStringExtra("url"));
    }

    @Test
    public void serviceShowsAgencyOrElseCompanyAndDials() throws Exception {
        signIn(PHONE, PASSWORD);
        ServiceActivity a = start(ServiceActivity.class, null);
        assertEquals(Arrays.asList("联系客服", "杭州西湖代理处", "0571-88880001"), screen(a).subList(1, 4));
        Intent dial = click(a, a.findViewById(R.id.txtPhone));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());
        // Signing in as a second user shows a company name and number in place of an agency.
        signIn("13800000002", "654321");
        a = start(ServiceActivity.class, null);
        assertEquals(Arrays.asList("宁波拓客分公司", "0574-87650000"), screen(a).subList(2, 4));
    }

    @Test
    public void pageBridgeShowsMessagesImagesAndSharesWithoutWeChat() throws Exception {
        WebActivity w = web();
        // Gets the bridge object the page registered under "androidtools".
        AndroidTools tools = (AndroidTools) shadowOf((WebView) w.findViewById(R.id.webvExplorer)).getJavascriptInterface("androidtools");
        // Mode 0 and an unknown share target show no toast; mode 1 does.
        tools.showMsg("只记日志", 0);
        tools.setContent("标题", "内容", "Other");
        assertEquals(0, ShadowToast.shownToastCount());
        tools.showMsg("页面提示", 1);
        assertEquals("页面提示", ShadowToast.getTextOfLatestToast());
        tools.setContent("标题", "内容", "ShareWXFriend");
        // Without WeChat installed both share targets toast, three toasts in all.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        tools.setContent("标题", "内容", "ShareWXMoments");
        assertEquals(3, ShadowToast.shownToastCount());
        // Index 1 of three images opens the viewer at "2 / 3", and moving the pager to 2 shows "3
        // / 3".
        tools.showImage(1, "[\"/images/p1.png\",\"/images/p2.png\",\"/images/p3.png\"]");
        ImageShowActivity show = start(ImageShowActivity.class, waitForStarted(w));
        assertEquals(Arrays.asList("2", " / ", "3"), screen(show));
        ((ViewPager) show.findViewById(R.id.vpImageFragment)).setCurrentItem(2);
        assertEquals(Arrays.asList("3", " / ", "3"), screen(show));
    }

    @Test
    public void weChatAnswerShowsItsToastOnThePage() throws Exception {
        web();
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_SENT_FAILED};
        String[] toasts = {"分享取消", "分享成功", "分享拒绝", "分享失败"};
        for (int i = 0; i < 4; i++) {
            // The answer goes straight to onResp, and every code closes the activity after its
            // toast.
            WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).create().get();
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            wx.onResp(resp);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(wx.isFinishing());
        }
    }

    @Test
    public void backGoesBackInPageHistoryThenCloses() throws Exception {
        WebActivity w = web();
        WebView web = w.findViewById(R.id.webvExplorer);
        shadowOf(web).pushEntryToHistory(Urls.BASE_URL + "/articles/1");
        shadowOf(web).pushEntryToHistory(Urls.BASE_URL + "/articles/2");
        // The first back press goes back one history entry. The second finds no earlier page and
        // closes the screen, so goBack stays at one call.
        for (int i = 0; i < 2; i++) {
            assertFalse(w.isFinishing());
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(1, shadowOf(web).getGoBackInvocations());
        }
        assertTrue(w.isFinishing());
    }
}

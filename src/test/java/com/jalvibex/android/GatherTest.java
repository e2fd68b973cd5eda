/*
 * Robolectric tests for the gather screen, the area picker and a gather run against the test
 * server. The three helpers find a TextView by its exact text, climb from it to its list row to
 * click the row, and check which activity was started. choose() passes a DistrictSelectActivity
 * result back to the map screen by hand, and run() returns the end toast of a search. gatherRun
 * leans on state from earlier steps: the city chosen, then the district, then the province switch.
 */
package com.jalvibex.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.Marker;
import com.jalvibex.android.activity.*;
import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.db.DBHelper;
import com.jalvibex.android.utils.StorageUtils;
import com.jalvibex.android.utils.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;

import zf.tools.toolslibrary.connection.OKHttpConnection;
import zf.tools.toolslibrary.sqlite.DBAdapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: 全网采集, choosing the area, gathering. */
public class GatherTest extends AppTestBase {

    /**
     * Searches depth-first and checks root before its children. It returns the first TextView
     * whose whole text equals text, or null; for a view that is not a ViewGroup the loop does not
     * run.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * The text must sit inside a RecyclerView row, because the climb stops only at a view whose
     * parent is a RecyclerView, which is the item view that takes the click.
     */
    void clickRow(Activity a, String text) throws Exception {
        // Waits for the text first, because find returns null until it appears and the climb would
        // then fail on null.
        waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
        View row = find(a.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Takes the next started intent and fails unless it targets cls.
     */
    Intent next(Activity a, Class<?> cls) throws Exception {
        Intent i = waitForStarted(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** 全网采集 created, not yet resumed (resuming fetches the rights). */
    ActivityController<GatherActivity> gather(String version) {
        // The version name is written into the shadow package info before the activity is built,
        // so it is in place when the screen reads it: "2.3.1" lists the 搜客 entry and "2.3.10" does
        // not.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = version;
        return Robolectric.buildActivity(GatherActivity.class).create().start();
    }

    @Test
    public void gatherScreen() throws Exception {
        signIn(PHONE, PASSWORD);
        // One stored MapItemBean is why the local count is expected to read "1".
        new DBAdapter<>(new DBHelper(app), MapItemBean.class).insert(new MapItemBean());
        ActivityController<GatherActivity> c = gather("2.3.1");
        GatherActivity g = c.get();
        // Before resume no rights are loaded, so tapping the count only shows the wait toast.
        g.findViewById(R.id.llbtnGatherCount).performClick();
        assertEquals("请等待数据加载完毕", ShadowToast.getTextOfLatestToast());
        c.resume().visible();
        // Resuming loads the rights: mapauth becomes ",MAP_GAODEDITU," and the local count is
        // filled.
        waitFor(() -> ",MAP_GAODEDITU,".equals(StorageUtils.getInstance().mapauth) && text(g, R.id.txtGatherCount).equals("1"));
        assertEquals(Arrays.asList("返回", "全网搜索", "1", "本地采集统计", "0", "数据导出统计", "使用帮助", "高德地图“搜客”", "1.1.2",
                "高德地图", "1.1.1", "百度地图", "1.1.1", "腾讯地图", "1.1.1", "阿里巴巴", "1.1.1"), texts(g.getWindow().getDecorView()));
        g.findViewById(R.id.llbtnGatherCount).performClick();
        // The rights string passed on here is checked again as the mapauth extra of the map
        // screen.
        String rights = next(g, GatherShowActivity.class).getStringExtra("mapauth");
        assertTrue(rights.contains("\"mapcode\":\"MAP_GAODEDITU\""));
        g.findViewById(R.id.llbtnHelp).performClick();
        assertEquals("使用帮助", next(g, WebActivity.class).getStringExtra("title"));
        clickRow(g, "高德地图");
        Intent map = next(g, GatherMapToSokingActivity.class);
        assertEquals("MAP_GAODEDITU 高德地图 " + rights, map.getStringExtra("mapcode") + " " + map.getStringExtra("title") + " " + map.getStringExtra("mapauth"));
        clickRow(g, "百度地图");
        // A map other than 高德地图 starts nothing and shows its name followed by the upgrade message.
        assertEquals("百度地图 系统升级中，敬请期待！", ShadowToast.getTextOfLatestToast());
        GatherActivity g2 = gather("2.3.10").resume().visible().get(); // no 搜客 entry
        // Waits for the list first, so that the 搜客 entry being absent is not just a list not yet
        // filled.
        waitFor(() -> find(g2.getWindow().getDecorView(), "百度地图") != null);
        assertFalse(texts(g2.getWindow().getDecorView()).contains("高德地图“搜客”"));
    }

    GatherMapToSokingActivity gatherMap() throws Exception {
        signIn(PHONE, PASSWORD);
        return start(GatherMapToSokingActivity.class, new Intent().putExtra("mapcode", "MAP_GAODEDITU").putExtra("title", "高德地图"));
    }

    /** Opens the area list from button, clicks the rows, hands the result back to g. */
    Intent choose(GatherMapToSokingActivity g, int button, String... rows) throws Exception {
        g.findViewById(button).performClick();
        Intent open = shadowOf(g).getNextStartedActivityForResult().intent;
        DistrictSelectActivity d = start(DistrictSelectActivity.class, open);
        for (String row : rows) clickRow(d, row);
        waitFor(d::isFinishing);
        shadowOf(g).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        return shadowOf(d).getResultIntent();
    }

    @Test
    public void chooseArea() throws Exception {
        GatherMapToSokingActivity g = gatherMap();
        // Districts can't be picked before a city, which gives a toast.
        g.findViewById(R.id.llbtnSelectCounties).performClick();
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
        Intent city = choose(g, R.id.llbtnSelectCity, "浙江省", "杭州市");
        // Picking 浙江省 then 杭州市 yields adcode 330100 with parent 330000, and the flag is false
        // because the province has more than one city.
        assertEquals("330100 330000 false", city.getStringExtra("adcode") + " " + city.getStringExtra("paradcode") + " " + city.getBooleanExtra("iscityonlyone", true));
        assertEquals("浙江省杭州市", text(g, R.id.txtSelectCity));
        assertEquals("330106", choose(g, R.id.llbtnSelectCounties, "西湖区").getStringExtra("adcode"));
        assertEquals("西湖区", text(g, R.id.txtSelectCounties));
        // A municipality returns after one tap with its own name and adcode as parent, the flag
        // true, and the district text reset to 全部区县.
        Intent bj = choose(g, R.id.llbtnSelectCity, "北京市"); // a municipality: its one city
        assertEquals("北京市 110000 true", bj.getStringExtra("name") + " " + bj.getStringExtra("paradcode") + " " + bj.getBooleanExtra("iscityonlyone", false));
        assertEquals("全部区县", text(g, R.id.txtSelectCounties));
    }

    /**
     * Toasts are reset so an earlier end toast can't satisfy the wait, and String.valueOf turns a
     * null latest toast into "null" rather than failing on startsWith.
     */
    String run(GatherMapToSokingActivity g, String keyword) throws Exception { // the end toast
        ((EditText) g.findViewById(R.id.edtKeyword)).setText(keyword);
        ShadowToast.reset();
        g.findViewById(R.id.txtbtnStartGather).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("搜索结束"));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void gatherRun() throws Exception {
        // Turns off network access in the map SDK for this run.
        MapsInitializer.setNetworkEnable(false);
        GatherMapToSokingActivity g = gatherMap();
        g.findViewById(R.id.txtbtnStartGather).performClick();
        // Until todaycount is set, starting shows the initializing toast.
        assertEquals("数据初始化中，请稍后再试", ShadowToast.getTextOfLatestToast());
        StorageUtils.getInstance().todaycount = 0; // as MainClickActivity sets it from /maps/todaycount
        g.findViewById(R.id.txtbtnStartGather).performClick();
        // The checks come in this order: today's count, then a city and district, then the
        // keyword.
        assertEquals("请先选择城市和区（县）", ShadowToast.getTextOfLatestToast());
        choose(g, R.id.llbtnSelectCity, "浙江省", "杭州市");
        g.findViewById(R.id.txtbtnStartGather).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        g.findViewById(R.id.llbtnAlert).performClick();
        String help = next(g, WebActivity.class).getStringExtra("url");
        // Reads the whole help page through the URL in the intent and looks for its heading.
        assertTrue(new Scanner(new URL(help).openStream(), "UTF-8").useDelimiter("\\A").next().contains("采集帮助"));
        g.findViewById(R.id.txtbtnOpenMapView).performClick();
        // the city: two places the server has already, one new (a 400 number)
        assertEquals("搜索结束，本次共采集1个,重复2个。", run(g, "酒店|住宿"));
        assertTrue(texts(g.getWindow().getDecorView()).containsAll(Arrays.asList("上城精品酒店", "解放路88号", "400****234;")));
        // The first marker on the map view in flMap carries the new place's name and masked phone.
        Marker m = ((MapView) ((ViewGroup) g.findViewById(R.id.flMap)).getChildAt(0)).getMap().getMapScreenMarkers().get(0);
        assertEquals("上城精品酒店 400****234;", m.getTitle() + " " + m.getSnippet());
        // The new place is saved locally under its masked phone.
        assertEquals(1, new DBAdapter<>(new DBHelper(app), MapItemBean.class).find(false, null, "hintPhone=?", new String[]{"400****234;"}, null, null, null, null).size());
        HashMap<String, String> p = new HashMap<>();
        p.put("user_id", "" + StorageUtils.getInstance().userid);
        p.put("userauth", StorageUtils.getInstance().userauth);
        // The server now lists 住宿 among the user's classes.
        assertTrue(OKHttpConnection.post(Urls.disposeUri("/sokings/classes"), p).body().string().contains("住宿")); // the class
        // the district: a fixed line keeps its area code
        choose(g, R.id.llbtnSelectCounties, "西湖区");
        assertEquals("搜索结束，本次共采集1个,重复0个。", run(g, "茶馆"));
        assertTrue(texts(g.getWindow().getDecorView()).contains("0571*********;"));
        // the whole province, city by city and district by district
        g.findViewById(R.id.swcSearchProvince).performClick();
        // With the whole province the search walks every city and district, so it finds 14 repeats
        // and one new place.
        assertEquals("搜索结束，本次共采集1个,重复14个。", run(g, "酒店"));
        assertTrue(texts(g.getWindow().getDecorView()).contains("139****0002;"));
        // Now and total counts after the province run read "1 3".
        assertEquals("1 3", text(g, R.id.txtNowGatherCount) + " " + text(g, R.id.txtTotalGatherCount));
        synchronized (server) { // the search waits for the server: a second tap stops the run
            // While the server's lock is held no answer comes back, so the first tap leaves the
            // run waiting with the button reading 停止采集; the second tap stops it and ends with zero
            // found.
            g.findViewById(R.id.txtbtnStartGather).performClick();
            waitForToast("开始运行");
            assertEquals("停止采集", text(g, R.id.txtbtnStartGather));
            g.findViewById(R.id.txtbtnStartGather).performClick();
            assertEquals("开始采集", text(g, R.id.txtbtnStartGather));
            waitForToast("搜索结束，本次共采集0个,重复0个。");
        }
        // Waits up to ten seconds for each GatherThread still alive, so a run does not outlast the
        // test.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof GatherMapToSokingActivity.GatherThread) t.join(10000);
    }
}

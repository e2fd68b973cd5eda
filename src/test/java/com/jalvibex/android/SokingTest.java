/*
 * Checks two screens that list places with masked phone numbers: SokingActivity searches the
 * server by district, class and keyword, and GatherShowActivity lists rows stored on the device
 * for a chosen map. Tests sign in, open a screen, drive its spinners and search button, and read
 * back what is drawn through shown. shown forces a layout, so list rows exist before their texts
 * are collected. more opens the overflow popup and taps one entry; for an account that is not
 * activated, these entries end in a toast or do nothing.
 */
package com.jalvibex.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalvibex.android.activity.GatherShowActivity;
import com.jalvibex.android.activity.SokingActivity;
import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.db.DBHelper;
import com.jalvibex.android.utils.StorageUtils;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.utils.Urls;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zf.tools.toolslibrary.connection.OKHttpConnection;
import zf.tools.toolslibrary.content.ContentUtils;
import zf.tools.toolslibrary.sqlite.DBAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: 超级搜客 and 本地采集统计, their lists and the more popup. */
public class SokingTest extends AppTestBase {

    @Test
    public void sokingSearchListsRowsMaskedAndMoreEndsAtAlerts() throws Exception {
        signIn(PHONE, PASSWORD);
        SokingActivity a = start(SokingActivity.class, null);
        Spinner province = a.findViewById(R.id.spnProvince), city = a.findViewById(R.id.spnCity);
        Spinner county = a.findViewById(R.id.spnCounty), cls = a.findViewById(R.id.spnClass);
        // Provinces and classes come from the server; three entries each means the leading 全部
        // entry plus two from the data.
        waitFor(() -> province.getCount() == 3 && cls.getCount() == 3);
        assertEquals("[全部省份, 浙江省, 北京市]", entries(province));
        assertEquals("[全部分类, 酒店, 餐厅]", entries(cls));
        // Before any search, the popup's send entry refuses with a toast.
        more(a, R.id.llbtnSendSMS);
        assertEquals("请先搜索", ShadowToast.getTextOfLatestToast());
        // Each choice loads the next level, so cities are checked only after a province is chosen,
        // and counties only after a city.
        select(a, province, 1);
        assertEquals("[全部城市, 杭州市, 宁波市]", entries(city));
        select(a, city, 1);
        assertEquals("[全部区县, 西湖区, 上城区]", entries(county));
        select(a, cls, 1);
        ((EditText) a.findViewById(R.id.edtKeyword)).setText("酒店");
        a.findViewById(R.id.txtbtnSearch).performClick();
        waitFor(() -> shown(a).contains("湖滨假日酒店"));
        List<String> t = shown(a);
        // Two rows match: one with a fixed line masked after its area code followed by a masked
        // mobile, and one with a fixed line alone.
        assertTrue(t.toString(), t.contains("0571-********;139****2345;") && t.contains("0571-********;"));
        // Places in another city or class are filtered out by the chosen spinners and keyword.
        assertFalse(t.contains("天一广场酒店") || t.contains("楼外楼餐厅"));
        more(a, R.id.llbtnImportBook);
        // An account that is not activated may not import; sending opens no screen and writes no
        // SKS- contact either.
        assertEquals("您的帐号未激活或已过期，请先激活。", ShadowToast.getTextOfLatestToast());
        more(a, R.id.llbtnSendSMS);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, ContentUtils.getContactByLike(app, "SKS-%").getCount());
        // the districts are kept: a second screen lists them without asking the server again
        assertEquals(3, ((Spinner) start(SokingActivity.class, null).findViewById(R.id.spnProvince)).getCount());
    }

    @Test
    public void sokingMasksFixedLines400AndMobilesApart() throws Exception {
        signIn(PHONE, PASSWORD);
        SokingActivity a = start(SokingActivity.class, null);
        ((EditText) a.findViewById(R.id.edtKeyword)).setText("朝阳");
        a.findViewById(R.id.txtbtnSearch).performClick();
        waitFor(() -> shown(a).contains("朝阳国贸酒店"));
        // Three kinds of number in one row, each masked by its own rule and joined by ";".
        assertTrue(shown(a).contains("010-********;400****666;138****0002;"));
    }

    @Test
    public void gatherShowListsTheChosenMapsRowsAndMoreEndsAtAlerts() throws Exception {
        // A second account, whose map rights come from the server below.
        signIn("13800000002", "654321");
        gathered("西湖国宾酒店", "0571-87979889;13957112345");
        gathered("知味观餐厅", "13867100001");
        // the map rights as 全网采集 (GatherActivity) fetches them and hands them on
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + StorageUtils.getInstance().userid);
        params.put("userauth", StorageUtils.getInstance().userauth);
        Intent next = new Intent(app, GatherShowActivity.class);
        // The raw server answer is passed on as the mapauth extra, the form the screen reads.
        next.putExtra("mapauth", OKHttpConnection.post(Urls.disposeUri("/maps/authorize"), params).body().string());
        StorageUtils.getInstance().mapauth = ",MAP_GAODEDITU,MAP_BAIDUDITU,";
        GatherShowActivity a = start(GatherShowActivity.class, next);
        Spinner map = a.findViewById(R.id.spnMap);
        // The two maps named in mapauth become the two spinner entries, in that order.
        assertEquals("[高德地图, 百度地图]", entries(map));
        waitFor(() -> shown(a).contains("知味观餐厅"));
        List<String> t = shown(a);
        // The rows were masked with area code 0571 when stored; a 12-digit number with no dash
        // shows as 0571 plus 8 stars.
        assertTrue(t.toString(), t.contains("0571*********;139****2345;") && t.contains("138****0001;"));
        more(a, R.id.llbtnImportBook);
        assertEquals("您的帐号未激活或已过期，请先激活。", ShadowToast.getTextOfLatestToast());
        // The refused import leaves the current-map right off, so numbers stay masked.
        assertFalse(StorageUtils.getInstance().currentMapAuth);
        select(a, map, 1);
        // Both stored rows are of type MAP_GAODEDITU, so choosing the second map leaves nothing
        // listed.
        assertFalse(shown(a).contains("知味观餐厅"));
        more(a, R.id.llbtnClearBook);
        // With nothing listed, clearing refuses with a toast.
        assertEquals("请先搜索采集信息", ShadowToast.getTextOfLatestToast());
    }

    /** A row as the gather screen stores it after the server took it (Amap's citycode 0571). */
    private void gathered(String name, String phone) throws Exception {
        MapItemBean bean = new MapItemBean();
        bean.maptype = "MAP_GAODEDITU";
        bean.name = name;
        bean.phone = phone;
        // Masked with area code 0571 and ";" as separator, matching what the list shows.
        bean.hintPhone = Tools.disposePhoneXX(phone, "0571", ";").newPhone;
        bean.created_at_json = System.currentTimeMillis();
        DBHelper helper = new DBHelper(app);
        new DBAdapter<MapItemBean>(helper, MapItemBean.class).insert(bean);
        // Closing this helper releases its database handle before the screen opens its own.
        helper.close();
    }

    private void more(Activity a, int item) throws Exception {
        a.findViewById(R.id.txtbtnMore).performClick();
        // The item is looked up in the latest popup window, which is the one the more button just
        // opened.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        // Only the settling pass of waitFor matters here; its condition is always true.
        waitFor(() -> true);
    }

    private void select(Activity a, Spinner s, int position) throws Exception {
        s.setSelection(position);
        // shown is called for its layout pass, which lets the new selection reach the list and
        // dependent spinners.
        shown(a);
    }

    private static String entries(Spinner s) {
        List<Object> l = new ArrayList<>();
        // Spinner items in order as a list string, e.g. "[全部分类, 酒店, 餐厅]"; an empty spinner gives
        // "[]".
        for (int i = 0; i < s.getCount(); i++) l.add(s.getItemAtPosition(i));
        return l.toString();
    }

    /** The screen's texts after a layout pass, which lists the rows. */
    private List<String> shown(Activity a) throws Exception {
        waitFor(() -> true);
        View d = a.getWindow().getDecorView();
        // An exact measure and layout make list views create their row views; without it, texts
        // would miss the rows.
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
        waitFor(() -> true);
        return texts(d);
    }
}

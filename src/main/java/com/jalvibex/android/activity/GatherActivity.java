/*
 * Shows a grid of gather sources with two counters, and each time the screen resumes it fetches
 * the user's map permissions from the server and counts the gather records stored locally. init
 * builds the fragments and the fixed menu list. setValue attaches the navigation fragment and a
 * four-column list fragment fed from that list, and setEvent wires the help and gather-count
 * buttons. getSelectCount does the network and database work on a background thread and keeps the
 * raw permission JSON in jsonMapAuth and a comma-delimited code string in storageUtils.mapauth. It
 * then updates the count on the UI thread. Menu taps and the gather-count button forward
 * jsonMapAuth, so they see whatever the last fetch left there.
 */
package com.jalvibex.android.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.MapAuthBean;
import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.bean.MenuBean;
import com.jalvibex.android.db.DBHelper;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.fragment.NavigationFragment;
import com.jalvibex.android.myinterface.IListController;
import com.jalvibex.android.myinterface.IListLoad;
import com.jalvibex.android.utils.RecyclerGridParams;
import com.jalvibex.android.utils.RecyclerParams;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.viewholder.MapViewHolder;
import com.jalvibex.android.widget.CustomToast;
import com.jalvibex.android.widget.CustomWaitDialog;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import zf.tools.toolslibrary.connection.OKHttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.sqlite.DBAdapter;
import zf.tools.toolslibrary.utils.ToolsUtils;

/**
 * 描述：采集
 */
public class GatherActivity extends MyBaseAppCompatActivity {

    private NavigationFragment navigationFragment = null;               //导航
    private ListFragment<MenuBean> mapListFragment = null;              //地图列表
    private LinearLayout llbtnGatherCount = null;                       //本地采集统计
    private LinearLayout llbtnExportCount = null;                       //数据导出统计
    private LinearLayout llbtnHelp = null;                              //使用帮助
    private TextView txtGatherCount = null;                             //采集统计
    private TextView txtExportCount = null;                             //导出统计

    /**
     * Fixed entries built by initMaps; the list fragment gets exactly this list from getItems.
     */
    private ArrayList<MenuBean> lstMenus = new ArrayList<>();

    private ArrayList<MapAuthBean> lstMapAuth = new ArrayList<>();      //地图权限
    /**
     * Stays empty until a permission response body has been read, which the gather-count button
     * uses as its readiness check.
     */
    private String jsonMapAuth = "";                                    //地图权限的json字符串

    /**
     * Replaced by the query result in getSelectCount; its size is the displayed gather count, and
     * it keeps the previous list if the query throws.
     */
    private ArrayList<MapItemBean> mapItemBeans = new ArrayList<>();    //采集项目列表
    /**
     * Created again on each getSelectCount run, after the permission request succeeds.
     */
    private DBAdapter<MapItemBean> mDBAdapter = null;
    private CustomWaitDialog customWaitDialog = null;

    @Override
    public void init(Bundle savedInstanceState) {
        // getSelectCount shows and hides this dialog, and onDestroy dismisses it, so it must exist
        // before the first resume.
        customWaitDialog = new CustomWaitDialog(getmActivity(), null);
        navigationFragment = new NavigationFragment();
        mapListFragment = new ListFragment<>();

        llbtnGatherCount = (LinearLayout) findViewById(R.id.llbtnGatherCount);
        llbtnExportCount = (LinearLayout) findViewById(R.id.llbtnExportCount);
        llbtnHelp = (LinearLayout) findViewById(R.id.llbtnHelp);
        txtGatherCount = (TextView) findViewById(R.id.txtGatherCount);
        txtExportCount = (TextView) findViewById(R.id.txtExportCount);

        // Fills lstMenus, the only data source of the map grid.
        initMaps();
    }

    @Override
    public void setValue() {
        navigationFragment.setTitle("全网搜索");
        addFragment(R.id.flNavigation, navigationFragment);

        mapListFragment.setListController(new IListController<MenuBean>() {
            @Override
            public RecyclerParams setRecyclerViewParams() {
                // Lays the menu entries out four per row.
                return new RecyclerGridParams(4);
            }

            @Override
            public void getItems(String json, int page, IListLoad<MenuBean> iListLoad) {
                // The json is ignored. Every request gets the whole lstMenus for the page asked
                // for.
                iListLoad.loadOver(lstMenus, page);
            }

            @Override
            public MenuBean getItem(int position, List<MenuBean> list) {
                return list.get(position);
            }

            @Override
            public int getItemCount(List<MenuBean> list) {
                return list.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MapViewHolder<>(mLayoutInflater.inflate(R.layout.rclvitem_gather_map, parent, false),
                        mapListFragment);
            }

            @Override
            public void onItemClick(View view, int position, int viewType, MenuBean item) {
                // Entries built without a target screen (the last three in initMaps) only show a
                // toast.
                if (item.jumpClass != null) {
                    mIntent = new Intent(getmActivity(), item.jumpClass);
                    // A bundle on the item replaces all default extras; otherwise the map code,
                    // the item name as title and the current permission JSON are sent.
                    if (item.bundle != null) {
                        mIntent.putExtras(item.bundle);
                    } else {
                        mIntent.putExtra("mapcode", item.mapcode);
                        mIntent.putExtra("title", item.name);
                        mIntent.putExtra("mapauth", jsonMapAuth);
                    }
                    getmActivity().startActivity(mIntent);
                } else {
                    CustomToast.makeView(getmActivity(), item.name + " 系统升级中，敬请期待！");
                }
            }

            @Override
            public MenuBean getBottomItem() {
                return null;
            }

            @Override
            public int getItemViewType(int position, MenuBean item, List<MenuBean> list) {
                // All grid cells use one view type.
                return 1;
            }

            @Override
            public int isLoadData() {
                return 1;
            }

            @Override
            public boolean isLoadMore() {
                // Neither paging nor pull-to-refresh is offered, since the menu list is fixed.
                return false;
            }

            @Override
            public boolean isRefresh() {
                return false;
            }

            @Override
            public void onItemLongClick(View view, int position, int viewType, MenuBean item) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy, LinearLayoutManager layoutManager) {

            }
        });
        addFragment(R.id.flMaps, mapListFragment);

        FLog.i("Tools.sHA1:" + Tools.sHA1(this));
    }

    @Override
    public void setEvent() {
        llbtnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web screen with a title and a help page URL as extras.
                mIntent = new Intent(getmActivity(), WebActivity.class);
                Bundle bundleIntent = new Bundle();
                bundleIntent.putString("title", "使用帮助");
                bundleIntent.putString("url", "http://www.example-app.example/bangzhuzhongxin.html");
                mIntent.putExtras(bundleIntent);
                getmActivity().startActivity(mIntent);
            }
        });

        llbtnGatherCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string means no permission response has been stored yet, so the count
                // screen is not opened and a wait message is shown.
                if (!jsonMapAuth.equals("")) {
                    mIntent = new Intent(getmActivity(), GatherShowActivity.class);
                    mIntent.putExtra("mapauth", jsonMapAuth);
                    getmActivity().startActivity(mIntent);
                } else {
                    CustomToast.makeView(getmActivity(), "请等待数据加载完毕");
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permissions and the stored record count are reloaded each time the screen comes back to
        // the foreground.
        getSelectCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (customWaitDialog != null) {
            customWaitDialog.dismiss();
        }
    }

    /**
     * 获取地图权限及数据库里的采集条数
     */
    public void getSelectCount() {
        // Shown on the UI thread before the work starts; the finally block hides it again, so it
        // closes even when the request or query fails.
        customWaitDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("user_id", "" + storageUtils.userid);
                    params.put("userauth", storageUtils.userauth);
                    Response response = OKHttpConnection.post(Urls.disposeUri("/maps/authorize"), params);
                    // The body is read once as a string and kept unparsed for passing to other
                    // screens.
                    jsonMapAuth = response.body().string();
                    FLog.i("json:" + jsonMapAuth);
                    // Cleared first so permissions from an earlier fetch are not mixed with the
                    // new ones.
                    lstMapAuth.clear();
                    FJson fj = new FJson();
                    fj.addGenericityClass(MapAuthBean.class);
                    fj.toObject(jsonMapAuth, lstMapAuth);
                    // The string starts and ends with a comma, so each code sits between commas;
                    // for example, codes A and B give ",A,B,".
                    String mapcodes = ",";
                    for (MapAuthBean mapAuthBean : lstMapAuth) {
                        mapcodes += mapAuthBean.mapcode + ",";
                    }
                    storageUtils.mapauth = mapcodes;
                    mDBAdapter = new DBAdapter<>(new DBHelper(getmActivity()), MapItemBean.class);
                    // Only the _id column is selected, with no filter, because only the number of
                    // rows is used.
                    mapItemBeans = mDBAdapter.find(false, new String[]{"_id"}, null, null, null, null, null, null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // View changes must run on the main thread, so the count and dialog update are
                    // posted there.
                    getmActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the size of whatever mapItemBeans holds, including the old
                            // list if the query failed.
                            txtGatherCount.setText("" + mapItemBeans.size());
                            customWaitDialog.hide();
                        }
                    });
                }
            }
        }).start();

    }

    private void initMaps() {
        MenuBean menuBeanItem = null;
        lstMenus.clear();
        try {
            String packVersion = ToolsUtils.getVersion(getmActivity().getPackageManager(), getmActivity().getPackageName())[0];
            // The extra first entry appears only when the version name ends in ".1"; for example
            // "2.0.1" matches, "2.0.10" does not.
            if (packVersion.endsWith(".1")) {
                menuBeanItem = new MenuBean();
                menuBeanItem.iconRes = R.drawable.ico_gather_map_gaodeditu;
                menuBeanItem.name = "高德地图“搜客”";
                menuBeanItem.version = "1.1.2";
                menuBeanItem.jumpClass = GatherMapToSokingActivity.class;
                menuBeanItem.mapcode = "MAP_GAODEDITU";
                lstMenus.add(menuBeanItem);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Shares mapcode MAP_GAODEDITU with the entry above and opens the same gather screen.
        menuBeanItem = new MenuBean();
        menuBeanItem.iconRes = R.drawable.ico_gather_map_gaodeditu;
        menuBeanItem.name = "高德地图";
        menuBeanItem.version = "1.1.1";
        menuBeanItem.jumpClass = GatherMapToSokingActivity.class;
        menuBeanItem.mapcode = "MAP_GAODEDITU";
        lstMenus.add(menuBeanItem);

        // This and the next two entries have no target screen, so tapping them shows the upgrade
        // toast.
        MenuBean menuBeanBaiduditu = new MenuBean();
        menuBeanBaiduditu.iconRes = R.drawable.ico_gather_map_baiduditu;
        menuBeanBaiduditu.name = "百度地图";
        menuBeanBaiduditu.version = "1.1.1";
        menuBeanBaiduditu.jumpClass = null;
        menuBeanBaiduditu.mapcode = "MAP_BAIDUDITU";
        lstMenus.add(menuBeanBaiduditu);

        MenuBean menuBeanTengxunditu = new MenuBean();
        menuBeanTengxunditu.iconRes = R.drawable.ico_gather_map_tengxunditu;
        menuBeanTengxunditu.name = "腾讯地图";
        menuBeanTengxunditu.version = "1.1.1";
        menuBeanTengxunditu.jumpClass = null;
        menuBeanTengxunditu.mapcode = "MAP_TENGXUNDITU";
        lstMenus.add(menuBeanTengxunditu);

        MenuBean menuBeanAlibaba = new MenuBean();
        menuBeanAlibaba.iconRes = R.drawable.ico_gather_map_alibaba;
        menuBeanAlibaba.name = "阿里巴巴";
        menuBeanAlibaba.version = "1.1.1";
        menuBeanAlibaba.jumpClass = null;
        menuBeanAlibaba.mapcode = "ITEM_ALIBABA";
        lstMenus.add(menuBeanAlibaba);
    }

    @Override
    public int getView() {
        return R.layout.activity_gather;
    }
}

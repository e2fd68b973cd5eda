/*
 * Collects map search results for a keyword within a chosen area and uploads them. The user picks
 * a city and an optional district through DistrictSelectActivity; the results arrive in
 * onActivityResult. The user then starts a GatherThread. The thread pages through
 * baseMapFragment.getSearch and skips entries with no phone or with a phone already stored
 * locally. It posts each remaining entry to the server and saves accepted ones in the local
 * database, then shows them in the list and on the map. init must run before setValue and
 * setEvent, because those use the views and fragments it creates. stopGatherThread is shared by
 * the UI thread and the worker, and it resets the screen when a run ends.
 */
package com.jalvibex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.jalvibex.android.R;
import com.jalvibex.android.bean.DisposePhoneBean;
import com.jalvibex.android.bean.DistrictBean;
import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.bean.ResultMapItemBean;
import com.jalvibex.android.db.DBHelper;
import com.jalvibex.android.districttools.BaseMapGetDistrictTools;
import com.jalvibex.android.fragment.BaseMapFragment;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.fragment.NavigationFragment;
import com.jalvibex.android.myinterface.IListController;
import com.jalvibex.android.myinterface.IListLoad;
import com.jalvibex.android.utils.RecyclerLinearParams;
import com.jalvibex.android.utils.RecyclerParams;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.viewholder.MapItemViewHolder;
import com.jalvibex.android.widget.CustomToast;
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

/**
 * 抓取县区内信息
 */
public class GatherMapToSokingActivity extends MyBaseAppCompatActivity {

    /**
     * Request codes passed to DistrictSelectActivity and matched in onActivityResult. Code 1 opens
     * the picker at level "province" and returns the city fields; code 2 opens it at level
     * "district" for the chosen city.
     */
    public final static int REQUEST_SELECT_PROVINCE = 1;
    public final static int REQUEST_SELECT_DISTRICT = 2;

    private NavigationFragment navigationFragment = null;
    private EditText edtKeyword = null;//关键字
    private LinearLayout llbtnSelectCity = null;
    private LinearLayout llbtnSelectCounties = null;
    private TextView txtSelectCity = null;
    private TextView txtSelectCounties = null;
    /**
     * Shows or hides flMapFragment; it is disabled when no map fragment could be added.
     */
    private Switch swcOpenMapView = null;
    /**
     * When checked at start, the thread begins at the province code and walks down through cities
     * and districts.
     */
    private Switch swcSearchProvince = null;
    private TextView txtbtnOpenMapView = null;
    private TextView txtNowGatherCount = null;//本次捕捉的结果
    private TextView txtTotalGatherCount = null;//总共捕捉的结果
    private FrameLayout flListFragment = null;
    private FrameLayout flMapFragment = null;
    private TextView txtbtnStartGather = null;//开始搜索
    private ListFragment listFragment = null;//搜索列表
    private BaseMapFragment baseMapFragment = null;//地图界面
    private BaseMapGetDistrictTools baseMapGetDistrictTools = null;

    /**
     * Both come from the launching intent. mapcode also picks the fragment and district-tool
     * classes by name, so mapcode "MAP_A" loads com.jalvibex.android.fragment.MAP_AMapFragment.
     */
    private String title = "";
    private String mapcode = "";
    private String cityname = "";//所在城市  省名城市名
    private String cityadcode = "";//所在城市code
    private String districtname = "";//所在区名称
    private String districtadcode = "";//所在区code
    /**
     * Parent adcode returned with the city. The thread uses it as its province code.
     */
    private String paradcode = "";//父code
    /**
     * When true and no district is chosen, the search runs on paradcode at level "province"
     * instead of on the city code.
     */
    private boolean iscityonlyone = false;//只有市
    private int selectcount = 0;//本次捕捉的结果
    private int selecttotalcount = 0;//总共捕捉的结果
    /**
     * Start time of the current run. getSelectCount counts rows whose created_at_json is at least
     * this value as "this run", and every inserted bean stores it in searchtime.
     */
    private long nowtime = System.currentTimeMillis();
    /**
     * The running worker, or null when nothing runs. Only stopGatherThread clears it.
     */
    private GatherThread mGatherThread = null;
    /**
     * Shared adapter field; both the UI thread and the worker replace it with a new DBAdapter
     * before each query or insert.
     */
    DBAdapter<MapItemBean> mDBAdapter = null;
    /**
     * Written by stopGatherThread from the thread being stopped.
     */
    private String lastcitycode = "";
    private String lastdistrictcode = "";
    private String lastkeyword = "";
    private int lastpage = 0;

    /**
     * Category text sent as "keyword" in each upload. It is the part after "|" in the keyword box,
     * or the keyword itself.
     */
    private String sokingclass = "";
    /**
     * success counts local inserts. repetition counts entries skipped as duplicates, locally or by
     * the server's msg 2, and is reset at each start.
     */
    private int success = 0;
    private int repetition = 0;


    @Override
    public int getView() {
        return R.layout.activity_gather_map;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        title = intent.getStringExtra("title");
        mapcode = intent.getStringExtra("mapcode");

        navigationFragment = new NavigationFragment();

        edtKeyword = (EditText) this.findViewById(R.id.edtKeyword);
        llbtnSelectCity = (LinearLayout) this.findViewById(R.id.llbtnSelectCity);
        llbtnSelectCounties = (LinearLayout) this.findViewById(R.id.llbtnSelectCounties);
        txtSelectCity = (TextView) this.findViewById(R.id.txtSelectCity);
        txtSelectCounties = (TextView) this.findViewById(R.id.txtSelectCounties);
        swcOpenMapView = (Switch) this.findViewById(R.id.swcOpenMapView);
        swcSearchProvince = (Switch) this.findViewById(R.id.swcSearchProvince);
        txtbtnOpenMapView = (TextView) this.findViewById(R.id.txtbtnOpenMapView);
        txtNowGatherCount = (TextView) this.findViewById(R.id.txtNowGatherCount);
        txtTotalGatherCount = (TextView) this.findViewById(R.id.txtTotalGatherCount);
        flListFragment = (FrameLayout) this.findViewById(R.id.flListFragment);
        flMapFragment = (FrameLayout) this.findViewById(R.id.flMapFragment);
        txtbtnStartGather = (TextView) this.findViewById(R.id.txtbtnStartGather);

        //列表框
        listFragment = new ListFragment<MapItemBean>();

        //反射地图界面
        try {
            baseMapFragment = (BaseMapFragment) Class.forName("com.jalvibex.android.fragment." + mapcode + "MapFragment").newInstance();
            baseMapGetDistrictTools = (BaseMapGetDistrictTools) Class.forName("com.jalvibex.android.districttools." + mapcode + "MapGetDistrictTools").newInstance();
            // Runs only when both reflective loads succeed.
            baseMapGetDistrictTools.initData();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setValue() {
        swcSearchProvince.setVisibility(View.VISIBLE);
        storageUtils.currentMapAuth = Tools.isUserMap(mapcode);
        navigationFragment.setTitle(title + "采集");
        this.addFragment(R.id.flNavigation, navigationFragment);
        // The list neither refreshes nor loads more. Its rows come only from listFragment.addItem
        // calls that the worker posts to the UI thread.
        listFragment.setListController(new IListController<MapItemBean>() {

            @Override
            public RecyclerParams setRecyclerViewParams() {
                return new RecyclerLinearParams();
            }

            @Override
            public boolean isRefresh() {
                return false;
            }

            @Override
            public boolean isLoadMore() {
                return false;
            }

            @Override
            public void getItems(String json, int page, IListLoad<MapItemBean> load) {
                // Hands back null, so no page of data is ever fetched through the list itself.
                load.loadOver(null, page);
            }

            @Override
            public MapItemBean getItem(int position, List<MapItemBean> list) {
                return list.get(position);
            }

            @Override
            public int getItemCount(List<MapItemBean> list) {
                return list.size();
            }

            @Override
            public int getItemViewType(int position, MapItemBean mapItemBean, List<MapItemBean> items) {
                // All rows share one view type, built by onCreateViewHolder from
                // rclvitem_map_item.
                return 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MapItemViewHolder<MapItemBean>(mLayoutInflater.inflate(R.layout.rclvitem_map_item, parent, false), listFragment);
            }

            @Override
            public void onItemClick(View v, int position, int viewType, MapItemBean mapItemBean) {

            }

            @Override
            public void onItemLongClick(View v, int position, int viewType, MapItemBean mapItemBean) {

            }

            @Override
            public int isLoadData() {
                return 1;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy, LinearLayoutManager linearLayoutManager) {

            }

            @Override
            public MapItemBean getBottomItem() {
                return null;
            }
        });
        this.addFragment(R.id.flListFragment, listFragment);
        //地图框
        if (baseMapFragment != null && mapcode.startsWith("MAP_")) {
            this.addFragment(R.id.flMapFragment, baseMapFragment);
            swcOpenMapView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    flMapFragment.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
            txtbtnOpenMapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the switch fires its change listener, which shows or hides the map
                    // frame.
                    swcOpenMapView.setChecked(!swcOpenMapView.isChecked());
                }
            });
        } else {
            // Without a map fragment the frame stays as laid out and the switch cannot be turned
            // on. The thread still calls baseMapFragment for searches.
            swcOpenMapView.setChecked(false);
            swcOpenMapView.setEnabled(false);
        }
    }

    @Override
    public void setEvent() {
        if (baseMapFragment.helpPath() != null && baseMapFragment.helpPath().length() > 0) {
            navigationFragment.setAlertOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getmActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "采集帮助");
                    bundle.putString("url", baseMapFragment.helpPath());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        llbtnSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(getmActivity(), DistrictSelectActivity.class);
                mIntent.putExtra("level", "province");
                mIntent.putExtra("mapcode", mapcode);
                // The current city adcode is passed so the picker can know the previous choice.
                mIntent.putExtra("adcode", cityadcode);
                getmActivity().startActivityForResult(mIntent, REQUEST_SELECT_PROVINCE);
            }
        });
        llbtnSelectCounties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Districts can only be picked after a city is set, because the district picker is
                // opened with cityadcode.
                if (!"".equals(cityadcode)) {
                    mIntent = new Intent(getmActivity(), DistrictSelectActivity.class);
                    mIntent.putExtra("level", "district");
                    mIntent.putExtra("mapcode", mapcode);
                    mIntent.putExtra("adcode", cityadcode);
                    getmActivity().startActivityForResult(mIntent, REQUEST_SELECT_DISTRICT);
                } else {
                    CustomToast.makeView(getmActivity(), "请先选择城市");
                }
            }
        });

        txtbtnStartGather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits the keyword box on "|". For "cafe|drinks" the search keyword is "cafe"
                // and sokingclass is "drinks". For "cafe" both are "cafe". Three or more parts
                // keep sokingclass equal to the first part.
                String[] strings = edtKeyword.getText().toString().split("\\|");
                String keyword = strings[0];
                sokingclass = keyword;
                if (strings.length == 2) {
                    sokingclass = strings[1];
                }
                FLog.i("storageUtils.todaycount:" +storageUtils.todaycount);
                // A todaycount of -1 blocks any start and shows error_info_init.
                if(storageUtils.todaycount ==-1){
                    CustomToast.makeView(getmActivity(), R.string.error_info_init);
                }else if (cityadcode.equals("")) {
                    CustomToast.makeView(getmActivity(), "请先选择城市和区（县）");
                } else if (keyword.equals("")) {
                    CustomToast.makeView(getmActivity(), "请输入关键字");
                } else {
                    // The same button stops a running thread and otherwise starts a new one.
                    if (mGatherThread != null && mGatherThread.isRun) {
                        stopGatherThread();
                    } else {
                        // Resetting nowtime before counting makes "this run" start near zero,
                        // since earlier rows have older created_at_json values.
                        nowtime = System.currentTimeMillis();
                        repetition = 0;
                        getSelectCount(false);
                        setViewEnable(false);
                        txtbtnStartGather.setText(R.string.map_gather_stop);
                        // The area values are copied into the thread at construction, so later
                        // changes to these fields do not affect the running search.
                        String lpara = paradcode;
                        String lcityadcode = cityadcode;
                        String ldistrictadcode = districtadcode;
                        boolean liscityonlyone = iscityonlyone;
                        mGatherThread = new GatherThread(keyword, lpara, lcityadcode, ldistrictadcode, liscityonlyone, 1);
                        mGatherThread.start();
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        getSelectCount(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FLog.i("onActivityResult:" + requestCode + "," + resultCode);
        if (requestCode == REQUEST_SELECT_PROVINCE && resultCode == RESULT_OK) {
            cityname = data.getExtras().getString("name");//所在城市
            cityadcode = data.getExtras().getString("adcode");//所在城市code
            paradcode = data.getExtras().getString("paradcode");//父code
            iscityonlyone = data.getExtras().getBoolean("iscityonlyone");//只有一级城市
            txtSelectCity.setText(cityname);
            districtname = "";//所在区名称
            districtadcode = "";//所在区code
            txtSelectCounties.setText(R.string.map_gather_select_district_all);
        } else if (requestCode == REQUEST_SELECT_DISTRICT && resultCode == RESULT_OK) {
            districtname = data.getExtras().getString("name");//所在区名称
            districtadcode = data.getExtras().getString("adcode");//所在区code
            txtSelectCounties.setText(districtname);
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends any running gather.
        super.onPause();
        stopGatherThread();
    }

    /**
     * Reads the two counters from the local database and shows them. The first query counts rows
     * of this maptype created since nowtime, using the size of the returned list. The second reads
     * COUNT(_id) for the maptype. Pass true when calling off the UI thread, so the text views are
     * updated through runOnUiThread. If reflection fails, the previous counter values are shown
     * again.
     */
    public void getSelectCount(boolean isrunusethread) {
        try {
            //本次的
            mDBAdapter = new DBAdapter<MapItemBean>(new DBHelper(getmActivity()), MapItemBean.class);
            ArrayList<MapItemBean> list = mDBAdapter.find(
                    false,
                    new String[]{"_id"},
                    "maptype=?" +
                            " and created_at_json>=?",//2
                    new String[]{// 1 2
                            mapcode,
                            "" + nowtime
                    },
                    null,
                    null,
                    null,
                    null
            );
            selectcount = list.size();
            //历史的
            mDBAdapter = new DBAdapter<MapItemBean>(new DBHelper(getmActivity()), MapItemBean.class);
            Cursor cursor = mDBAdapter.findData(
                    false,
                    new String[]{"COUNT(_id)"},
                    "maptype=?",
                    new String[]{mapcode},//1
                    null,
                    null,
                    null,
                    null
            );
            // COUNT returns a single row, so the loop reads one value. The column is looked up by
            // the same "COUNT(_id)" text used in the query.
            int len = cursor.getCount();
            for (int i = 0; i < len; i++) {
                cursor.moveToPosition(i);
                int columnIndexCount = cursor.getColumnIndex("COUNT(_id)");
                if (columnIndexCount > -1) {
                    selecttotalcount = (cursor.getInt(columnIndexCount));
                }
            }
            cursor.close();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        FLog.i("getSelectCount:" + selectcount + "," + selecttotalcount);
        if (isrunusethread) {
            getmActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtNowGatherCount.setText(selectcount + "");
                    txtTotalGatherCount.setText(selecttotalcount + "");
                }
            });
        } else {
            txtNowGatherCount.setText(selectcount + "");
            txtTotalGatherCount.setText(selecttotalcount + "");
        }
    }

    /**
     * Locks the area pickers and the keyword box during a run. The start button stays enabled so
     * it can act as stop.
     */
    public void setViewEnable(boolean b) {
        llbtnSelectCity.setEnabled(b);
        txtSelectCity.setEnabled(b);
        llbtnSelectCounties.setEnabled(b);
        txtSelectCounties.setEnabled(b);
        edtKeyword.setEnabled(b);
    }

    /**
     * Worker holding a snapshot of the search parameters. It runs gather from the chosen top code
     * and calls stopGatherThread when it finishes.
     */
    public class GatherThread extends Thread {
        public boolean isRun = true;//from creation on, so a stop before run() begins still ends it
        /**
         * Set to 1 by the caller and copied to lastpage on stop. gather pages with its own local
         * counter.
         */
        public int page = 0;
        public String provincecode = "";
        public String citycode = "";
        public String districtcode = "";
        public boolean iscityonlyone = false;
        public String keyword = "";
        public String code = "";
        public MapItemBean bean = null;
        /**
         * One parser reused for every server response in this run.
         */
        public FJson fJson = new FJson();
        public boolean isSearchProvince = false;
        public String level = "";//province / city / district

        public GatherThread(String lkeyword, String lpara, String lcityadcode, String ldistrictadcode, boolean liscityonlyone, int lpage) {
            keyword = lkeyword;
            provincecode = lpara;
            citycode = lcityadcode;
            districtcode = ldistrictadcode;
            iscityonlyone = liscityonlyone;
            page = lpage;
            init();
        }

        /**
         * Picks the starting code by priority: the province switch, then a chosen district, then
         * iscityonlyone, then the city. For example, with a city chosen, no district and
         * iscityonlyone false, code is the city adcode and level is "city". The switch is read
         * once here, so flipping it mid-run has no effect.
         */
        private void init() {
            if (swcSearchProvince.isChecked()) {
                isSearchProvince = true;
                code = provincecode;
                level = "province";
            } else if (!districtcode.equals("")) {
                code = districtcode;
                level = "district";
            } else if (iscityonlyone) {
                code = provincecode;
                level = "province";
            } else {
                code = citycode;
                level = "city";
            }
        }

        @Override
        public void run() {
            CustomToast.makeView(getmActivity(), "开始运行", true);
            gather(level, code,0);
            stopGatherThread();
        }


        /**
         * Searches one code page by page from 1 until a page comes back empty or isRun is cleared.
         * It then descends one level when the province switch was on. The level and code
         * parameters shadow the fields, so this.code in the log is always the starting code.
         */
        public void gather(String level, String code,int index) {
            FLog.i("GatherThread gather:"+level+","+code);
            List<MapItemBean> mapItemBeans = null;
            int nowpage = 1;
            while (isRun) {
                mapItemBeans = baseMapFragment.getSearch(keyword, code, nowpage);
                FLog.i("baseMapFragment.getSearch.size:"+mapItemBeans.size()+","+keyword+","+this.code+","+nowpage);
                if (mapItemBeans.size() > 0) {
                    for (MapItemBean mib : mapItemBeans) {
                        if(!isRun){
                            return;
                        }
                        bean = mib;
                        FLog.i("mib.phone:" + mib.phone);
                        // Entries without a phone are skipped and counted nowhere.
                        if (!TextUtils.isEmpty(bean.phone)) {
                            //先判断重复
                            try {
                                // The duplicate check matches the phone across the whole table,
                                // not just this maptype. If it throws a reflection exception, the
                                // entry is still uploaded.
                                mDBAdapter = new DBAdapter<MapItemBean>(new DBHelper(getmActivity()), MapItemBean.class);
                                ArrayList<MapItemBean> repeatedBeans = mDBAdapter.find(false, new String[]{"_id", "name", "phone"},
                                        "phone=?"
                                        , new String[]{bean.phone}, null, null, null, null);
                                FLog.i("mapItemBeans.size:" + repeatedBeans.size());
                                if (repeatedBeans.size() > 0) {//有重复的
                                    repetition++;
                                    continue;
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            }
                            //没有重复的
                            HashMap<String, String> hashMap = new HashMap();
                            hashMap.put("name", bean.name);
                            hashMap.put("address", bean.address);
                            hashMap.put("phone", bean.phone);
                            hashMap.put("lon", bean.lon + "");
                            hashMap.put("lat", bean.lat + "");
                            hashMap.put("province", bean.province);
                            hashMap.put("city", bean.city);
                            hashMap.put("county", bean.county);
                            hashMap.put("keyword", sokingclass);
                            hashMap.put("user_id", storageUtils.userid + "");
                            hashMap.put("userauth", storageUtils.userauth);
                            FLog.i("province city county" + bean.province + bean.city + bean.county);
                            try {
                                // The server reply decides the outcome: msg 1 means accepted, and
                                // the entry is stored locally; msg 2 counts as a repeat; any other
                                // value is logged and skipped.
                                Response response = OKHttpConnection.post(Urls.disposeUri("/sokings/postitem"), hashMap);
                                // On a null response the worker stops its own run through
                                // stopGatherThread and leaves this level.
                                if (response == null) {
                                    CustomToast.makeView(getmActivity(), "数据提交错误1", true);
                                    stopGatherThread();
                                    return;
                                }
                                String js = response.body().string();
                                response.close();
                                FLog.i("MAP_POSTITEM json:" + js);
                                ResultMapItemBean resultMapItemBean = new ResultMapItemBean();
                                fJson.toObject(js, resultMapItemBean);
                                if (resultMapItemBean.msg == 1) {
                                    // Setting created_at_json to now, which is after nowtime,
                                    // makes the row count in the "this run" query.
                                    bean.created_at_json = System.currentTimeMillis();
                                    bean.phonecount = 0;
                                    //虚拟电话
                                    DisposePhoneBean disposePhoneBean = baseMapFragment.disposePhoneXX(bean.phone);
                                    bean.hintPhone = disposePhoneBean.newPhone;
                                    bean.searchtime = nowtime;
                                    bean.ismobile = disposePhoneBean.isMobile;
                                    bean.isfixed = disposePhoneBean.isFixed;
                                    bean.phonesplitcount = disposePhoneBean.phones.length;
                                    mDBAdapter = new DBAdapter<MapItemBean>(new DBHelper(getmActivity()), MapItemBean.class);
                                    mDBAdapter.insert(bean);
                                    success++;
                                } else if (resultMapItemBean.msg == 2) {
                                    repetition++;
                                    continue;
                                } else {
                                    FLog.i("rbean.msg:" + resultMapItemBean.msg);
                                    continue;
                                }
                            } catch (IOException e) {
                                // stopGather interrupts the thread, and an IOException with the
                                // message "thread interrupted" is treated as that stop and ends
                                // quietly. Other non-null messages show an error and stop the run.
                                // With a null message the method only returns from this level.
                                if (e.getMessage() != null && !e.getMessage().equals("thread interrupted")) {
                                    e.printStackTrace();
                                    CustomToast.makeView(getmActivity(), "数据提交错误2", true);
                                    stopGatherThread();
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                CustomToast.makeView(getmActivity(), "数据提交错误3", true);
                                stopGatherThread();
                                return;
                            }
                            // Counters are re-read from the database after each processed entry,
                            // and the UI update is posted.
                            getSelectCount(true);
                            // The field bean is overwritten on the next entry, so the runnable
                            // captures this local copy.
                            MapItemBean finalbean = bean;
                            getmActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listFragment.addItem(finalbean);
                                    baseMapFragment.addShowPoint(finalbean.lon,finalbean.lat,finalbean.name, Tools.choicePhone(finalbean));
                                }
                            });
                        }
                    }
                } else {
                    break;
                }
                // Every page with results is followed by a request for the next page. Only an
                // empty page or a stop ends the loop.
                nowpage++;
            }
            //逐级搜索下级区域
            if (isSearchProvince) {
                List<DistrictBean> districtBeans = getDistrictsInfo(getmActivity(), code);

                for(DistrictBean districtBean:districtBeans){
                    if(!isRun){
                        return;
                    }
                    if(level.equals("province")) {
                        gather("city", districtBean.adcode,index + 1);
                    }else if(level.equals("city")) {
                        gather("district", districtBean.adcode,index + 1);
                    }
                }
            }
        }

        /**
         * Runs a blocking AMap district search with the adcode as keyword and collects the direct
         * sub-districts of every match. Each one is tagged with the given adcode as its parent.
         * Returns an empty list when nothing matches or an AMapException is thrown. It must run on
         * the worker thread because searchDistrict waits for the result.
         */
        public List<DistrictBean> getDistrictsInfo(Context ctxt,String adcode) {
            ArrayList<DistrictBean> mDistrictBeans = new ArrayList<DistrictBean>();
            try {
                DistrictSearch search = new DistrictSearch(ctxt);
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(adcode);//传入关键字
                query.setShowBoundary(false);//是否返回边界值
                search.setQuery(query);
                DistrictResult districtResult = search.searchDistrict();//同步搜索
                FLog.i("districtResult.getAMapException().getErrorCode" + districtResult);
                if (districtResult != null && districtResult.getDistrict().size() > 0) {
                    for (DistrictItem item : districtResult.getDistrict()) {
                        FLog.i("DistrictItem:" + item.getName() + "," + item.getAdcode() + "," + item.getCitycode() + "," + item.getSubDistrict().size());
                        for (DistrictItem jitem : item.getSubDistrict()) {
                            FLog.i("Sub DistrictItem:" + jitem.getName() + "," + jitem.getAdcode() + "," + jitem.getCitycode() + "," + jitem.getSubDistrict().size());
                            DistrictBean districtBean = new DistrictBean();
                            districtBean.adcode = jitem.getAdcode();
                            districtBean.name = jitem.getName();
                            districtBean.paradcode = adcode;
                            mDistrictBeans.add(districtBean);
                        }
                    }
                }
            } catch (AMapException e) {
                e.printStackTrace();
            }
            return mDistrictBeans;
        }

        /**
         * Clearing the flag ends the loops at their next check. The interrupt lets a blocking
         * upload fail fast, which the IOException handler in gather recognizes.
         */
        public void stopGather(){
            isRun = false;
            interrupt();
        }
    }

    /**
     * This is called both from the UI thread (the button, onPause) and from the worker (end of
     * run, errors). Nulling mGatherThread makes a second call do nothing, and a worker stops only
     * its own gather. The last search parameters are kept before the reference is dropped.
     */
    public synchronized void stopGatherThread() {
        // The UI thread is never a GatherThread, so the button and onPause always pass this check.
        // A worker passes only when it is the current mGatherThread. The method is synchronized on
        // the activity, so two callers cannot both see a non-null reference.
        if (mGatherThread != null && (mGatherThread == Thread.currentThread() || !(Thread.currentThread() instanceof GatherThread))) {
            mGatherThread.stopGather();
            lastcitycode = mGatherThread.citycode;
            lastdistrictcode = mGatherThread.districtcode;
            lastkeyword = mGatherThread.keyword;
            lastpage = mGatherThread.page;
            mGatherThread = null;
            getmActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setViewEnable(true);
                    txtbtnStartGather.setText(R.string.map_gather_start);
                    // The count shown is selectcount from the last database read, not the success
                    // counter.
                    CustomToast.makeView(getmActivity(), "搜索结束，本次共采集" + selectcount + "个,重复" + repetition + "个。");
                }
            });
        }
    }
}

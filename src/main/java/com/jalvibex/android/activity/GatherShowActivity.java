/*
 * Lists data gathered on this device, one map at a time. Init parses the mapauth extra into
 * lstMapAuth, and setValue fills the spinner with their names and builds a single list controller.
 * Each spinner selection calls showMap. It records mapcode, sets the current map auth on
 * storageUtils and swaps in a fresh ListFragment that uses the same controller. The controller
 * reads rows for the current mapcode from the local database into items. The More button passes
 * those items to SokingMoreTools together with the current map auth.
 */
package com.jalvibex.android.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.MapAuthBean;
import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.db.DBHelper;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.fragment.NavigationFragment;
import com.jalvibex.android.myinterface.IListController;
import com.jalvibex.android.myinterface.IListLoad;
import com.jalvibex.android.utils.Constants;
import com.jalvibex.android.utils.RecyclerLinearParams;
import com.jalvibex.android.utils.RecyclerParams;
import com.jalvibex.android.utils.SokingMoreTools;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.viewholder.MapItemViewHolder;
import com.jalvibex.android.widget.CustomWaitDialog;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.sqlite.DBAdapter;

/**
 * 本地采集统计：按地图列出本机采集的数据
 */
public class GatherShowActivity extends MyBaseAppCompatActivity {
    private NavigationFragment navigationFragment = null;
    /** fragment-list，每次选择地图新建 */
    private ListFragment<MapItemBean> listFragment = null;
    /**
     * Built once in setValue and handed to every ListFragment that showMap creates. It reads
     * mapcode and listFragment when called, so it follows the latest selection.
     */
    private IListController<MapItemBean> listController = null;
    /**
     * Lent to SokingMoreTools from the More button and dismissed in onDestroy.
     */
    private CustomWaitDialog customWaitDialog = null;

    private Spinner spnMap = null;
    private TextView txtbtnMore = null;

    /**
     * Spinner names are added in this list's order, so a spinner position indexes this list
     * directly.
     */
    private ArrayList<MapAuthBean> lstMapAuth = new ArrayList<>();      //地图权限
    /**
     * Set by showMap; getItems filters the maptype column by it.
     */
    private String mapcode = "";
    /** 已列出的采集数据 */
    private ArrayList<MapItemBean> items = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState) {
        FJson fj = new FJson();
        fj.addGenericityClass(MapAuthBean.class);
        try {
            // If the extra cannot be parsed, the exception is only printed, and the spinner is
            // built from whatever lstMapAuth then holds.
            fj.toObject(getIntent().getStringExtra("mapauth"), lstMapAuth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        customWaitDialog = new CustomWaitDialog(getmActivity(), null);
        navigationFragment = new NavigationFragment();
        spnMap = (Spinner) findViewById(R.id.spnMap);
        txtbtnMore = (TextView) findViewById(R.id.txtbtnMore);
    }

    @Override
    public void setValue() {
        navigationFragment.setTitle("本地采集统计");
        addFragment(R.id.flNavigation, navigationFragment);

        ArrayList<String> names = new ArrayList<>();
        for (MapAuthBean mapAuthBean : lstMapAuth) {
            names.add(mapAuthBean.name);
        }
        spnMap.setAdapter(new ArrayAdapter<String>(getmActivity(), android.R.layout.simple_spinner_dropdown_item, names));

        listController = new IListController<MapItemBean>() {
            @Override
            public RecyclerParams setRecyclerViewParams() {
                return new RecyclerLinearParams();
            }

            // 无path：所选地图的数据一次从本地数据库取出
            @Override
            public void getItems(String json, int page, IListLoad<MapItemBean> load) {
                // Opens a new DBHelper and DBAdapter on every load. It then queries rows whose
                // maptype equals mapcode, newest _id first, with no grouping or limit.
                try {
                    DBAdapter<MapItemBean> mDBAdapter = new DBAdapter<MapItemBean>(new DBHelper(getmActivity()), MapItemBean.class);
                    items = mDBAdapter.find(false, null, "maptype=?", new String[]{mapcode}, null, null, "_id desc", null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
                // Runs synchronously and delivers every matching row as one page.
                load.loadOver(items, page);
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
            public int getItemViewType(int position, MapItemBean item, List<MapItemBean> list) {
                return 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Uses the listFragment field at creation time, which is the fragment most
                // recently installed by showMap.
                return new MapItemViewHolder<MapItemBean>(mLayoutInflater.inflate(R.layout.rclvitem_map_item, parent, false), listFragment);
            }

            @Override
            public void onItemClick(View v, int position, int viewType, MapItemBean item) {

            }

            @Override
            public void onItemLongClick(View v, int position, int viewType, MapItemBean item) {

            }

            @Override
            public MapItemBean getBottomItem() {
                return null;
            }

            @Override
            public int isLoadData() {
                return 1;
            }

            @Override
            public boolean isLoadMore() {
                return false;
            }

            @Override
            public boolean isRefresh() {
                return false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy, LinearLayoutManager layoutManager) {

            }
        };
    }

    @Override
    public void setEvent() {
        spnMap.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position indexes lstMapAuth because the spinner entries were built
                // in the same order.
                showMap(lstMapAuth.get(position).mapcode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtbtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the rows currently listed and the map auth that showMap stored. Before
                // any selection, items is the initial empty list.
                SokingMoreTools.showMore(getmActivity(), v, customWaitDialog, items, storageUtils.currentMapAuth,
                        Constants.VALUE_IMPORT_BOOK_PREFIX, Constants.VALUE_ALERT_FIRST_SEARCH_GATHER_INFO);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wait dialog is dismissed here so that it does not outlive the activity's window.
        if (customWaitDialog != null) {
            customWaitDialog.dismiss();
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_gather_show;
    }

    /**
     * 选择地图：设置当前地图权限，新建列表替换旧列表
     */
    public void showMap(String code) {
        mapcode = code;
        // currentMapAuth lives on storageUtils, and the More button reads it from there.
        storageUtils.currentMapAuth = Tools.isUserMap(mapcode);
        // Cleared so that More cannot act on the previous map's rows before the new list loads.
        items = new ArrayList<>();
        listFragment = new ListFragment<MapItemBean>();
        listFragment.setListController(listController);
        // Replace removes the old list fragment from the container. commitAllowingStateLoss lets
        // the switch go through even after the activity's state has been saved, but such a change
        // is not kept if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.flListFragment, listFragment).commitAllowingStateLoss();
    }
}

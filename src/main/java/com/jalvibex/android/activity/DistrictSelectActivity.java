/*
 * Picks an administrative area and returns it to the caller. A map-specific district lookup class
 * is created by reflection from the mapcode extra, and it supplies every list shown. In province
 * mode, the first tap stores the province in provinceBean and reloads the same list with that
 * province's cities; a later tap returns. In district mode, the first tap returns at once. The
 * list is filled in one call per level, with no paging or refresh.
 */
package com.jalvibex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.DistrictBean;
import com.jalvibex.android.districttools.BaseMapGetDistrictTools;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.fragment.NavigationFragment;
import com.jalvibex.android.myinterface.IGetDistricts;
import com.jalvibex.android.myinterface.IListController;
import com.jalvibex.android.myinterface.IListLoad;
import com.jalvibex.android.utils.RecyclerLinearParams;
import com.jalvibex.android.utils.RecyclerParams;
import com.jalvibex.android.viewholder.DistrictViewHolder;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.util.List;

/**
 * 选择行政区划：level为province时先选省再选市，为district时选城市adcode下的区（县）；
 * 返回name、adcode、paradcode、iscityonlyone
 */
public class DistrictSelectActivity extends MyBaseAppCompatActivity {

    private NavigationFragment navigationFragment = null;
    private ListFragment<DistrictBean> listFragment = null;
    /**
     * Created by reflection in init. If the class cannot be found or instantiated, the exception
     * is only printed and the field stays null.
     */
    private BaseMapGetDistrictTools baseMapGetDistrictTools = null;

    private String level = "";//province / district
    /**
     * Prefix of the lookup class name that init loads by reflection.
     */
    private String mapcode = "";
    private String adcode = "";//列出它的下级区域
    /**
     * Null until a province is tapped in province mode. Its state decides whether the next tap
     * drills down or returns a result.
     */
    private DistrictBean provinceBean = null;//已选的省

    @Override
    public int getView() {
        return R.layout.activity_district_select;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        level = getIntent().getStringExtra("level");
        mapcode = getIntent().getStringExtra("mapcode");
        // 省份是全国（100000）的下级区域
        adcode = "province".equals(level) ? "100000" : getIntent().getStringExtra("adcode");
        navigationFragment = new NavigationFragment();
        listFragment = new ListFragment<DistrictBean>();
        try {
            // For a mapcode X this loads com.jalvibex.android.districttools.XMapGetDistrictTools.
            // That class needs a no-argument constructor and must be a BaseMapGetDistrictTools for
            // the cast to succeed.
            baseMapGetDistrictTools = (BaseMapGetDistrictTools) Class.forName("com.jalvibex.android.districttools." + mapcode + "MapGetDistrictTools").newInstance();
            // The context is assigned before initData is called on the same instance.
            baseMapGetDistrictTools.mContext = getmActivity();
            baseMapGetDistrictTools.initData();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setValue() {
        navigationFragment.setTitle("province".equals(level) ? "选择省份" : "选择区（县）");
        addFragment(R.id.flNavigation, navigationFragment);
        listFragment.setListController(new IListController<DistrictBean>() {
            @Override
            public RecyclerParams setRecyclerViewParams() {
                return new RecyclerLinearParams();
            }

            @Override
            public void getItems(String json, final int page, final IListLoad<DistrictBean> load) {
                baseMapGetDistrictTools.getDistricts(adcode, new IGetDistricts() {
                    @Override
                    public void getDistricts(List<DistrictBean> districts) {
                        load.loadOver(districts, page);
                    }
                });
            }

            @Override
            public void onItemClick(View view, int position, int viewType, DistrictBean item) {
                // Drills down only on the first tap in province mode. Once provinceBean is set, or
                // in district mode, every tap returns a result.
                if ("province".equals(level) && provinceBean == null) {
                    // 选了省，再列出它的市
                    provinceBean = item;
                    navigationFragment.setTitle("选择城市");
                    // City loading bypasses getItems and pushes its result straight into the list
                    // fragment. The adcode field therefore stays at the national root.
                    baseMapGetDistrictTools.getDistricts(item.adcode, new IGetDistricts() {
                        @Override
                        public void getDistricts(List<DistrictBean> districts) {
                            if (districts.size() == 1) {
                                // 只有一个市（如直辖市）：直接返回，采集按省code搜索
                                returnDistrict(districts.get(0), provinceBean.name, true);
                            } else {
                                // Several cities: they are handed to the list fragment as page 1,
                                // and the title was already changed to city selection.
                                listFragment.loadOver(districts, 1);
                            }
                        }
                    });
                } else {
                    // 城市名为省名加市名
                    returnDistrict(item, provinceBean == null ? item.name : provinceBean.name + item.name, false);
                }
            }

            @Override
            public void onItemLongClick(View view, int position, int viewType, DistrictBean item) {

            }

            @Override
            public DistrictBean getItem(int position, List<DistrictBean> list) {
                return list.get(position);
            }

            @Override
            public int getItemCount(List<DistrictBean> list) {
                return list.size();
            }

            @Override
            public int getItemViewType(int position, DistrictBean item, List<DistrictBean> list) {
                return 1;
            }

            @Override
            public DistrictBean getBottomItem() {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new DistrictViewHolder(mLayoutInflater.inflate(R.layout.rclvitem_district, parent, false), listFragment);
            }

            @Override
            public int isLoadData() {
                return 1;
            }

            @Override
            public boolean isLoadMore() {
                // Both flags are false here, and getItems fetches the full child list in one call
                // regardless of page.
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
        });
        addFragment(R.id.flListFragment, listFragment);
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void loadData() {

    }

    /**
     * 返回选中的区域
     */
    private void returnDistrict(DistrictBean bean, String name, boolean iscityonlyone) {
        // mIntent is the field inherited from the base activity. The four extras are the result
        // keys the caller gets with RESULT_OK.
        mIntent = new Intent();
        mIntent.putExtra("name", name);
        mIntent.putExtra("adcode", bean.adcode);
        mIntent.putExtra("paradcode", bean.paradcode);
        mIntent.putExtra("iscityonlyone", iscityonlyone);
        setResult(RESULT_OK, mIntent);
        finish();
    }
}

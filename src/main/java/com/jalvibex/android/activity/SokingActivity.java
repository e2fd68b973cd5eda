/*
 * Searches entries by province, city, county, class and keyword. loadData fills the class spinner
 * and the district spinners from the district data, which is fetched once and cached in
 * storageUtils. Choosing a province rebuilds the city spinner from that cache, and choosing a city
 * rebuilds the county spinner. Each spinner has a parallel id list whose index 0 is "all" with id
 * 0, and search reads the selected ids from these lists into a new ListFragment. The list
 * controller maps each result page into MapItemBean rows with a masked phone and also collects
 * them in items, which the More button hands to SokingMoreTools.
 */
package com.jalvibex.android.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.bean.ResultMapItemValueBean;
import com.jalvibex.android.bean.SokingCityBean;
import com.jalvibex.android.bean.SokingCountyBean;
import com.jalvibex.android.bean.SokingDistrictBean;
import com.jalvibex.android.bean.SokingProvinceBean;
import com.jalvibex.android.bean.SokingclassBean;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.fragment.NavigationFragment;
import com.jalvibex.android.myinterface.IListController;
import com.jalvibex.android.myinterface.IListLoad;
import com.jalvibex.android.utils.Constants;
import com.jalvibex.android.utils.RecyclerLinearParams;
import com.jalvibex.android.utils.RecyclerParams;
import com.jalvibex.android.utils.SokingMoreTools;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.viewholder.MapItemViewHolder;
import com.jalvibex.android.widget.CustomWaitDialog;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import zf.tools.toolslibrary.connection.OKHttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

/**
 * 超级搜客：按省、市、县、分类和关键字搜索
 */
public class SokingActivity extends MyBaseAppCompatActivity {
    private NavigationFragment navigationFragment = null;
    /** fragment-list，每次搜索新建 */
    private ListFragment<MapItemBean> listFragment = null;
    /**
     * Built once in setValue and attached to every new list in search.
     */
    private IListController<MapItemBean> listController = null;
    /**
     * Created in init, lent to the More menu and dismissed in onDestroy.
     */
    private CustomWaitDialog customWaitDialog = null;

    private Spinner spnProvince = null;
    private Spinner spnCity = null;
    private Spinner spnCounty = null;
    private Spinner spnClass = null;
    private EditText edtKeyword = null;
    private TextView txtbtnSearch = null;
    private TextView txtbtnMore = null;

    /** 各下拉框每项的id，第0项为"全部"(0) */
    private ArrayList<Long> provinceIds = new ArrayList<>();
    /**
     * Like provinceIds, each of these runs parallel to its spinner, so spinner position i has id
     * ids.get(i).
     */
    private ArrayList<Long> cityIds = new ArrayList<>();
    private ArrayList<Long> countyIds = new ArrayList<>();
    private ArrayList<Long> classIds = new ArrayList<>();
    /**
     * Filled in place by the class request in loadData and then copied into classIds and the class
     * spinner.
     */
    private ArrayList<SokingclassBean> lstClass = new ArrayList<>();
    /** 已列出的搜索结果 */
    private ArrayList<MapItemBean> items = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState) {
        customWaitDialog = new CustomWaitDialog(getmActivity(), null);
        navigationFragment = new NavigationFragment();
        spnProvince = (Spinner) findViewById(R.id.spnProvince);
        spnCity = (Spinner) findViewById(R.id.spnCity);
        spnCounty = (Spinner) findViewById(R.id.spnCounty);
        spnClass = (Spinner) findViewById(R.id.spnClass);
        edtKeyword = (EditText) findViewById(R.id.edtKeyword);
        txtbtnSearch = (TextView) findViewById(R.id.txtbtnSearch);
        txtbtnMore = (TextView) findViewById(R.id.txtbtnMore);
    }

    @Override
    public void setValue() {
        navigationFragment.setTitle("超级搜客");
        addFragment(R.id.flNavigation, navigationFragment);
        // MapItemViewHolder shows Tools.choicePhone, which with this right equals Tools.choiceSokingPhone.
        storageUtils.currentMapAuth = Tools.isUserSokingsAuth();

        listController = new IListController<MapItemBean>() {
            @Override
            public RecyclerParams setRecyclerViewParams() {
                return new RecyclerLinearParams();
            }

            @Override
            public void getItems(String json, final int page, IListLoad<MapItemBean> load) {
                FLog.i("SokingActivity json:" + json);
                ArrayList<ResultMapItemValueBean> values = new ArrayList<>();
                FJson fj = new FJson();
                // Tells FJson the element class of the list it fills below.
                fj.addGenericityClass(ResultMapItemValueBean.class);
                try {
                    // A parse failure is only printed, and the page that goes on has only the rows
                    // converted from whatever was parsed, none if nothing was.
                    fj.toObject(json, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ArrayList<MapItemBean> list = new ArrayList<>();
                // Each parsed row becomes one MapItemBean with the same id, name, address and
                // phone.
                for (ResultMapItemValueBean value : values) {
                    MapItemBean bean = new MapItemBean();
                    bean.id = value.id;
                    bean.name = value.name;
                    bean.address = value.address;
                    bean.phone = value.phone;
                    // 数据不含区号：固定电话以"-"隔开区号（如0571-87979889），从"-"后隐藏；手机、400按手机隐藏
                    bean.hintPhone = Tools.disposePhoneXX(value.phone, "-", Constants.VALUE_PHONE_SEPARATOR).newPhone;
                    list.add(bean);
                }
                // The rows are appended to items on the UI thread, where the More button reads
                // items; loadOver below is called directly.
                getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        items.addAll(list);
                    }
                });
                load.loadOver(list, page);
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
                // The holder receives the listFragment that is current when the row is created,
                // which is the one set by the latest search.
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
                return true;
            }

            @Override
            public boolean isRefresh() {
                // Loading more pages is on but refresh is off, so a new set of results only comes
                // from pressing search again.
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
        spnProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the city spinner from the cached district data for the newly selected
                // province.
                setCities();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the county spinner for the newly selected city.
                setCounties();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtbtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        txtbtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the results collected since the last search and the user's current search
                // right, read at tap time, together with fixed constants.
                SokingMoreTools.showMore(getmActivity(), v, customWaitDialog, items, Tools.isUserSokingsAuth(),
                        Constants.VALUE_SOKING_IMPORT_BOOK_PREFIX, Constants.VALUE_ALERT_FIRST_SEARCH_SOKING);
            }
        });
    }

    @Override
    public void loadData() {
        // 地区只获取一次，保存在StorageUtils
        if (storageUtils.sokingDistrictBean.provinces.size() > 0) {
            setProvinces();
        } else {
            final SokingDistrictBean districtBean = new SokingDistrictBean();
            // The district data parses into a single bean, so no element class is given.
            post("/sokings/districts", districtBean, null, new Runnable() {
                @Override
                public void run() {
                    // The data is cached only after a successful parse, so a failed request is
                    // tried again on the next visit.
                    storageUtils.sokingDistrictBean = districtBean;
                    setProvinces();
                }
            });
        }
        // The class list is fetched on every visit and parsed as a list of SokingclassBean.
        post("/sokings/classes", lstClass, SokingclassBean.class, new Runnable() {
            @Override
            public void run() {
                ArrayList<String> names = startSpinner(classIds, "全部分类");
                for (SokingclassBean bean : lstClass) {
                    classIds.add(bean.id);
                    names.add(bean.name);
                }
                setSpinner(spnClass, names);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its activity's window if it is still
        // showing.
        if (customWaitDialog != null) {
            customWaitDialog.dismiss();
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_soking;
    }

    /**
     * 请求path，结果解析到target（列表时genericClass为元素类），成功后在UI线程执行after
     */
    private void post(String path, final Object target, final Class genericClass, final Runnable after) {
        HashMap<String, String> params = new HashMap<>();
        // Every request made through post sends the user id and the auth token as form parameters.
        params.put("user_id", "" + storageUtils.userid);
        params.put("userauth", storageUtils.userauth);
        OKHttpConnection.post(Urls.disposeUri(path), params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the error is only logged and after never runs, so the spinner that
                // depends on it keeps its previous contents, which is none at first.
                FLog.i("SokingActivity post failed:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                FLog.i("SokingActivity json:" + json);
                FJson fj = new FJson();
                if (genericClass != null) {
                    fj.addGenericityClass(genericClass);
                }
                try {
                    fj.toObject(json, target);
                    // after runs only when parsing succeeds; a parse error skips it and leaves the
                    // target partly or not filled.
                    getmActivity().runOnUiThread(after);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setProvinces() {
        // The provinces come from the cache, so the province at list index i lands at spinner
        // position i+1, after "全部省份".
        ArrayList<String> names = startSpinner(provinceIds, "全部省份");
        for (SokingProvinceBean bean : storageUtils.sokingDistrictBean.provinces) {
            provinceIds.add(bean.id);
            names.add(bean.name);
        }
        setSpinner(spnProvince, names);
    }

    private void setCities() {
        // Selecting "全部省份" gives id 0, so then only cities whose province_id is 0 are listed after
        // "全部城市".
        long provinceId = getSelectId(spnProvince, provinceIds);
        ArrayList<String> names = startSpinner(cityIds, "全部城市");
        for (SokingCityBean bean : storageUtils.sokingDistrictBean.cities) {
            if (bean.province_id == provinceId) {
                cityIds.add(bean.id);
                names.add(bean.name);
            }
        }
        setSpinner(spnCity, names);
    }

    private void setCounties() {
        // The same rule applies one level down: counties are matched on city_id against the
        // selected city id, and "all" gives 0.
        long cityId = getSelectId(spnCity, cityIds);
        ArrayList<String> names = startSpinner(countyIds, "全部区县");
        for (SokingCountyBean bean : storageUtils.sokingDistrictBean.counties) {
            if (bean.city_id == cityId) {
                countyIds.add(bean.id);
                names.add(bean.name);
            }
        }
        setSpinner(spnCounty, names);
    }

    /**
     * 清空ids并放入"全部"项，返回名称列表
     */
    private ArrayList<String> startSpinner(ArrayList<Long> ids, String all) {
        // ids and names are started together with the "all" entry so their indices stay aligned
        // for every item added afterwards.
        ids.clear();
        ids.add(0L);
        ArrayList<String> names = new ArrayList<>();
        names.add(all);
        return names;
    }

    private void setSpinner(Spinner spinner, ArrayList<String> names) {
        // Each rebuild sets a new adapter, which replaces the old entries and the old selection.
        spinner.setAdapter(new ArrayAdapter<String>(getmActivity(), android.R.layout.simple_spinner_dropdown_item, names));
    }

    /**
     * 下拉框尚无数据时（-1）按"全部"
     */
    private long getSelectId(Spinner spinner, ArrayList<Long> ids) {
        int position = spinner.getSelectedItemPosition();
        // The position is -1 when the spinner has no adapter or no items, for example the class
        // spinner before its request returns; that case counts as "all" (0) instead of indexing
        // the list.
        return position < 0 ? 0 : ids.get(position);
    }

    /**
     * 搜索：新建列表替换旧列表，新列表启动时加载第1页；未选的条件为0
     */
    public void search() {
        // items is cleared so the More menu only acts on rows from this search.
        items.clear();
        listFragment = new ListFragment<MapItemBean>();
        listFragment.setPath(Urls.disposeUri("/sokings/search"));
        // Ids are sent as decimal strings, and "0" stands for a filter that was left at "all".
        listFragment.putOtherParams("province_id", "" + getSelectId(spnProvince, provinceIds));
        listFragment.putOtherParams("city_id", "" + getSelectId(spnCity, cityIds));
        listFragment.putOtherParams("county_id", "" + getSelectId(spnCounty, countyIds));
        listFragment.putOtherParams("sokingclass_id", "" + getSelectId(spnClass, classIds));
        // An empty keyword is allowed here and is sent as an empty string.
        listFragment.putOtherParams("keyword", edtKeyword.getText().toString());
        listFragment.setListController(listController);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, at the cost that the swap may be lost if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.flListFragment, listFragment).commitAllowingStateLoss();
    }
}

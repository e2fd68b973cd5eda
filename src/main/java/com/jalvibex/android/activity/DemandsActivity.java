/*
 * Builds the demand square screen from three parts: a navigation fragment with a fixed title, a
 * list of demands loaded from /demands, and a header of buttons above it. init looks up every view
 * and creates both fragments. setValue configures and attaches the fragments, setEvent wires the
 * buttons, and loadData sizes the header image, so each of those three needs init to have run
 * first. Tapping a row opens its detail page in WebActivity. The search, post and my-post buttons
 * open their own activities, and each of the eight category buttons opens DemandsListActivity with
 * a title and a category id.
 */
package com.jalvibex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.MenuBean;
import com.jalvibex.android.bean.ProivisionBean;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.fragment.NavigationFragment;
import com.jalvibex.android.myinterface.IListController;
import com.jalvibex.android.myinterface.IListLoad;
import com.jalvibex.android.utils.RecyclerParams;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.viewholder.DemandViewHolder;
import com.jalvibex.android.widget.CustomToast;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.utils.ToolsUtils;

/**
 * 需求广场
 */
public class DemandsActivity extends MyBaseAppCompatActivity {
    /** fragment-导航 */
    private NavigationFragment navigationFragment = null;
    /** fragment-list*/
    private ListFragment<ProivisionBean> listFragment = null;

    /** 顶部-搜索 */
    private LinearLayout llbtnSearch = null;
    /** 顶部-发布-新 */
    private LinearLayout llbtnPostNew = null;
    /** 顶部-我的需求 */
    private LinearLayout llbtnMyPost = null;

    /** 顶部-图片 */
    private ImageView imgAd = null;
    /** 顶部-分类 */
    private LinearLayout llbtnD1 = null;
    /**
     * D2 to D8 are the remaining category buttons. Each is resolved in init and gets its own
     * listener in setEvent, which sends ids 2 to 8.
     */
    private LinearLayout llbtnD2 = null;
    private LinearLayout llbtnD3 = null;
    private LinearLayout llbtnD4 = null;
    private LinearLayout llbtnD5 = null;
    private LinearLayout llbtnD6 = null;
    private LinearLayout llbtnD7 = null;
    private LinearLayout llbtnD8 = null;

    /** 菜单 */
    private ArrayList<MenuBean> lstMenus = new ArrayList<MenuBean>();

    /**
     * Only creates objects and resolves views; nothing is attached or loaded here. Each cast
     * requires the matching id in activity_demands to be a LinearLayout, or an ImageView for
     * imgAd, or a ClassCastException follows. An id missing from the layout leaves its field null,
     * and setEvent or loadData then fails on it.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        navigationFragment = new NavigationFragment();
        listFragment = new ListFragment<ProivisionBean>();

        llbtnSearch = (LinearLayout) findViewById(R.id.llbtnSearch);
        llbtnPostNew= (LinearLayout) findViewById(R.id.llbtnPostNew);
        llbtnMyPost = (LinearLayout) findViewById(R.id.llbtnMyPost);

        imgAd = (ImageView) findViewById(R.id.imgAd);

        llbtnD1 = (LinearLayout) findViewById(R.id.llbtnD1);
        llbtnD2 = (LinearLayout) findViewById(R.id.llbtnD2);
        llbtnD3 = (LinearLayout) findViewById(R.id.llbtnD3);
        llbtnD4 = (LinearLayout) findViewById(R.id.llbtnD4);
        llbtnD5 = (LinearLayout) findViewById(R.id.llbtnD5);
        llbtnD6 = (LinearLayout) findViewById(R.id.llbtnD6);
        llbtnD7 = (LinearLayout) findViewById(R.id.llbtnD7);
        llbtnD8 = (LinearLayout) findViewById(R.id.llbtnD8);

    }

    /**
     * Attaches the navigation fragment, then sets the list fragment's path and controller before
     * adding it. This way the fragment is added only after it has been fully configured.
     */
    @Override
    public void setValue() {
        navigationFragment.type = 1;
        navigationFragment.setTitle("需求信息");
        addFragment(R.id.flNavigation, navigationFragment);

        listFragment.setPath(Urls.disposeUri("/demands"));//设置加载地址
        listFragment.setListController(new IListController<ProivisionBean>() {

            @Override
            public RecyclerParams setRecyclerViewParams() {
                return new RecyclerParams() {
                    @Override
                    public LinearLayoutManager initParams(Context context, RecyclerView recyclerView) {
                        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when
                        // its items change. The layout manager is built with the default vertical
                        // orientation and returned to the caller after being installed.
                        recyclerView.setHasFixedSize(true);
                        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        return layoutManager;
                    }
                };
            }

            // Parses one response into a fresh list and always calls loadOver, even when toObject
            // throws. A parse failure is only printed, and the list goes out as toObject left it.
            // page is handed back unchanged.
            @Override
            public void getItems(String json, int page, IListLoad<ProivisionBean> callback) {
                FLog.i("MainIndexFragment getItems" + page + json);
                ArrayList<ProivisionBean> proivisions=new ArrayList<>();

                FLog.i("loadItem json:" + json);
                FJson fj = new FJson();
                fj.addGenericityClass(ProivisionBean.class);
                try {
                    fj.toObject(json,proivisions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.loadOver(proivisions, page);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy, LinearLayoutManager layoutManager) {

            }

            // Builds the detail URL from the row's id: id 42 gives "/demands/42" before
            // Urls.disposeUri. It then appends whatever Tools.disposeGetParams returns for that
            // URL and opens the result in WebActivity with a fixed title and the isshare flag set
            // to true.
            @Override
            public void onItemClick(View itemView, int position, int viewType, ProivisionBean data) {
                // 跳转详情
                String url = Urls.disposeUri("/demands/" + data.id);
                url += Tools.disposeGetParams(url);
                Intent intent = new Intent(getmActivity(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "需求信息");
                bundle.putString("url", url);
                bundle.putBoolean("isshare",true);
                intent.putExtras(bundle);
                getmActivity().startActivity(intent);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onItemLongClick(View itemView, int position, int viewType, ProivisionBean item) {

            }

            // Reads straight from the fragment's list, so a position outside 0 to size-1 throws
            // IndexOutOfBoundsException.
            @Override
            public ProivisionBean getItem(int position, List<ProivisionBean> dataList) {
                return dataList.get(position);
            }

            // No footer item is supplied for this list.
            @Override
            public ProivisionBean getBottomItem() {
                return null;
            }

            // Every row reports view type 1, which is why onCreateViewHolder ignores viewType and
            // always builds a DemandViewHolder.
            @Override
            public int getItemViewType(int position, ProivisionBean data, List<ProivisionBean> dataList) {
                return 1;
            }

            @Override
            public int getItemCount(List<ProivisionBean> dataList) {
                return dataList.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The row is inflated without attaching it to parent, because RecyclerView adds it
                // itself. The holder also receives listFragment, which init has already assigned
                // by the time rows are created.
                return new DemandViewHolder<ProivisionBean>(mLayoutInflater.inflate(R.layout.rclvitem_index_demand, parent, false), listFragment);
            }

            @Override
            public int isLoadData() {
                return 1;
            }

            // Load-more and refresh are both reported as false here, whereas DemandsListActivity
            // and DemandsMyPostActivity report true for each.
            @Override
            public boolean isLoadMore() {
                return false;
            }

            @Override
            public boolean isRefresh() {
                return false;
            }
        });
        addFragment(R.id.flListFragment, listFragment);//添加list
    }

    /**
     * Every listener is set on a field filled by init, so this must run after init. Each button
     * starts its target activity from getmActivity().
     */
    @Override
    public void setEvent() {

        llbtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), DemandsSearchActivity.class);
                getmActivity().startActivity(intent);
            }
        });

        llbtnPostNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting is gated on Tools.isUserActivate. When it returns false, only a toast is
                // shown and no activity starts.
                if (Tools.isUserActivate()) {
                    Intent intent = new Intent(getmActivity(), DemandsPostNewActivity.class);
                    getmActivity().startActivity(intent);
                }else{
                    CustomToast.makeView(getmActivity(), "您的帐号未激活或已过期，请先激活。");
                }
            }
        });

        llbtnMyPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), DemandsMyPostActivity.class);
                getmActivity().startActivity(intent);
            }
        });

        // Each category button sends the keys "title" and "id", which DemandsListActivity.init
        // reads back under the same names. The id goes as a string ("1" here) and becomes that
        // screen's demandclass_id filter, so the key names and the id values must stay in step
        // with that screen.
        llbtnD1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), DemandsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "商务服务");
                bundle.putString("id", "1");
                intent.putExtras(bundle);
                getmActivity().startActivity(intent);
            }
        });

        llbtnD2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), DemandsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "工业农业");
                bundle.putString("id", "2");
                intent.putExtras(bundle);
                getmActivity().startActivity(intent);
            }
        });

        llbtnD3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), DemandsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "原材料");
                bundle.putString("id", "3");
                intent.putExtras(bundle);
                getmActivity().startActivity(intent);
            }
        });

        llbtnD4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), DemandsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "人力资源");
                bundle.putString("id", "4");
                intent.putExtras(bundle);
                getmActivity().startActivity(intent);
            }
        });

        llbtnD5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), DemandsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "互联网+");
                bundle.putString("id", "5");
                intent.putExtras(bundle);
                getmActivity().startActivity(intent);
            }
        });

        llbtnD6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), DemandsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "小商品");
                bundle.putString("id", "6");
                intent.putExtras(bundle);
                getmActivity().startActivity(intent);
            }
        });

        llbtnD7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), DemandsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "服装鞋帽");
                bundle.putString("id", "7");
                intent.putExtras(bundle);
                getmActivity().startActivity(intent);
            }
        });

        // The last category, id 8. Adding a category means adding a view to the layout, a field, a
        // lookup in init and a listener like this one.
        llbtnD8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), DemandsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "其他");
                bundle.putString("id", "8");
                intent.putExtras(bundle);
                getmActivity().startActivity(intent);
            }
        });

    }

    /**
     * Sets the header image height to the first value from ToolsUtils.getScreenSize divided by
     * 4.4, cast down to int. For example, 1080 gives 245.45, so the height becomes 245 pixels. The
     * changed LayoutParams are set back on imgAd so the view picks up the new height.
     */
    @Override
    public void loadData() {
        // 设置顶部位图大小
        final int HEIGHT_IMG = (int) (ToolsUtils.getScreenSize(getmActivity())[0] / 4.4);
        ViewGroup.LayoutParams vl = imgAd.getLayoutParams();
        vl.height = HEIGHT_IMG;
        imgAd.setLayoutParams(vl);

    }

    /**
     * Layout inflated for this screen. init looks up all of its views in it, and setValue adds
     * fragments into its flNavigation and flListFragment containers.
     */
    @Override
    public int getView() {
        return R.layout.activity_demands;
    }
}

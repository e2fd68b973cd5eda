/*
 * Shows one category of demands. init reads a title and a category id from the launching intent.
 * setValue gives the title to a navigation fragment and points a list with load-more and refresh
 * enabled at /<board>, adding the id under the classParam parameter. Tapping a row opens
 * /<board>/<id> in WebActivity under the same title. The list path, the filter and the detail link
 * all follow board and classParam, and the row holder comes from the overridable createViewHolder.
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

import com.jalvibex.android.R;
import com.jalvibex.android.bean.ProivisionBean;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.fragment.NavigationFragment;
import com.jalvibex.android.myinterface.IListController;
import com.jalvibex.android.myinterface.IListLoad;
import com.jalvibex.android.utils.RecyclerParams;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.viewholder.DemandViewHolder;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

/**
 * 需求分类列表
 */
public class DemandsListActivity extends MyBaseAppCompatActivity {
    /** fragment-导航 */
    private NavigationFragment navigationFragment = null;
    /** fragment-list*/
    private ListFragment<ProivisionBean> listFragment = null;

    /**
     * Both stay empty when the intent has no extras or lacks the key, and the empty id is then
     * still sent as the filter.
     */
    private String title = "";
    private String demandclassid = "";
    /** 板块路径与分类参数名（供应的子类改为proivisions、proivisionclass_id） */
    protected String board = "demands";
    protected String classParam = "demandclass_id";

    @Override
    public void init(Bundle savedInstanceState) {
        // getExtras returns null when no extras were put, hence the guard. Each category button in
        // DemandsActivity supplies both "title" and "id".
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            title = bundle.getString("title", "");
            demandclassid = bundle.getString("id", "");
        }
        navigationFragment = new NavigationFragment();
        listFragment = new ListFragment<ProivisionBean>();
    }

    @Override
    public void setValue() {
        navigationFragment.setTitle(title);
        addFragment(R.id.flNavigation, navigationFragment);

        // With the default board this is /demands, the same path DemandsActivity loads, narrowed
        // here by the parameter added next. setValue reads board only at this point, so any change
        // to it must happen before setValue runs.
        listFragment.setPath(Urls.disposeUri("/" + board));//设置加载地址
        // Filters the shared /<board> path by the category id received from DemandsActivity. An
        // empty id is still passed on as given.
        listFragment.putOtherParams(classParam, demandclassid);
        listFragment.setListController(new IListController<ProivisionBean>() {

            @Override
            public RecyclerParams setRecyclerViewParams() {
                return new RecyclerParams() {
                    @Override
                    public LinearLayoutManager initParams(Context context, RecyclerView recyclerView) {
                        recyclerView.setHasFixedSize(true);
                        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        return layoutManager;
                    }
                };
            }

            // A failed parse is only printed. loadOver still runs with the list as toObject left
            // it, and page is returned unchanged.
            @Override
            public void getItems(String json, int page, IListLoad<ProivisionBean> callback) {
                FLog.i("ProivisionsMyPostActivity json:" + json);
                ArrayList<ProivisionBean> proivisions=new ArrayList<>();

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

            // The detail link also uses board: id 42 with the default board gives "/demands/42"
            // before disposeUri. The page title is the category title received from the intent.
            @Override
            public void onItemClick(View itemView, int position, int viewType, ProivisionBean data) {
                // 跳转详情

                String url = Urls.disposeUri("/" + board + "/" + data.id);
                url += Tools.disposeGetParams(url);
                Intent intent = new Intent(getmActivity(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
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

            @Override
            public ProivisionBean getItem(int position, List<ProivisionBean> dataList) {
                return dataList.get(position);
            }

            @Override
            public ProivisionBean getBottomItem() {
                return null;
            }

            @Override
            public int getItemViewType(int position, ProivisionBean data, List<ProivisionBean> dataList) {
                return 1;
            }

            @Override
            public int getItemCount(List<ProivisionBean> dataList) {
                return dataList.size();
            }

            // Delegates to createViewHolder, so a subclass can swap the row view without rewriting
            // the controller.
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createViewHolder(parent, listFragment);
            }

            @Override
            public int isLoadData() {
                return 1;
            }

            // Unlike DemandsActivity, this list reports load-more and refresh as enabled.
            @Override
            public boolean isLoadMore() {
                return true;
            }

            @Override
            public boolean isRefresh() {
                return true;
            }

        });

        addFragment(R.id.flListFragment, listFragment);//添加list
    }

    /**
     * 列表行：需求行
     */
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, ListFragment<ProivisionBean> listFragment) {
        // Inflates rclvitem_index_demand without attaching it to parent and hands the holder the
        // list fragment passed in. This is the same row and holder pairing DemandsActivity builds
        // inline.
        return new DemandViewHolder<ProivisionBean>(mLayoutInflater.inflate(R.layout.rclvitem_index_demand, parent, false), listFragment);
    }

    /**
     * Shares activity_proivisions_mypost with DemandsMyPostActivity; both add their fragments into
     * flNavigation and flListFragment.
     */
    @Override
    public int getView() {
        return R.layout.activity_proivisions_mypost;
    }

    /**
     * Left empty, because all setup for this screen happens in init and setValue.
     */
    @Override
    public void setEvent() {

    }

    @Override
    public void loadData() {


    }

}

/*
 * Lists the demands returned by /<board>/mypost; this screen is opened by the my-post button in
 * DemandsActivity. setValue titles a navigation fragment with boardTitle and points a list with
 * load-more and refresh enabled at that path. Each row uses the mypost row layout with
 * DemandMyPostViewHolder, and a tap opens /<board>/<id> in WebActivity under boardTitle. board and
 * boardTitle are read only in setValue and in the click handler, so both must be set before
 * setValue runs.
 */
package com.jalvibex.android.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.jalvibex.android.utils.RecyclerLinearParams;
import com.jalvibex.android.utils.RecyclerParams;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.viewholder.DemandMyPostViewHolder;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

/**
 * 我发布的需求
 */
public class DemandsMyPostActivity extends MyBaseAppCompatActivity {
    /** fragment-导航 */
    private NavigationFragment navigationFragment = null;
    /** fragment-list*/
    private ListFragment<ProivisionBean> listFragment = null;
    /** 板块路径与标题（供应的子类改为proivisions、我的供应） */
    protected String board = "demands";
    /**
     * Used both as the navigation title and as the title of the detail page opened from a row.
     */
    protected String boardTitle = "我的需求";

    /**
     * Only creates the fragments; unlike DemandsListActivity, this screen reads nothing from its
     * intent.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        navigationFragment = new NavigationFragment();
        listFragment = new ListFragment<ProivisionBean>();
    }

    @Override
    public void setValue() {
        navigationFragment.setTitle(boardTitle);
        addFragment(R.id.flNavigation, navigationFragment);

        // Loads from /<board>/mypost, but item clicks open the same /<board>/<id> detail page as
        // the other lists.
        listFragment.setPath(Urls.disposeUri("/" + board + "/mypost"));//设置加载地址
        listFragment.setListController(new IListController<ProivisionBean>() {

            @Override
            public RecyclerParams setRecyclerViewParams() {
                // Layout setup comes from RecyclerLinearParams rather than the inline
                // RecyclerParams that the other two lists build.
                return new RecyclerLinearParams();
            }

            // Same parsing as the other lists: a parse error is only printed, and loadOver still
            // gets the list together with the unchanged page.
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

            // Unlike the other two lists, no isshare flag is put in the bundle for this detail
            // page.
            @Override
            public void onItemClick(View itemView, int position, int viewType, ProivisionBean data) {
                // 跳转详情
                String url = Urls.disposeUri("/" + board + "/" + data.id);
                url += Tools.disposeGetParams(url);
                Intent intent = new Intent(getmActivity(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", boardTitle);
                bundle.putString("url", url);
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

            // There is only one view type, 1, so onCreateViewHolder always builds a
            // DemandMyPostViewHolder.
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
                // Uses rclvitem_index_demand_mypost rather than the rclvitem_index_demand row that
                // DemandsActivity and DemandsListActivity inflate.
                return new DemandMyPostViewHolder<ProivisionBean>(mLayoutInflater.inflate(R.layout.rclvitem_index_demand_mypost, parent, false), listFragment);
            }

            @Override
            public int isLoadData() {
                return 1;
            }

            // Load-more and refresh are enabled, as in DemandsListActivity.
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
     * Same layout as DemandsListActivity, with the same two fragment containers.
     */
    @Override
    public int getView() {
        return R.layout.activity_proivisions_mypost;
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void loadData() {


    }

}

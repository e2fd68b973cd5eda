/*
 * Shows the marketing handbook list and opens a tapped entry in WebActivity. The list fragment is
 * given the request URL with setPath and performs the loading itself. The controller's getItems
 * only turns each raw reply into beans and passes them back with the page number. Both fragments
 * are created in init and attached in setValue, which relies on that order.
 */
package com.jalvibex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.ManuscriptBean;
import com.jalvibex.android.bean.NewsListBean;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.fragment.NavigationFragment;
import com.jalvibex.android.myinterface.IListController;
import com.jalvibex.android.myinterface.IListLoad;
import com.jalvibex.android.utils.RecyclerLinearParams;
import com.jalvibex.android.utils.RecyclerParams;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.viewholder.ManuscriptViewHolder;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.util.List;

import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

/**
 * 营销手册：/marketingbooks 返回NewsListBean，leibiao为列表
 */
public class MarketingBookActivity extends MyBaseAppCompatActivity {
    /** fragment-导航 */
    private NavigationFragment navigationFragment = null;
    /** fragment-list*/
    private ListFragment<ManuscriptBean> listFragment = null;

    @Override
    public void init(Bundle savedInstanceState) {
        navigationFragment = new NavigationFragment();
        listFragment = new ListFragment<ManuscriptBean>();
    }

    @Override
    public void setValue() {
        navigationFragment.setTitle("营销宝典");
        addFragment(R.id.flNavigation, navigationFragment);

        listFragment.setPath(Urls.disposeUri("/marketingbooks"));//设置加载地址
        listFragment.setListController(new IListController<ManuscriptBean>() {

            @Override
            public RecyclerParams setRecyclerViewParams() {
                return new RecyclerLinearParams();
            }

            @Override
            public void getItems(String json, int page, IListLoad<ManuscriptBean> callback) {
                FLog.i("MarketingBookActivity json:" + json);
                // Parse errors are only printed. loadOver then gets whatever leibiao holds after
                // the attempt.
                NewsListBean newsList = new NewsListBean();
                try {
                    new FJson().toObject(json, newsList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The page number is passed back unchanged with the parsed items.
                callback.loadOver(newsList.leibiao, page);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy, LinearLayoutManager layoutManager) {

            }

            @Override
            public void onItemClick(View itemView, int position, int viewType, ManuscriptBean data) {
                // 跳转详情
                String url = Urls.disposeUri("/marketingbooks/" + data.biaoma);
                // WebActivity receives the item title and the detail URL in a Bundle under the
                // keys title and url.
                Intent intent = new Intent(getmActivity(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", data.biaoti);
                bundle.putString("url", url);
                intent.putExtras(bundle);
                getmActivity().startActivity(intent);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onItemLongClick(View itemView, int position, int viewType, ManuscriptBean item) {

            }

            @Override
            public ManuscriptBean getItem(int position, List<ManuscriptBean> dataList) {
                return dataList.get(position);
            }

            @Override
            public ManuscriptBean getBottomItem() {
                return null;
            }

            @Override
            public int getItemViewType(int position, ManuscriptBean data, List<ManuscriptBean> dataList) {
                return 1;
            }

            @Override
            public int getItemCount(List<ManuscriptBean> dataList) {
                return dataList.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Reuses the article row layout but binds it with ManuscriptViewHolder.
                return new ManuscriptViewHolder(mLayoutInflater.inflate(R.layout.rclvitem_article, parent, false), listFragment);
            }

            @Override
            public int isLoadData() {
                return 1;
            }

            @Override
            public boolean isLoadMore() {
                // Unlike the district picker and the local gathering list, this controller returns
                // true for both load-more and refresh.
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
     * 与DemandsListActivity共用布局（flNavigation、flListFragment）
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

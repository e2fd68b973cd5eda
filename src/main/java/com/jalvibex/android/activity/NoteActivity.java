/*
 * Shows notices fetched from /articles and opens a tapped one in WebActivity. The list fragment
 * performs the request from the path given in setValue. The controller parses each reply, a JSON
 * array of ArticleBean, and returns it with the page number. The detail URL is built from the item
 * id and then extended with the extra parameters from Tools.disposeGetParams. Fragments are
 * created in init and attached in setValue.
 */
package com.jalvibex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.ArticleBean;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.fragment.NavigationFragment;
import com.jalvibex.android.myinterface.IListController;
import com.jalvibex.android.myinterface.IListLoad;
import com.jalvibex.android.utils.RecyclerLinearParams;
import com.jalvibex.android.utils.RecyclerParams;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.viewholder.ArticleViewHolder;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

/**
 * 通知公告
 */
public class NoteActivity extends MyBaseAppCompatActivity {
    /** fragment-导航 */
    private NavigationFragment navigationFragment = null;
    /** fragment-list*/
    private ListFragment<ArticleBean> listFragment = null;

    @Override
    public void init(Bundle savedInstanceState) {
        navigationFragment = new NavigationFragment();
        listFragment = new ListFragment<ArticleBean>();
    }

    @Override
    public void setValue() {
        navigationFragment.setTitle("通知公告");
        addFragment(R.id.flNavigation, navigationFragment);

        listFragment.setPath(Urls.disposeUri("/articles"));//设置加载地址
        listFragment.setListController(new IListController<ArticleBean>() {

            @Override
            public RecyclerParams setRecyclerViewParams() {
                return new RecyclerLinearParams();
            }

            @Override
            public void getItems(String json, int page, IListLoad<ArticleBean> callback) {
                FLog.i("NoteActivity json:" + json);
                // Starts empty, so a reply that fails to parse passes an empty or partly filled
                // list to loadOver instead of null.
                ArrayList<ArticleBean> articles = new ArrayList<>();

                FJson fj = new FJson();
                // FJson is told the element type because the ArrayList's generic type is erased at
                // runtime.
                fj.addGenericityClass(ArticleBean.class);
                try {
                    fj.toObject(json, articles);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The page number is passed back unchanged with the parsed articles.
                callback.loadOver(articles, page);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy, LinearLayoutManager layoutManager) {

            }

            @Override
            public void onItemClick(View itemView, int position, int viewType, ArticleBean data) {
                // 跳转详情
                String url = Urls.disposeUri("/articles/" + data.id);
                // The suffix is computed from the URL already built and then appended to it. For
                // id 5, the result is the processed /articles/5 followed by whatever
                // disposeGetParams returns for that URL.
                url += Tools.disposeGetParams(url);
                // WebActivity receives the notice title and the full URL under the keys title and
                // url.
                Intent intent = new Intent(getmActivity(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", data.title);
                bundle.putString("url", url);
                intent.putExtras(bundle);
                getmActivity().startActivity(intent);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onItemLongClick(View itemView, int position, int viewType, ArticleBean item) {

            }

            @Override
            public ArticleBean getItem(int position, List<ArticleBean> dataList) {
                return dataList.get(position);
            }

            @Override
            public ArticleBean getBottomItem() {
                return null;
            }

            @Override
            public int getItemViewType(int position, ArticleBean data, List<ArticleBean> dataList) {
                return 1;
            }

            @Override
            public int getItemCount(List<ArticleBean> dataList) {
                return dataList.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row gets the shared article layout and a reference to listFragment.
                return new ArticleViewHolder(mLayoutInflater.inflate(R.layout.rclvitem_article, parent, false), listFragment);
            }

            @Override
            public int isLoadData() {
                return 1;
            }

            @Override
            public boolean isLoadMore() {
                // Both flags are true here, as in the marketing handbook list.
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

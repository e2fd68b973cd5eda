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
import com.jalvibex.android.viewholder.ProivisionViewHolder;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

/**
 * 供应分类列表
 */
public class ProivisionsListActivity extends MyBaseAppCompatActivity {
    /** fragment-导航 */
    private NavigationFragment navigationFragment = null;
    /** fragment-list*/
    private ListFragment<ProivisionBean> listFragment = null;

    private String title = "";
    private String proivisionclassid = "";

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            title = bundle.getString("title", "");
            proivisionclassid = bundle.getString("id", "");
        }
        navigationFragment = new NavigationFragment();
        listFragment = new ListFragment<ProivisionBean>();
    }

    @Override
    public void setValue() {
        navigationFragment.setTitle(title);
        addFragment(R.id.flNavigation, navigationFragment);

        listFragment.setPath(Urls.disposeUri("/proivisions"));//设置加载地址
        listFragment.putOtherParams("proivisionclass_id", proivisionclassid);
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

            @Override
            public void getItems(String str, int where, IListLoad<ProivisionBean> callback) {
                FLog.i("ProivisionsListActivity json:" + str);
                ArrayList<ProivisionBean> proivisions=new ArrayList<>();

                FJson fj = new FJson();
                fj.addGenericityClass(ProivisionBean.class);
                try {
                    fj.toObject(str,proivisions);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.loadOver(proivisions, where);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy, LinearLayoutManager layoutManager) {

            }

            @Override
            public void onItemClick(View itemView, int viewType, int position, ProivisionBean data) {
                // 跳转详情
                String url = Urls.disposeUri("/proivisions/" + data.id);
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
            public void onItemLongClick(View itemView, int viewType, int position, ProivisionBean item) {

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

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ProivisionViewHolder<ProivisionBean>(mLayoutInflater.inflate(R.layout.rclvitem_index_proivision, parent, false), listFragment);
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
                return true;
            }

        });

        addFragment(R.id.flListFragment, listFragment);//添加list
    }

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

/*
 * Runs a keyword search over one board of listings and shows the results as a paged list. setValue
 * builds a single list controller, and each press of the search button attaches that controller to
 * a new ListFragment that replaces the previous one. The controller turns each page's JSON into
 * ProivisionBean rows, returns them through the load callback and opens a WebActivity detail page
 * when a row is tapped. getBoard and getBoardName feed the request path, the titles and the detail
 * URL, so a subclass that overrides only these two methods gets the same screen for another board.
 */
package com.jalvibex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import com.jalvibex.android.viewholder.ProivisionViewHolder;
import com.jalvibex.android.widget.CustomToast;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

/**
 * 供应搜索
 */
public class ProivisionsSearchActivity extends MyBaseAppCompatActivity {
    /** fragment-导航 */
    private NavigationFragment navigationFragment = null;
    /** fragment-list，每次搜索新建 */
    protected ListFragment<ProivisionBean> listFragment = null;
    /**
     * Built once in setValue and attached to every new list in search, so it is null until
     * setValue has run.
     */
    private IListController<ProivisionBean> listController = null;

    private EditText edtKeyword = null;
    private TextView txtbtnSearch = null;

    @Override
    public void init(Bundle savedInstanceState) {
        navigationFragment = new NavigationFragment();
        edtKeyword = (EditText) findViewById(R.id.edtKeyword);
        txtbtnSearch = (TextView) findViewById(R.id.txtbtnSearch);
    }

    @Override
    public void setValue() {
        // The title is the board name plus "搜索", so a subclass that overrides getBoardName gets
        // its own title without further changes.
        navigationFragment.setTitle(getBoardName() + "搜索");
        addFragment(R.id.flNavigation, navigationFragment);

        listController = new IListController<ProivisionBean>() {

            @Override
            public RecyclerParams setRecyclerViewParams() {
                return new RecyclerLinearParams();
            }

            @Override
            public void getItems(String json, int page, IListLoad<ProivisionBean> callback) {
                FLog.i(getBoard() + " search json:" + json);
                ArrayList<ProivisionBean> proivisions = new ArrayList<>();
                FJson fj = new FJson();
                // Tells FJson the element class, so the generic ArrayList below is filled with
                // ProivisionBean objects.
                fj.addGenericityClass(ProivisionBean.class);
                try {
                    // If parsing throws, the error is only printed and the list is passed on as it
                    // stands, empty if nothing was filled, so a bad response shows as an empty
                    // page rather than as an error.
                    fj.toObject(json, proivisions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.loadOver(proivisions, page);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy, LinearLayoutManager layoutManager) {

            }

            @Override
            public void onItemClick(View itemView, int position, int viewType, ProivisionBean data) {
                // 跳转详情
                String url = Urls.disposeUri("/" + getBoard() + "s/" + data.id);
                // With board "proivision" and id 42, the path is "/proivisions/42" before
                // Urls.disposeUri; whatever Tools.disposeGetParams returns for that URL is then
                // appended to it.
                url += Tools.disposeGetParams(url);
                Intent intent = new Intent(getmActivity(), WebActivity.class);
                Bundle bundle = new Bundle();
                // The detail page gets a title, the URL and a share flag as extras under the keys
                // "title", "url" and "isshare".
                bundle.putString("title", getBoardName() + "信息");
                bundle.putString("url", url);
                bundle.putBoolean("isshare", true);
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
                // The position indexes the list directly, so it must be within 0..size-1.
                return dataList.get(position);
            }

            @Override
            public ProivisionBean getBottomItem() {
                // No footer item is added to the list.
                return null;
            }

            @Override
            public int getItemViewType(int position, ProivisionBean data, List<ProivisionBean> dataList) {
                // Every row uses view type 1, which is why onCreateViewHolder ignores viewType.
                return 1;
            }

            @Override
            public int getItemCount(List<ProivisionBean> dataList) {
                return dataList.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Delegates to newViewHolder so a subclass can change the row layout without
                // touching the controller.
                return newViewHolder(parent);
            }

            @Override
            public int isLoadData() {
                return 1;
            }

            @Override
            public boolean isLoadMore() {
                // Loading more pages and refreshing are both on for this list.
                return true;
            }

            @Override
            public boolean isRefresh() {
                return true;
            }
        };
    }

    @Override
    public void setEvent() {
        txtbtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    /**
     * Nothing is fetched when the screen opens; the list only appears after the first search.
     */
    @Override
    public void loadData() {

    }

    @Override
    public int getView() {
        return R.layout.activity_proivisions_search;
    }

    /** 板块：路径 /{board}s；DemandsSearchActivity 覆盖 */
    public String getBoard() {
        return "proivision";
    }

    /** 板块名称 */
    public String getBoardName() {
        return "供应";
    }

    /** 列表项 */
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        // The holder receives the listFragment that is current when the row is created, which is
        // the one set by the latest search.
        return new ProivisionViewHolder<ProivisionBean>(mLayoutInflater.inflate(R.layout.rclvitem_index_proivision, parent, false), listFragment);
    }

    /**
     * 搜索：新建列表替换旧列表，新列表启动时加载第1页
     */
    public void search() {
        String keyword = edtKeyword.getText().toString();
        // Only an empty field is rejected. There is no trim, so a keyword of two spaces (length 2)
        // is still sent.
        if (keyword.length() == 0) {
            CustomToast.makeView(getmActivity(), "请输入关键字");
            return;
        }
        // A new fragment per search makes paging start over at page 1 with no rows left over from
        // the previous keyword.
        listFragment = new ListFragment<ProivisionBean>();
        // For the default board this path is "/proivisions"; the keyword goes along as an extra
        // parameter.
        listFragment.setPath(Urls.disposeUri("/" + getBoard() + "s"));
        listFragment.putOtherParams("keyword", keyword);
        listFragment.setListController(listController);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, at the cost that the swap may be lost if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.flListFragment, listFragment).commitAllowingStateLoss();
    }
}

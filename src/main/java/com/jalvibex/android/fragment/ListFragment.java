/*
 * Generic paged list built on a RecyclerView with pull-to-refresh. An IListController supplies the
 * layout, the refresh, load-more and auto-load switches, the parsing of items and the click
 * handling, while the fragment tracks the page number and loading state. loadPage either posts the
 * page, user id, auth and extra params to path and gives the raw response to the controller, or,
 * when there is no path, asks the controller directly. In both cases the controller must call
 * loadOver, which updates the adapter on the UI thread.
 */
package com.jalvibex.android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvibex.android.R;
import com.jalvibex.android.adapter.RecyclerAdapter;
import com.jalvibex.android.myinterface.IListController;
import com.jalvibex.android.myinterface.IListLoad;
import com.jalvibex.android.myinterface.OnItemClickLitener;
import com.jalvibex.android.utils.RecyclerParams;
import com.jalvibex.android.widget.MyBaseAppCompatFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import zf.tools.toolslibrary.connection.OKHttpConnection;
import zf.tools.toolslibrary.log.FLog;

/**
 * 通用列表：按页从path加载（无path时由控制器自行提供数据），可加载更多、下拉刷新
 */
public class ListFragment<T> extends MyBaseAppCompatFragment implements IListLoad<T>, OnItemClickLitener<T> {
    public RecyclerView rclvList = null;
    private SwipeRefreshLayout srlRefresh = null;
    private RecyclerAdapter<T> mAdapter = null;
    private RecyclerParams mRecyclerParams = null;
    /**
     * Must be set through setListController before setValue, which uses it right away to build the
     * adapter and layout.
     */
    private IListController<T> iListController = null;
    private String path = "";
    private HashMap<String, String> otherParams = new HashMap<>();
    /** 已加载到的页 */
    private int page = 0;
    /** 上一页是否为空（为空则不再加载更多） */
    private boolean isLastEmpty = false;
    /**
     * True from loadPage until loadOver runs. It keeps repeated scroll events from starting a
     * second request for the same page.
     */
    private boolean isLoading = false;

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        rclvList = (RecyclerView) view.findViewById(R.id.rclvList);
        srlRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srlRefresh);
    }

    @Override
    public void setValue() {
        // The adapter gets this fragment as its click target and the controller for building rows.
        mAdapter = new RecyclerAdapter<T>(this, iListController);
        mRecyclerParams = iListController.setRecyclerViewParams();
        mRecyclerParams.setLayouManager(mActivity, rclvList);
        rclvList.setAdapter(mAdapter);
        // The pull gesture is enabled only when the controller allows refresh.
        srlRefresh.setEnabled(iListController.isRefresh());
    }

    @Override
    public void setEvent() {
        rclvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                iListController.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                iListController.onScrolled(recyclerView, dx, dy, mRecyclerParams.mLayoutManager);
                // 最后一行可见且上一页不为空时加载下一页
                if (iListController.isLoadMore() && !isLoading && !isLastEmpty
                        && mRecyclerParams.mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    // Example: with page 2 loaded and 20 rows, scrolling until position 19 is
                    // visible requests page 3. Once a page comes back empty, isLastEmpty stops
                    // further requests until a refresh brings back a non-empty page 1.
                    loadPage(page + 1);
                }
            }
        });
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });
    }

    @Override
    public void loadData() {
        // Only the value 1 loads the first page automatically. Any other value leaves the list
        // empty until a refresh.
        if (iListController.isLoadData() == 1) {
            loadPage(1);
        }
    }

    private void loadPage(final int loadpage) {
        isLoading = true;
        if (path == null || path.length() == 0) {
            // With no path there is nothing to parse, so the controller gets an empty string and
            // must produce the items itself and call loadOver.
            iListController.getItems("", loadpage, this);
            return;
        }
        // Copying keeps page and auth out of otherParams. Extra params using the same keys are
        // overwritten.
        HashMap<String, String> params = new HashMap<>(otherParams);
        params.put("page", "" + loadpage);
        params.put("user_id", "" + storageUtils.userid);
        params.put("userauth", storageUtils.userauth);
        OKHttpConnection.post(path, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                FLog.i("ListFragment load failed:" + e.getMessage());
                // Null items tell loadOver to stop the loading and refresh indicators without
                // changing page or list contents.
                loadOver(null, loadpage);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on OkHttp's callback thread. The controller parses the body and is
                // responsible for calling loadOver.
                iListController.getItems(response.body().string(), loadpage, ListFragment.this);
            }
        });
    }

    /**
     * 数据加载完毕：第1页替换，其后追加，null不添加
     */
    @Override
    public void loadOver(final List<T> items, final int loadedPage) {
        // loadOver can be reached from network or controller threads, and the views and adapter
        // must only be touched on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                srlRefresh.setRefreshing(false);
                // After a failure, page stays where it was, so the next scroll to the bottom
                // retries the same page.
                if (items == null) return;
                page = loadedPage;
                isLastEmpty = items.isEmpty();
                // Page 1 replaces everything, which covers refresh. Later pages append.
                if (loadedPage == 1) {
                    mAdapter.setItems(items);
                } else {
                    mAdapter.addItems(items);
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int position, int type, T item) {
        iListController.onItemClick(v, position, type, item);
    }

    @Override
    public void onItemLongClick(View v, int position, int type, T item) {
        iListController.onItemLongClick(v, position, type, item);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void putOtherParams(String key, String value) {
        otherParams.put(key, value);
    }

    public void setListController(IListController<T> listController) {
        this.iListController = listController;
    }

    /**
     * Requires setValue to have run, because mAdapter is created there. getItemCount below returns
     * 0 before that.
     */
    public void addItem(T item) {
        mAdapter.addItem(item);
    }

    public int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }
}

/*
 * Shows a fixed grid of home-screen menu entries and opens the activity each one points to. init
 * builds the eight MenuBean entries first, then gives a ListFragment a controller whose getItems
 * hands back that same list. setValue places the ListFragment in the flMenu container. A tap
 * starts the entry's jumpClass, passing its optional Bundle as extras.
 */
package com.jalvibex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalvibex.android.R;
import com.jalvibex.android.activity.DemandsActivity;
import com.jalvibex.android.activity.GatherActivity;
import com.jalvibex.android.activity.MarketingBookActivity;
import com.jalvibex.android.activity.NoteActivity;
import com.jalvibex.android.activity.ProivisionsActivity;
import com.jalvibex.android.activity.ServiceActivity;
import com.jalvibex.android.activity.SokingActivity;
import com.jalvibex.android.activity.WebActivity;
import com.jalvibex.android.bean.MenuBean;
import com.jalvibex.android.myinterface.IListController;
import com.jalvibex.android.myinterface.IListLoad;
import com.jalvibex.android.utils.RecyclerGridParams;
import com.jalvibex.android.utils.RecyclerParams;
import com.jalvibex.android.viewholder.MenuViewHolder;
import com.jalvibex.android.widget.CustomToast;
import com.jalvibex.android.widget.MyBaseAppCompatFragment;

import java.util.ArrayList;
import java.util.List;

import zf.tools.toolslibrary.log.FLog;

/**
 * 首页菜单
 */
public class IndexMenuFragment extends MyBaseAppCompatFragment {

    /**
     * Created in init and added to the layout in setValue; it is also handed to each
     * MenuViewHolder.
     */
    private ListFragment<MenuBean> menuBeanListFragment = null;
    /**
     * Static menu data, which initMenu must fill before the list asks for items.
     */
    private ArrayList<MenuBean> lstMenu = new ArrayList<>();

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_index_menu;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        menuBeanListFragment = new ListFragment<>();
        // Runs before setListController so lstMenu is ready by the time getItems returns it.
        initMenu();

        menuBeanListFragment.setListController(new IListController<MenuBean>() {

            @Override
            public RecyclerParams setRecyclerViewParams() {
                // Grid layout parameters built with 4.
                return new RecyclerGridParams(4);
            }

            @Override
            public void getItems(String json, int page, IListLoad<MenuBean> loadInterface) {
                // The same fixed list is returned for any json and page. isLoadMore is false,
                // so only one page is ever requested.
                loadInterface.loadOver(lstMenu, page);
            }

            @Override
            public MenuBean getItem(int position, List<MenuBean> dataList) {
                return dataList.get(position);
            }

            @Override
            public int getItemCount(List<MenuBean> dataList) {
                return dataList.size();
            }

            @Override
            public int getItemViewType(int position, MenuBean bean, List<MenuBean> dataList) {
                // Every entry uses one layout, so a constant view type is enough.
                return 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflates against parent with attachToRoot false, so the RecyclerView attaches
                // the item itself.
                return new MenuViewHolder<>(mLayoutInflater.inflate(R.layout.rclvitem_index_menu, parent, false), menuBeanListFragment);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public int isLoadData() {
                return 1;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy, LinearLayoutManager linearLayoutManager) {

            }

            @Override
            public void onItemClick(View caller, int position, int type, MenuBean bean) {
                // Every entry built in initMenu sets jumpClass, so with this list the toast branch
                // below is not reached; it covers any entry without a target.
                Class cla = bean.jumpClass;
                if (cla != null) {
                    FLog.i("onItemClick" + cla.getName());
                    Intent intent = new Intent(mActivity, cla);
                    // Only the help entry carries a Bundle, which gives WebActivity its title and
                    // url extras.
                    if (bean.bundle != null) {
                        intent.putExtras(bean.bundle);
                    }
                    mActivity.startActivity(intent);
                } else {
                    CustomToast.makeView(mActivity, bean.name + " 系统升级中，敬请期待！");
                }
            }

            @Override
            public void onItemLongClick(View caller, int position, int type, MenuBean bean) {

            }

            // No paging and no pull-to-refresh, so the whole menu arrives in a single load.
            @Override
            public boolean isLoadMore() {
                return false;
            }

            @Override
            public boolean isRefresh() {
                return false;
            }

            @Override
            public MenuBean getBottomItem() {
                // Returning null adds no footer item.
                return null;
            }
        });

    }

    @Override
    public void loadData() {
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void setValue() {
        // Needs menuBeanListFragment, which init creates.
        addFragment(R.id.flMenu, menuBeanListFragment);
    }

    /**
     * 初始化菜单数据
     */
    private void initMenu() {
        // Clearing first keeps a repeated init from duplicating entries.
        lstMenu.clear();
        // The order here is the on-screen order; each entry sets an icon, a label and the activity
        // to open.
        MenuBean bean = new MenuBean();
        bean.iconRes = R.drawable.ico_index_menu_soking;
        bean.name = "超级搜客";
        bean.jumpClass = SokingActivity.class;
        lstMenu.add(bean);
        bean = new MenuBean();
        bean.iconRes = R.drawable.ico_index_menu_map;
        bean.name = "全网采集";
        bean.jumpClass = GatherActivity.class;
        lstMenu.add(bean);
        bean = new MenuBean();
        bean.iconRes = R.drawable.ico_index_menu_marketingbook;
        bean.name = "营销宝典";
        bean.jumpClass = MarketingBookActivity.class;
        lstMenu.add(bean);
        bean = new MenuBean();
        bean.iconRes = R.drawable.ico_index_menu_proivision;
        bean.name = "供应库";
        bean.jumpClass = ProivisionsActivity.class;
        lstMenu.add(bean);
        bean = new MenuBean();
        bean.iconRes = R.drawable.ico_index_menu_demand;
        bean.name = "需求库";
        bean.jumpClass = DemandsActivity.class;
        lstMenu.add(bean);
        bean = new MenuBean();
        bean.iconRes = R.drawable.ico_index_menu_note;
        bean.name = "通知公告";
        bean.jumpClass = NoteActivity.class;
        lstMenu.add(bean);
        bean = new MenuBean();
        bean.iconRes = R.drawable.ico_index_menu_help;
        bean.name = "使用帮助";
        bean.jumpClass = WebActivity.class;
        // The title extra reuses the entry name, and the url extra is passed to WebActivity as
        // given.
        bean.bundle = new Bundle();
        bean.bundle.putString("title", bean.name);
        bean.bundle.putString("url", "http://www.app.example/bangzhuzhongxin.html");
        lstMenu.add(bean);
        bean = new MenuBean();
        bean.iconRes = R.drawable.ico_index_menu_service;
        bean.name = "联系客服";
        bean.jumpClass = ServiceActivity.class;
        lstMenu.add(bean);
    }

}

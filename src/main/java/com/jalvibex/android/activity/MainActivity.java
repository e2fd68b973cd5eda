/*
 * Builds a three-tab bottom TabLayout tied to a ViewPager of fragments. init creates one
 * TabItemBean per tab, in display order, holding its fragment, an inflated tab view, two text
 * colours and selected and normal icons. setValue then installs an adapter that reads that list
 * and links the TabLayout to the pager, so the same position indexes the list, the tabs and the
 * pages. Selecting a tab restyles every tab through TabItemBean.setSelect, with only the chosen
 * one marked selected.
 */
package com.jalvibex.android.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.TabItemBean;
import com.jalvibex.android.fragment.MainBottomFragment;
import com.jalvibex.android.fragment.MainIndexFragment;
import com.jalvibex.android.fragment.MainMeFragment;
import com.jalvibex.android.fragment.ProivisionsFragment;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.util.ArrayList;

public class MainActivity extends MyBaseAppCompatActivity {
    /**
     * These names also serve as page titles, which become the tab text.
     */
    public static final String TAB_INDEX = "首页";
    public static final String TAB_GENERALIZE = "推广";
    public static final String TAB_ME = "我的";

    private MainBottomFragment mMainBottomFragment = null;
    private TabLayout tabBottom = null;
    private ViewPager vpMain = null;
    /**
     * Ordered tab descriptors: their order fixes the page order and the tab order, and
     * selectTabItem relies on item i belonging to tab i.
     */
    private ArrayList<TabItemBean> lstVPInfo = new ArrayList<>();
    private boolean isSelectTab = false;
    private boolean isSelectVP = false;

    /**
     * 初始化BaseActivity需要重写Override
     */
    @Override
    public void init(Bundle savedInstanceState) {
        mMainBottomFragment = new MainBottomFragment();
        tabBottom = (TabLayout) findViewById(R.id.tabBottom);
        vpMain = (ViewPager) findViewById(R.id.vpMain);

        // Each tab repeats the same steps: inflate its own copy of the tab layout, so no views are
        // shared between tabs, and record the colours and icons that setSelect switches between.
        TabItemBean tabItemBean = new TabItemBean(TAB_INDEX);
        tabItemBean.fragment = new MainIndexFragment();
        tabItemBean.viewTab = View.inflate(this,R.layout.tablayout_tabitem_bottom,null);
        tabItemBean.txtTab = (TextView)tabItemBean.viewTab.findViewById(R.id.tv);
        tabItemBean.imgTab = (ImageView) tabItemBean.viewTab.findViewById(R.id.imgTab);
        tabItemBean.textSelectColor = getResources().getColor(R.color.colorPrimaryText);
        tabItemBean.textColor = getResources().getColor(R.color.colorBottomText);
        tabItemBean.iconSelect = R.drawable.ico_mainbottom_index_select;
        tabItemBean.iconNormal = R.drawable.ico_mainbottom_index_normal;
        lstVPInfo.add(tabItemBean);

        tabItemBean = new TabItemBean(TAB_GENERALIZE);
        tabItemBean.fragment = new ProivisionsFragment();
        tabItemBean.viewTab = View.inflate(this,R.layout.tablayout_tabitem_bottom,null);
        tabItemBean.txtTab = (TextView)tabItemBean.viewTab.findViewById(R.id.tv);
        tabItemBean.imgTab = (ImageView) tabItemBean.viewTab.findViewById(R.id.imgTab);
        tabItemBean.textSelectColor = getResources().getColor(R.color.colorPrimaryText);
        tabItemBean.textColor = getResources().getColor(R.color.colorBottomText);
        tabItemBean.iconSelect = R.drawable.ico_mainbottom_generalize_select;
        tabItemBean.iconNormal = R.drawable.ico_mainbottom_generalize_normal;
        lstVPInfo.add(tabItemBean);

        tabItemBean = new TabItemBean(TAB_ME);
        tabItemBean.fragment = new MainMeFragment();
        tabItemBean.viewTab = View.inflate(this,R.layout.tablayout_tabitem_bottom,null);
        tabItemBean.txtTab = (TextView)tabItemBean.viewTab.findViewById(R.id.tv);
        tabItemBean.imgTab = (ImageView) tabItemBean.viewTab.findViewById(R.id.imgTab);
        tabItemBean.textSelectColor = getResources().getColor(R.color.colorPrimaryText);
        tabItemBean.textColor = getResources().getColor(R.color.colorBottomText);
        tabItemBean.iconSelect = R.drawable.ico_mainbottom_me_select;
        tabItemBean.iconNormal = R.drawable.ico_mainbottom_me_normal;
        lstVPInfo.add(tabItemBean);
    }

    /**
     * 判断是否可以获得到数据重写Override
     */
    @Override
    public void loadData() {

    }

    /**
     * 设置值重写Override
     */
    @Override
    public void setValue() {
        // Keeps up to two pages on each side of the current one alive; with three pages, every
        // fragment stays created while the user switches tabs.
        vpMain.setOffscreenPageLimit(2);
        tabBottom.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTabItem(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The adapter returns the fragment instances built in init rather than creating new ones,
        // so each page is the object held in lstVPInfo.
        vpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return lstVPInfo.get(position).fragment;
            }

            @Override
            public int getCount() {
                return lstVPInfo.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // setupWithViewPager uses this title as the text of each generated tab.
                return lstVPInfo.get(position).name;
            }
        });
        // Builds the tabs from the adapter's count and titles and keeps tab taps and page swipes
        // in sync in both directions.
        tabBottom.setupWithViewPager(vpMain);
    }

    /**
     * Adds one new tab per descriptor, each styled as unselected.
     */
    private void initTabItem(){
        for(TabItemBean tabItemBean : lstVPInfo){
            TabLayout.Tab tab = tabBottom.newTab();
            tabItemBean.setSelect(tab,false);

            tabBottom.addTab(tab);
        }
    }

    /**
     * Walks every tab and has its descriptor restyle it, selected only when it is the same Tab
     * object that was passed in; the list must hold at least as many items as there are tabs, or
     * get(i) throws.
     */
    private void selectTabItem(TabLayout.Tab tab){
        for(int i = 0; i<tabBottom.getTabCount(); i++){
            TabLayout.Tab mTab = tabBottom.getTabAt(i);
            TabItemBean tabItemBean = lstVPInfo.get(i);
            tabItemBean.setSelect(mTab,mTab == tab);
        }
    }

    /**
     * Same walk as above, but matched by position; for example selectIndex 2 highlights only the
     * third tab.
     */
    private void selectTabItem(int selectIndex){
        for(int i = 0; i<tabBottom.getTabCount(); i++){
            TabLayout.Tab mTab = tabBottom.getTabAt(i);
            TabItemBean tabItemBean = lstVPInfo.get(i);
            tabItemBean.setSelect(mTab,i == selectIndex);
        }
    }

    /**
     * 设置事件重写Override
     */
    @Override
    public void setEvent() {

    }

    /**
     * 获得界面布局，返回的是布局的ID,调用系统获得view方法本方法必须返回需要ID
     */
    @Override
    public int getView() {
        return R.layout.activity_main;
    }
}

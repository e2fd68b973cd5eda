/*
 * Builds a listing screen from four parts: a row of search, post and my-posts buttons, an ad image
 * sized from the screen, eight category buttons, and an embedded ListFragment of ProivisionBean
 * items loaded from the "/proivisions" path. init looks up the views and creates the list
 * fragments. setValue gives listFragment a path and an IListController and adds it to
 * R.id.flListFragment. setEvent wires each button to an activity, and loadData resizes the ad.
 * setValue, setEvent and loadData all read fields that init assigns, so init must run before them.
 */
package com.jalvibex.android.fragment;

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
import com.jalvibex.android.activity.ProivisionsListActivity;
import com.jalvibex.android.activity.ProivisionsMyPostActivity;
import com.jalvibex.android.activity.ProivisionsPostNewActivity;
import com.jalvibex.android.activity.ProivisionsSearchActivity;
import com.jalvibex.android.activity.WebActivity;
import com.jalvibex.android.bean.MenuBean;
import com.jalvibex.android.bean.ProivisionBean;
import com.jalvibex.android.myinterface.IListController;
import com.jalvibex.android.myinterface.IListLoad;
import com.jalvibex.android.utils.RecyclerParams;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.viewholder.ProivisionViewHolder;
import com.jalvibex.android.widget.CustomToast;
import com.jalvibex.android.widget.MyBaseAppCompatFragment;

import java.util.ArrayList;
import java.util.List;

import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.utils.ToolsUtils;

public class ProivisionsFragment extends MyBaseAppCompatFragment {

    private ListFragment<MenuBean> menuListFragment = null;
    /**
     * Created in init and set up in setValue; it is also passed to each ProivisionViewHolder that
     * the controller creates.
     */
    private ListFragment<ProivisionBean> listFragment = null;


    private LinearLayout llbtnSearch = null;
    private LinearLayout llbtnPostNew = null;
    private LinearLayout llbtnMyPost = null;
    private ImageView imgAd = null;
    /**
     * Eight category buttons; setEvent maps P1 to P8 onto the ids "1" to "8" for
     * ProivisionsListActivity.
     */
    private LinearLayout llbtnP1 = null;
    private LinearLayout llbtnP2 = null;
    private LinearLayout llbtnP3 = null;
    private LinearLayout llbtnP4 = null;
    private LinearLayout llbtnP5 = null;
    private LinearLayout llbtnP6 = null;
    private LinearLayout llbtnP7 = null;
    private LinearLayout llbtnP8 = null;

    /**
     * initMenus fills this with eight MenuBean entries, mapcode "1" to "8", each paired with the
     * ico_proivisions drawable of the same number. initMenus appends without clearing, so a second
     * init call would leave sixteen entries.
     */
    private ArrayList<MenuBean> lstMenus = new ArrayList<MenuBean>();

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_proivisions;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {

        initMenus();

        // Fresh list fragments are created on every init and replace any earlier ones, so setValue
        // must follow to give the new listFragment its path and controller.
        menuListFragment = new ListFragment<MenuBean>();
        listFragment = new ListFragment<ProivisionBean>();

        llbtnSearch = (LinearLayout) view.findViewById(R.id.llbtnSearch);
        llbtnPostNew = (LinearLayout) view.findViewById(R.id.llbtnPostNew);
        llbtnMyPost = (LinearLayout) view.findViewById(R.id.llbtnMyPost);

        imgAd = (ImageView) view.findViewById(R.id.imgAd);

        llbtnP1 = (LinearLayout) view.findViewById(R.id.llbtnP1);
        llbtnP2 = (LinearLayout) view.findViewById(R.id.llbtnP2);
        llbtnP3 = (LinearLayout) view.findViewById(R.id.llbtnP3);
        llbtnP4 = (LinearLayout) view.findViewById(R.id.llbtnP4);
        llbtnP5 = (LinearLayout) view.findViewById(R.id.llbtnP5);
        llbtnP6 = (LinearLayout) view.findViewById(R.id.llbtnP6);
        llbtnP7 = (LinearLayout) view.findViewById(R.id.llbtnP7);
        llbtnP8 = (LinearLayout) view.findViewById(R.id.llbtnP8);

    }

    @Override
    public void setValue() {

        // The path goes through Urls.disposeUri before the list fragment uses it; the response
        // string comes back through getItems below.
        listFragment.setPath(Urls.disposeUri("/proivisions"));
        // The controller decides how the list fragment lays out, parses, counts and reacts to its
        // rows; the fixed answers below set a single row type, no bottom item, and both refresh
        // and load-more switched off.
        listFragment.setListController(new IListController<ProivisionBean>() {

            @Override
            public RecyclerParams setRecyclerViewParams() {
                return new RecyclerParams() {
                    @Override
                    public LinearLayoutManager initParams(Context mContext, RecyclerView rclv) {
                        // 设置recyclerView相关属性，以及获取LayoutManager
                        rclv.setHasFixedSize(true);
                        // The LinearLayoutManager(Context) constructor gives a vertical list; the
                        // same manager is installed on the RecyclerView and returned to the
                        // caller.
                        LinearLayoutManager llyManager = new LinearLayoutManager(mContext);
                        rclv.setLayoutManager(llyManager);
                        rclv.setItemAnimator(new DefaultItemAnimator());
                        return llyManager;
                    }
                };
            }

            @Override
            public void getItems(String result, int page, IListLoad<ProivisionBean> iListLoad) {
                FLog.i("MainIndexFragment getItems" + page + result);

                ArrayList<ProivisionBean> lstBeans = new ArrayList<ProivisionBean>();

                FLog.i("loadItem json:" + result);
                FJson fjson = new FJson();
                fjson.addGenericityClass(ProivisionBean.class);
                try {
                    fjson.toObject(result, lstBeans);

                } catch (Exception e) {
                    // A parse failure is only printed, not rethrown, so the code below still runs.
                    e.printStackTrace();
                }

                // Always reached, so the list fragment gets a reply for every page, holding
                // whatever lstBeans contains after a failed parse, possibly nothing.
                iListLoad.loadOver(lstBeans, page);

            }

            @Override
            public int isLoadData() {
                return 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The row layout is inflated against parent without attaching it, as RecyclerView
                // requires; the holder also receives listFragment.
                return new ProivisionViewHolder<ProivisionBean>(mLayoutInflater.inflate(R.layout.rclvitem_index_proivision, parent, false), listFragment);
            }

            @Override
            public void onItemClick(View rootView, int position, int viewType, ProivisionBean bean) {
                // The detail address is the list path plus the item id, passed through
                // Urls.disposeUri; for example, id 12 becomes disposeUri("/proivisions/12").
                String uri = Urls.disposeUri("/proivisions/" + bean.id);
                // The value from Tools.disposeGetParams is appended to the uri it was computed
                // from, so it is added to the end and does not replace the uri.
                uri += Tools.disposeGetParams(uri);

                Intent newIntent = new Intent(mActivity, WebActivity.class);
                Bundle bundle = new Bundle();
                // WebActivity receives three extras: a fixed title, the detail url and isshare,
                // which is always true here.
                bundle.putString("title", "供应信息");
                bundle.putString("url", uri);
                bundle.putBoolean("isshare", true);
                newIntent.putExtras(bundle);
                mActivity.startActivity(newIntent);
            }

            @Override
            public void onItemLongClick(View rootView, int position, int viewType, ProivisionBean bean) {
            }

            @Override
            public int getItemViewType(int position, ProivisionBean bean, List<ProivisionBean> lstBeans) {
                // Every row reports view type 1, so onCreateViewHolder ignores viewType and always
                // builds a ProivisionViewHolder.
                return 1;
            }

            @Override
            public ProivisionBean getBottomItem() {
                // Returning null means no extra bottom row is supplied.
                return null;
            }

            @Override
            public boolean isRefresh() {
                return false;
            }

            @Override
            public boolean isLoadMore() {
                return false;
            }


            @Override
            public ProivisionBean getItem(int position, List<ProivisionBean> lstBeans) {
                // Indexes lstBeans directly, so position must lie between 0 and size minus 1,
                // which getItemCount below keeps true.
                return lstBeans.get(position);
            }

            @Override
            public int getItemCount(List<ProivisionBean> lstBeans) {
                return lstBeans.size();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy, LinearLayoutManager llyManager) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        // Attached only after the path and controller are set, so the fragment has both when it
        // starts.
        addFragment(R.id.flListFragment, listFragment);
    }

    @Override
    public void setEvent() {
        llbtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(getmActivity(), ProivisionsSearchActivity.class);
                getmActivity().startActivity(newIntent);
            }
        });
        llbtnPostNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting is allowed only when Tools.isUserActivate is true; otherwise a toast is
                // shown and no activity starts.
                if (Tools.isUserActivate()) {
                    Intent newIntent = new Intent(getmActivity(), ProivisionsPostNewActivity.class);
                    getmActivity().startActivity(newIntent);
                } else {
                    CustomToast.makeView(getmActivity(), "您的帐号未激活或已过期，请先激活。");
                }
            }
        });
        llbtnMyPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(getmActivity(), ProivisionsMyPostActivity.class);
                getmActivity().startActivity(newIntent);
            }
        });

        // Each category button starts ProivisionsListActivity with a title and a string id; P1 to
        // P8 use ids "1" to "8" in order.
        llbtnP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(getmActivity(), ProivisionsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "商务服务");
                bundle.putString("id", "1");
                newIntent.putExtras(bundle);
                getmActivity().startActivity(newIntent);
            }
        });
        llbtnP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(getmActivity(), ProivisionsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "尾货处理");
                bundle.putString("id", "2");
                newIntent.putExtras(bundle);
                getmActivity().startActivity(newIntent);
            }
        });
        llbtnP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(getmActivity(), ProivisionsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "酒店餐饮");
                bundle.putString("id", "3");
                newIntent.putExtras(bundle);
                getmActivity().startActivity(newIntent);
            }
        });
        llbtnP4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(getmActivity(), ProivisionsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "汽车配件");
                bundle.putString("id", "4");
                newIntent.putExtras(bundle);
                getmActivity().startActivity(newIntent);
            }
        });
        llbtnP5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(getmActivity(), ProivisionsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "互联网+");
                bundle.putString("id", "5");
                newIntent.putExtras(bundle);
                getmActivity().startActivity(newIntent);
            }
        });
        llbtnP6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(getmActivity(), ProivisionsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "旅游出行");
                bundle.putString("id", "6");
                newIntent.putExtras(bundle);
                getmActivity().startActivity(newIntent);
            }
        });
        llbtnP7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(getmActivity(), ProivisionsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "服装鞋帽");
                bundle.putString("id", "7");
                newIntent.putExtras(bundle);
                getmActivity().startActivity(newIntent);
            }
        });
        llbtnP8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(getmActivity(), ProivisionsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "酒水食品");
                bundle.putString("id", "8");
                newIntent.putExtras(bundle);
                getmActivity().startActivity(newIntent);
            }
        });

    }

    @Override
    public void loadData() {

        // The height is the first element returned by ToolsUtils.getScreenSize divided by 4.4,
        // truncated by the int cast; for example, 1080 / 4.4 = 245.45, which gives 245.
        int height = (int) (ToolsUtils.getScreenSize(mActivity)[0] / 4.4);

        // The ad's existing layout params are reused with only the height changed, and
        // setLayoutParams is called again so the change takes effect.
        ViewGroup.LayoutParams lp = imgAd.getLayoutParams();
        lp.height = height;
        imgAd.setLayoutParams(lp);

    }

    /**
     * Appends eight fixed menu entries in order, each a new MenuBean, so no entry is shared
     * between list slots.
     */
    private void initMenus() {

        MenuBean bean = new MenuBean();
        bean.name = "教育培训";
        bean.iconRes = R.drawable.ico_proivisions_1;
        bean.mapcode = "1";
        lstMenus.add(bean);

        bean = new MenuBean();
        bean.name = "互联网";
        bean.iconRes = R.drawable.ico_proivisions_2;
        bean.mapcode = "2";
        lstMenus.add(bean);

        bean = new MenuBean();
        bean.name = "汽车";
        bean.iconRes = R.drawable.ico_proivisions_3;
        bean.mapcode = "3";
        lstMenus.add(bean);

        bean = new MenuBean();
        bean.name = "母婴";
        bean.iconRes = R.drawable.ico_proivisions_4;
        bean.mapcode = "4";
        lstMenus.add(bean);

        bean = new MenuBean();
        bean.name = "餐饮";
        bean.iconRes = R.drawable.ico_proivisions_5;
        bean.mapcode = "5";
        lstMenus.add(bean);

        bean = new MenuBean();
        bean.name = "珠宝钻石";
        bean.iconRes = R.drawable.ico_proivisions_6;
        bean.mapcode = "6";
        lstMenus.add(bean);

        bean = new MenuBean();
        bean.name = "小商品";
        bean.iconRes = R.drawable.ico_proivisions_7;
        bean.mapcode = "7";
        lstMenus.add(bean);

        bean = new MenuBean();
        bean.name = "旅游";
        bean.iconRes = R.drawable.ico_proivisions_8;
        bean.mapcode = "8";
        lstMenus.add(bean);

    }

}

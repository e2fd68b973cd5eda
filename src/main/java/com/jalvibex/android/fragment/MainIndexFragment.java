/*
 * Builds the home screen: init looks up the menu buttons and images and creates two child
 * fragments, and setValue attaches an ad fragment and a list fragment, configures the list to load
 * items from the "/proivisions/generalize" path, and wires each button to open an activity or show
 * a toast. When the list's first non-empty batch arrives, runProivisions starts a one-second Timer
 * loop that smooth-scrolls the list one item forward every fourth tick. The fields runnowtime,
 * runshowposition, timer and timerTask are the state that loop shares with onScrolled and onPause.
 * onResume sizes two images and the top padding from the screen size, and onPause stops the loop
 * under the same lock that runProivisions holds.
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
import com.jalvibex.android.activity.DemandsActivity;
import com.jalvibex.android.activity.GatherActivity;
import com.jalvibex.android.activity.MarketingBookActivity;
import com.jalvibex.android.activity.NoteActivity;
import com.jalvibex.android.activity.ProivisionsActivity;
import com.jalvibex.android.activity.ServiceActivity;
import com.jalvibex.android.activity.SokingActivity;
import com.jalvibex.android.activity.WebActivity;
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
import java.util.Timer;
import java.util.TimerTask;

import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.utils.ToolsUtils;

public class MainIndexFragment extends MyBaseAppCompatFragment{

    private LinearLayout llIndex = null;
    private LinearLayout llbtnService = null;
    private LinearLayout llbtnFeedbacks = null;
    private LinearLayout llbtnSoking = null;
    private LinearLayout llbtnMap = null;
    private LinearLayout llbtnNote = null;
    private LinearLayout llbtnHelp = null;
    private LinearLayout llbtnMarketingBook = null;
    private LinearLayout llbtnProivisions = null;
    private LinearLayout llbtnDemands = null;
    private LinearLayout llbtnSupperzzle = null;
    private ImageView imgSupperzzle = null;
    private LinearLayout llbtnExhibition = null;
    private ImageView imgExhibition = null;

    private IndexADFragment mIndexADFragment = null;
    private ListFragment<ProivisionBean> mListFragment = null;

    /**
     * Countdown of one-second ticks until the next automatic scroll; the scroll fires on the tick
     * that finds it at 0, after which it wraps back to RUNPROIVISIONTIME.
     */
    private int runnowtime = RUNPROIVISIONTIME;
    public static final int RUNPROIVISIONTIME = 3;

    /**
     * Adapter position of the item last scrolled to automatically; it wraps to 0 after the last
     * item.
     */
    private int runshowposition = 0;

    /**
     * Every tick replaces the Timer and its TimerTask together with fresh one-shot instances;
     * onPause cancels and nulls both, and getItems treats a null timer as the loop not running.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_main_index;
    }



    /**
     * setValue and onResume dereference the views found here, so they need this method to have run
     * first; the two child fragments are only created here and are attached in setValue.
     */
    @Override
    public void init(View v, Bundle savedInstanceState) {

        llIndex = (LinearLayout) v.findViewById(R.id.llIndex);

        llbtnService = (LinearLayout) v.findViewById(R.id.llbtnService);
        llbtnFeedbacks = (LinearLayout) v.findViewById(R.id.llbtnFeedbacks);
        llbtnSoking = (LinearLayout) v.findViewById(R.id.llbtnSoking);
        llbtnMap = (LinearLayout) v.findViewById(R.id.llbtnMap);
        llbtnNote = (LinearLayout) v.findViewById(R.id.llbtnNote);
        llbtnHelp = (LinearLayout) v.findViewById(R.id.llbtnHelp);
        llbtnMarketingBook = (LinearLayout) v.findViewById(R.id.llbtnMarketingBook);
        llbtnProivisions = (LinearLayout) v.findViewById(R.id.llbtnProivisions);
        llbtnDemands = (LinearLayout) v.findViewById(R.id.llbtnDemands);
        llbtnSupperzzle = (LinearLayout) v.findViewById(R.id.llbtnSupperzzle);
        imgSupperzzle = (ImageView) v.findViewById(R.id.imgSupperzzle);
        llbtnExhibition = (LinearLayout) v.findViewById(R.id.llbtnExhibition);
        imgExhibition = (ImageView) v.findViewById(R.id.imgExhibition);
        mIndexADFragment = new IndexADFragment();
        mListFragment = new ListFragment<>();
    }

    @Override
    public void setValue() {
        addFragment(R.id.flAD,mIndexADFragment);
        // Path and controller are set before the list fragment is attached below, so it has both
        // when it first loads.
        mListFragment.setPath(Urls.disposeUri("/proivisions/generalize"));
        // The controller returns false for refresh and load-more, reports a single view type and
        // no bottom item, and turns each item click into a web page.
        mListFragment.setListController(new IListController<ProivisionBean>() {
            @Override
            public int isLoadData() {
                return 1;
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
            public RecyclerParams setRecyclerViewParams() {
                return new RecyclerParams() {
                    @Override
                    public LinearLayoutManager initParams(Context context, RecyclerView rclv) {
                        rclv.setHasFixedSize(true);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        rclv.setLayoutManager(mLayoutManager);
                        rclv.setItemAnimator(new DefaultItemAnimator());
                        return mLayoutManager;
                    }
                };
            }

            @Override
            public void getItems(String json, int page, IListLoad<ProivisionBean> iListLoad) {
                FLog.i("MainIndexFragment getItems"+page+json);
                ArrayList<ProivisionBean> list = new ArrayList<ProivisionBean>();
                FLog.i("loadItem json:" + json);
                // The JSON is parsed into ProivisionBean objects; if parsing throws, only the
                // stack trace is printed and whatever list results, possibly empty, is still
                // handed on.
                FJson fjson = new FJson();
                fjson.addGenericityClass(ProivisionBean.class);
                try {
                    fjson.toObject(json, list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // loadOver receives the list before the timer check, so the first auto-scroll tick
                // can read a non-zero item count.
                iListLoad.loadOver(list, page);
                // start the auto-scroll loop once the first items arrive
                if(timer == null && list.size() > 0){
                    runProivisions();
                }
            }

            @Override
            public int getItemCount(List<ProivisionBean> items) {
                return items.size();
            }

            @Override
            public ProivisionBean getItem(int position, List<ProivisionBean> items) {
                return items.get(position);
            }

            @Override
            public ProivisionBean getBottomItem() {
                return null;
            }

            @Override
            public int getItemViewType(int position, ProivisionBean item, List<ProivisionBean> items) {
                // Every item reports view type 1, the only case onCreateViewHolder builds a holder
                // for; any other type would leave vh null.
                return 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FLog.i("onCreateViewHolder:"+viewType);
                RecyclerView.ViewHolder vh = null;
                switch (viewType){
                    case 1:
                        View downItem = mLayoutInflater.inflate(R.layout.rclvitem_index_proivision, parent, false);
                        vh= new ProivisionViewHolder<ProivisionBean>(downItem,mListFragment);
                        break;
                }
                return vh;
            }

            @Override
            public void onItemClick(View view, int position, int viewType, ProivisionBean item) {

                // For an item with id 42, the path "/proivisions/42" goes through Urls.disposeUri,
                // and the query string from Tools.disposeGetParams for that URI is appended.
                String uri = Urls.disposeUri("/proivisions/"+item.id);
                String url = uri+Tools.disposeGetParams(uri);

                Intent mainIntent = new Intent(mActivity, WebActivity.class);
                Bundle bun = new Bundle();
                bun.putString("title","为您推荐");
                bun.putString("url",url);
                // The page opens with sharing enabled, unlike the help page opened below.
                bun.putBoolean("isshare",true);
                mainIntent.putExtras(bun);
                mActivity.startActivity(mainIntent);
            }

            @Override
            public void onItemLongClick(View view, int position, int viewType, ProivisionBean item) {

            }

            @Override
            public void onScrolled(RecyclerView rclv, int dx, int dy, LinearLayoutManager mLinearLayoutManager) {
                // user scrolling delays the next automatic scroll
                runnowtime = RUNPROIVISIONTIME;
            }

            @Override
            public void onScrollStateChanged(RecyclerView rclv, int newState) {

            }
        });
        // The list fragment goes into its own container, separate from the ad fragment placed in
        // flAD above.
        addFragment(R.id.flProivisionGeneralize,mListFragment);

        llbtnService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getmActivity(), ServiceActivity.class);
                getmActivity().startActivity(mainIntent);
            }
        });

        // This button, llbtnSupperzzle and llbtnExhibition only show the same toast and open no
        // screen.
        llbtnFeedbacks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast.makeView(getmActivity(), "系统升级中，敬请期待！");
            }
        });

        llbtnSoking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getmActivity(), SokingActivity.class);
                getmActivity().startActivity(mainIntent);
            }
        });

        llbtnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getmActivity(), GatherActivity.class);
                getmActivity().startActivity(mainIntent);
            }
        });

        llbtnNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getmActivity(), NoteActivity.class);
                getmActivity().startActivity(mainIntent);
            }
        });

        // Opens the help page at a fixed URL in WebActivity, with a fixed title and no isshare
        // flag.
        llbtnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bun = new Bundle();
                bun.putString("title","使用帮助");
                bun.putString("url","http://www.webapp.example/bangzhuzhongxin.html");
                Intent mainIntent = new Intent(getmActivity(), WebActivity.class);
                mainIntent.putExtras(bun);
                getmActivity().startActivity(mainIntent);
            }
        });

        llbtnMarketingBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getmActivity(), MarketingBookActivity.class);
                getmActivity().startActivity(mainIntent);
            }
        });

        llbtnProivisions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getmActivity(), ProivisionsActivity.class);
                getmActivity().startActivity(mainIntent);
            }
        });

        llbtnDemands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getmActivity(), DemandsActivity.class);
                getmActivity().startActivity(mainIntent);
            }
        });

        llbtnSupperzzle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast.makeView(getmActivity(), "系统升级中，敬请期待！");
            }
        });
        llbtnExhibition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast.makeView(getmActivity(), "系统升级中，敬请期待！");
            }
        });
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void loadData() {

    }


    /**
     * Both images get a height of a quarter of the first value from getScreenSize, and the top
     * padding is three fifths of it; for 1080 that gives 270 and 648, and the bottom padding is
     * forced to 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        float[] screen = ToolsUtils.getScreenSize(mActivity);
        int width = (int) (screen[0]/2/2);
        FLog.i("imgSupperzzle.getWidth():"+width);

        ViewGroup.LayoutParams param = imgSupperzzle.getLayoutParams();
        param.height = width;
        imgSupperzzle.setLayoutParams(param);

        param = imgExhibition.getLayoutParams();
        param.height = width;
        imgExhibition.setLayoutParams(param);

        int paddingTop = (int) (screen[0]/5*3);
        llIndex.setPadding(llIndex.getPaddingLeft(),paddingTop,llIndex.getPaddingRight(),0);
    }

    /**
     * Runs under the same lock as runProivisions, so the loop cannot reschedule itself partway
     * through this cancellation; a tick already queued sees timerTask no longer equal to itself
     * and stops.
     */
    @Override
    public synchronized void onPause() {
        super.onPause();
        if(timer != null){
            timer.cancel();
            timer=null;
        }
        if(timerTask != null){
            timerTask.cancel();
            timerTask=null;
        }
    }

    /**
     * Ticks once a second; every RUNPROIVISIONTIME + 1 ticks the list scrolls to the next item.
     */
    public synchronized void runProivisions(){
        // The item-count check skips scrolling while the list is empty, which also keeps the
        // modulo below from dividing by zero.
        if(runnowtime == 0 && mListFragment.getItemCount() > 0){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Scrolling touches the RecyclerView, so it is posted to the UI thread rather
                    // than run on the Timer thread; with 5 items the position moves 1, 2, 3, 4, 0.
                    runshowposition = ++runshowposition%mListFragment.getItemCount();
                    mListFragment.rclvList.smoothScrollToPosition(runshowposition);
                }
            });
        }
        // Decrementing after the check makes the cycle 3, 2, 1, 0, then -1, which wraps back to 3.
        runnowtime--;
        if(runnowtime < 0){
            runnowtime = RUNPROIVISIONTIME;
        }
        // Cancelling the previous one-shot timer first keeps a single Timer thread alive, since
        // each tick creates a new one.
        if(timer != null){
            timer.cancel();
            timer=null;
        }
        if(timerTask != null){
            timerTask.cancel();
            timerTask=null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A tick that onPause or a newer tick has cancelled ends the loop here.
                synchronized (MainIndexFragment.this) {
                    if (timerTask == this) runProivisions();
                }
            }
        };
        // A one-shot delay of 1000 ms; the task calls this method again, which makes the repeating
        // loop.
        timer.schedule(timerTask,1000);
    }

}

/*
 * Serves as the entry screen after login. It reads the saved user id and auth token and sends the
 * user to LoginActivity if either is missing or the server rejects them; otherwise it builds the
 * tab descriptors and attaches the bottom bar fragment. gotoLogin sends two independent posts: the
 * user-info request gates the UI setup through an ICallback run on the UI thread, while the
 * today-count request only fills a shared counter. Loaded user data is kept in the StorageUtils
 * singleton. Here the tabs hold fragment classes, and showFragment swaps the main area by index.
 */
package com.jalvibex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvibex.android.R;
import com.jalvibex.android.bean.TabItemBean;
import com.jalvibex.android.bean.TodayCountBean;
import com.jalvibex.android.bean.UserBean;
import com.jalvibex.android.fragment.MainBottomFragment;
import com.jalvibex.android.fragment.MainIndexFragment;
import com.jalvibex.android.fragment.MainMeFragment;
import com.jalvibex.android.fragment.ProivisionsFragment;
import com.jalvibex.android.myinterface.ICallback;
import com.jalvibex.android.utils.StorageUtils;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.widget.CustomToast;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import zf.tools.toolslibrary.connection.OKHttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.sharedpreferences.SPUtils;

public class MainClickActivity extends MyBaseAppCompatActivity {
    /**
     * Tab labels, in the same order as the descriptors built in init.
     */
    public static final String TAB_INDEX = "首页";
    public static final String TAB_GENERALIZE = "推广";
    public static final String TAB_ME = "我的";

    private MainBottomFragment mMainBottomFragment = null;
    /**
     * Filled only after the server confirms the session, so showFragment must not be called before
     * then: an index into the empty list throws.
     */
    private ArrayList<TabItemBean> lstVPInfo = new ArrayList<>();

    /**
     * 初始化BaseActivity需要重写Override
     */
    @Override
    public void init(Bundle savedInstanceState) {
        // All UI setup waits inside this callback, which gotoLogin runs only after the user-info
        // request returns a valid user.
        gotoLogin(new ICallback() {
            @Override
            public void callback() {
                super.callback();
                FLog.i("asdfasdf");
                mMainBottomFragment = new MainBottomFragment();

                TabItemBean tabItemBean = new TabItemBean(TAB_INDEX);
                // Tabs store fragment classes rather than instances; showFragment hands the class
                // to the base helper.
                tabItemBean.fragmentClass = MainIndexFragment.class;
                tabItemBean.viewTab = View.inflate(getmActivity(), R.layout.tablayout_tabitem_bottom, null);
                tabItemBean.txtTab = (TextView) tabItemBean.viewTab.findViewById(R.id.tv);
                tabItemBean.imgTab = (ImageView) tabItemBean.viewTab.findViewById(R.id.imgTab);
                tabItemBean.textSelectColor = getResources().getColor(R.color.colorPrimaryText);
                tabItemBean.textColor = getResources().getColor(R.color.colorBottomText);
                tabItemBean.iconSelect = R.drawable.ico_mainbottom_index_select;
                tabItemBean.iconNormal = R.drawable.ico_mainbottom_index_normal;
                lstVPInfo.add(tabItemBean);

                tabItemBean = new TabItemBean(TAB_GENERALIZE);
                tabItemBean.fragmentClass = ProivisionsFragment.class;
                tabItemBean.viewTab = View.inflate(getmActivity(), R.layout.tablayout_tabitem_bottom, null);
                tabItemBean.txtTab = (TextView) tabItemBean.viewTab.findViewById(R.id.tv);
                tabItemBean.imgTab = (ImageView) tabItemBean.viewTab.findViewById(R.id.imgTab);
                tabItemBean.textSelectColor = getResources().getColor(R.color.colorPrimaryText);
                tabItemBean.textColor = getResources().getColor(R.color.colorBottomText);
                tabItemBean.iconSelect = R.drawable.ico_mainbottom_generalize_select;
                tabItemBean.iconNormal = R.drawable.ico_mainbottom_generalize_normal;
                lstVPInfo.add(tabItemBean);

                tabItemBean = new TabItemBean(TAB_ME);
                tabItemBean.fragmentClass = MainMeFragment.class;
                tabItemBean.viewTab = View.inflate(getmActivity(), R.layout.tablayout_tabitem_bottom, null);
                tabItemBean.txtTab = (TextView) tabItemBean.viewTab.findViewById(R.id.tv);
                tabItemBean.imgTab = (ImageView) tabItemBean.viewTab.findViewById(R.id.imgTab);
                tabItemBean.textSelectColor = getResources().getColor(R.color.colorPrimaryText);
                tabItemBean.textColor = getResources().getColor(R.color.colorBottomText);
                tabItemBean.iconSelect = R.drawable.ico_mainbottom_me_select;
                tabItemBean.iconNormal = R.drawable.ico_mainbottom_me_normal;
                lstVPInfo.add(tabItemBean);

                // The bottom bar is attached only once all three descriptors are in the list.
                getmActivity().addFragment(R.id.flBottom, mMainBottomFragment);
            }
        });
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
        // The bottom fragment is created only inside the login callback, which waits for a network
        // reply, so it can still be null here; in that case nothing is added.
        if(mMainBottomFragment != null)
            addFragment(R.id.flBottom,mMainBottomFragment);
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
        return R.layout.activity_mainclick;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FLog.i("onActivityResult:"+requestCode+","+resultCode);
        // Request code 1 combined with RESULT_OK logs the user out through Tools.logout; any other
        // code or result is ignored.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                Tools.logout(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the image loader's memory cache when this screen is destroyed.
        ImageLoader.getInstance().clearMemoryCache();
    }

    public void showFragment(int index){
        // The index follows list order: 0 is TAB_INDEX, 1 is TAB_GENERALIZE, 2 is TAB_ME; the
        // chosen class is shown in the flMain container.
        showFragment(R.id.flMain,lstVPInfo.get(index).fragmentClass);
    }

    /**
     * Loads the saved session into the StorageUtils singleton and picks a path: with no session
     * the user goes to LoginActivity, otherwise the server is asked to confirm it.
     */
    private void gotoLogin(final ICallback iCallback){
        final SPUtils spUtils = new SPUtils(this);
        final StorageUtils su = StorageUtils.getInstance();
        // When nothing has been saved, the defaults 0L and "" are returned, and the check below
        // treats these as no session.
        su.userid = spUtils.getValue("key_user_id",0L);
        su.userauth = spUtils.getValue("key_userauth","");
        FLog.i("userid:"+su.userid);
        // Either a zero id or an empty token counts as no session; finish() removes this screen so
        // Back does not return to an empty page.
        if(su.userid == 0 || "".equals(su.userauth)){
            mIntent = new Intent(this,LoginActivity.class);
            startActivity(mIntent);
            finish();
        }else{
            FLog.i("需要获取用户信息");
            HashMap<String,String> mapGetMyInfo = new HashMap<>();
            // The id is sent as a decimal string; for example 42L is sent as "42".
            mapGetMyInfo.put("user_id",su.userid+"");
            mapGetMyInfo.put("userauth",su.userauth);
            OKHttpConnection.post(Urls.disposeUri("/users/myinfo"),mapGetMyInfo, new okhttp3.Callback(){
                @Override
                public void onFailure(Call call, IOException e) {
                    mIntent = new Intent(getmActivity(),LoginActivity.class);
                    startActivity(mIntent);
                    getmActivity().finish();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    FLog.i("user/myinfo json:" + json);
                    UserBean myJson= new UserBean();
                    FJson myfjson = new FJson();
                    try {
                        myfjson.toObject(json, myJson);
                        // A positive id means the token was accepted: the user is cached and the
                        // UI callback is posted to the main thread, because this code runs on a
                        // network thread.
                        if(myJson.id > 0 ){
                            su.user = myJson;
                            getmActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iCallback.callback();
                                }
                            });
                        }else{
                            // For a rejected session both stored values are reset to their
                            // defaults, so the next launch goes straight to LoginActivity without
                            // a request.
                            spUtils.setValue("key_user_id",0L);
                            spUtils.setValue("key_userauth","");
                            getmActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomToast.makeView(getmActivity(),"登录信息错误，请重新登录");
                                    mIntent = new Intent(getmActivity(),LoginActivity.class);
                                    startActivity(mIntent);
                                    getmActivity().finish();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse error is handled like a network failure: the user is sent to
                        // LoginActivity.
                        onFailure(call, new IOException(e));
                    }
                }
            });

            // This request is sent alongside the user-info request, and the two replies can arrive
            // in either order; on failure nothing happens and the counter keeps its old value.
            HashMap<String,String> params = new HashMap<>();
            params.put("user_id",su.userid+"");
            params.put("userauth",su.userauth);
            OKHttpConnection.post(Urls.disposeUri("/maps/todaycount"),params,new okhttp3.Callback(){
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    FLog.i("MAP_TODAYCOUNT json:" + json);
                    TodayCountBean myJson= new TodayCountBean();
                    FJson myfjson = new FJson();
                    try {
                        myfjson.toObject(json, myJson);
                        // Only the count is kept; if parsing throws, the previous value stays.
                        storageUtils.todaycount = myJson.count;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}

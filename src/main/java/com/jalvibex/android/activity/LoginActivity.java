/*
 * Shows a phone and password login form, checks both fields locally, then posts them with a device
 * id to the login endpoint. On success it saves the returned user id and auth token in shared
 * preferences, opens MainClickActivity and closes itself. The isLogining flag is the shared state:
 * the login click sets it before calling login(), and the validation, failure and reply paths
 * clear it so another tap is accepted. Network callbacks arrive off the UI thread, so toasts and
 * navigation are posted back with runOnUiThread.
 */
package com.jalvibex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.ErrInfoLoginBean;
import com.jalvibex.android.bean.LoginBean;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.widget.CustomToast;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import zf.tools.toolslibrary.connection.OKHttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.sharedpreferences.SPUtils;
import zf.tools.toolslibrary.utils.NavigationBarUtils;
import zf.tools.toolslibrary.utils.StatusBarUtils;

public class LoginActivity extends MyBaseAppCompatActivity {
    private EditText edtPhone = null;
    private EditText edtPassword = null;
    private TextView txtbtnLogin = null;
    private TextView txtbtnRegister = null;
    private ScrollView scrvScroll = null;
    /**
     * True while a login attempt is running, so repeated taps send no duplicate request; set by
     * the click listener and cleared by validation failures or by the network callbacks.
     */
    private boolean isLogining = false;

    /**
     * 初始化基类(可以不用修改)
     */
    @Override
    public void baseInit() {
        super.baseInit();
        NavigationBarUtils.setNavigationBarTransparent(getWindow());

    }

    /**
     * 初始化BaseActivity需要重写Override
     */
    @Override
    public void init(Bundle savedInstanceState) {
        edtPhone = (EditText)findViewById(R.id.edtPhone);
        edtPassword = (EditText)findViewById(R.id.edtPassword);
        txtbtnLogin = (TextView)findViewById(R.id.txtbtnLogin);
        txtbtnRegister = (TextView)findViewById(R.id.txtbtnRegister);
        scrvScroll = (ScrollView)findViewById(R.id.scrvScroll);
        StatusBarUtils.setScrollMove(this,scrvScroll);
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

    }

    /**
     * 设置事件重写Override
     */
    @Override
    public void setEvent() {
        //登录
        txtbtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one attempt may run at a time: the flag is set before login() runs, so a
                // second tap during validation or the network call is ignored.
                if(!isLogining){
                    isLogining = true;
                    login();
                }
            }
        });

        //注册
        txtbtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIntent is an inherited field reused for navigation; this screen is not
                // finished, so Back from registration returns here.
                mIntent = new Intent(getmActivity(),RegisterActivity.class);
                getmActivity().startActivity(mIntent);
            }
        });
    }

    /**
     * 获得界面布局，返回的是布局的ID,调用系统获得view方法本方法必须返回需要ID
     */
    @Override
    public int getView() {
        return R.layout.activity_login;
    }




    /**
     * 登录
     */
    public void login(){
        String phone = edtPhone.getText().toString();
        String password = edtPassword.getText().toString();
        // The device id is read before validation and sent with the credentials.
        String deviceid = Tools.getDeviceID(this);
        // Only the length is checked, so any 11-character input passes, while 10 or 12 characters
        // show the toast; the flag is reset before returning so the button works again.
        if(phone.length() != 11){
            CustomToast.makeView(getmActivity(),"请输入正确的手机号码");
            isLogining = false;
            return;
        }else if(!(6<=password.length() && password.length()<=20)){
            CustomToast.makeView(getmActivity(),"密码格式错误");
            isLogining = false;
            return;
        }else{
            HashMap<String,String> params = new HashMap<>();
            params.put("phone",phone);
            params.put("password",password);
            params.put("deviceid",deviceid);

            // The post is asynchronous: login() returns at once and the result arrives later in
            // these callbacks on a background thread.
            OKHttpConnection.post(Urls.disposeUri("/users/login"),params,new okhttp3.Callback(){
                @Override
                public void onFailure(Call call, IOException e) {
                    getmActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the flag on the UI thread lets the user tap login again to
                            // retry.
                            isLogining = false;
                            CustomToast.makeView(getmActivity(),"登录失败");
                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read only once, so it is consumed here into a string for
                    // parsing.
                    String json = response.body().string();
                    LoginBean myJson= new LoginBean();
                    FJson myfjson = new FJson();
                    try {
                        myfjson.toObject(json, myJson);
                        // msg equal to 1 marks success; any other value means the reply carries
                        // errinfo to show.
                        if(myJson.msg == 1){
                            // These keys are the ones MainClickActivity.gotoLogin reads at
                            // startup; it needs a non-zero id and a non-empty token, or it sends
                            // the user back here.
                            SPUtils spUtils = new SPUtils(getmActivity());
                            spUtils.setValue("key_user_id",myJson.user_id);
                            spUtils.setValue("key_userauth",myJson.userauth);
                            getmActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomToast.makeView(getmActivity(),"登录成功！");
                                    // Finishing the login screen keeps Back on the main screen
                                    // from returning to it.
                                    mIntent = new Intent(getmActivity(),MainClickActivity.class);
                                    getmActivity().startActivity(mIntent);
                                    getmActivity().finish();
                                }
                            });
                        }else{
                            ErrInfoLoginBean errJson= new ErrInfoLoginBean();
                            // errinfo holds a nested JSON string, parsed into a list of messages
                            // per field.
                            myfjson.toObject(myJson.errinfo,errJson);
                            String errinfo = "";
                            // For each field only the last message in its list is kept, each on
                            // its own line; for example phone ["a","b"] and password ["c"] give
                            // "\r\nb\r\nc", and empty lists add nothing.
                            if(errJson.phone.size() > 0){
                                errinfo += "\r\n" + errJson.phone.get(errJson.phone.size()-1);
                            }
                            if(errJson.password.size() > 0){
                                errinfo += "\r\n" + errJson.password.get(errJson.password.size()-1);
                            }
                            if(errJson.isenable.size() > 0){
                                errinfo += "\r\n" + errJson.isenable.get(errJson.isenable.size()-1);
                            }
                            if(errJson.deviceid.size() > 0){
                                errinfo += "\r\n" + errJson.deviceid.get(errJson.deviceid.size()-1);
                            }
                            // An effectively final copy is needed so the anonymous Runnable can
                            // capture the text.
                            final String finalErrinfo = errinfo;
                            getmActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomToast.makeView(getmActivity(),"错误信息："+finalErrinfo,1);
                                }
                            });
                        }
                        // Reached for both success and error replies, so a new attempt is allowed
                        // either way; this runs on the callback thread.
                        isLogining = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse problem, such as malformed JSON or a missing error list, goes
                        // through onFailure, which shows the generic failure toast and clears the
                        // flag.
                        onFailure(call, new IOException(e));
                    }
                }
            });
        }
    }
}

/*
 * Registers a new account by phone number, SMS code and password. Each of the two flows is guarded
 * by a flag that the click handler sets before the call. getCode checks the phone number, posts it
 * to /users/phonecode and, on success, runs a countdown of the server-given interval while the
 * button stays locked. register checks the phone number and the password length, then posts the
 * whole form with the device id. On success it closes the screen; otherwise it shows the last
 * server message for each field. Network callbacks arrive off the UI thread, so every toast and
 * view change is posted through runOnUiThread.
 */
package com.jalvibex.android.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.ErrInfoRegisterBean;
import com.jalvibex.android.bean.PhoneCodeBean;
import com.jalvibex.android.bean.ResultMsgBean;
import com.jalvibex.android.fragment.NavigationFragment;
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

/**
 * 注册
 */
public class RegisterActivity extends MyBaseAppCompatActivity {
    /** fragment-导航 */
    private NavigationFragment navigationFragment = null;
    private EditText edtPhone = null;
    private EditText edtPhoneCode = null;
    private EditText edtPassword = null;
    private EditText edtPasswordConfirmation = null;
    private TextView txtbtnGetCode = null;
    private TextView txtbtnRegister = null;
    /** 获取验证码中或倒计时中 */
    private boolean isGetCoding = false;
    /** 注册中 */
    private boolean isRegistering = false;

    @Override
    public void init(Bundle savedInstanceState) {
        navigationFragment = new NavigationFragment();
        edtPhone = (EditText)findViewById(R.id.edtPhone);
        edtPhoneCode = (EditText)findViewById(R.id.edtPhoneCode);
        edtPassword = (EditText)findViewById(R.id.edtPassword);
        edtPasswordConfirmation = (EditText)findViewById(R.id.edtPasswordConfirmation);
        txtbtnGetCode = (TextView)findViewById(R.id.txtbtnGetCode);
        txtbtnRegister = (TextView)findViewById(R.id.txtbtnRegister);
    }

    @Override
    public void setValue() {
        navigationFragment.setTitle("注册");
        addFragment(R.id.flNavigation, navigationFragment);
    }

    @Override
    public void setEvent() {
        //获取验证码
        txtbtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the request so that repeated taps send only one. getCode
                // clears it on bad input, on network failure or on an error reply; after success
                // only the countdown's onFinish clears it.
                if(!isGetCoding){
                    isGetCoding = true;
                    getCode();
                }
            }
        });

        //注册
        txtbtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard for registering. register clears the flag on bad input or failure,
                // and the response handler clears it once a reply arrives.
                if(!isRegistering){
                    isRegistering = true;
                    register();
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getView() {
        return R.layout.activity_register;
    }

    /**
     * 获取验证码
     */
    public void getCode(){
        String phone = edtPhone.getText().toString();
        // Only the length is checked: any 11-character text passes here and the server decides
        // whether it is a valid number.
        if(phone.length() != 11){
            CustomToast.makeView(getmActivity(),"请输入正确的手机号码");
            isGetCoding = false;
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("phone",phone);
        OKHttpConnection.post(Urls.disposeUri("/users/phonecode"),params,new okhttp3.Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls onFailure on a background thread, so the flag reset and the toast
                // are posted to the UI thread, where the click handler reads the flag.
                getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isGetCoding = false;
                        CustomToast.makeView(getmActivity(),"获取验证码失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                FLog.i("phonecode json:" + json);
                final PhoneCodeBean myJson = new PhoneCodeBean();
                try {
                    // If parsing throws, myJson keeps its initial field values, and the msg check
                    // below decides from those.
                    new FJson().toObject(json, myJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A msg of 1 means the code was sent; any other value shows errinfo and
                        // unlocks the button at once.
                        if(myJson.msg == 1){
                            CustomToast.makeView(getmActivity(),"验证码已发送");
                            //倒计时，结束前不能再次获取
                            new CountDownTimer(myJson.intervaltime * 1000L, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Adding 999 before dividing rounds up: 59400 ms left shows
                                    // "60秒" and 400 ms shows "1秒", so the label never reads 0
                                    // before onFinish resets it.
                                    txtbtnGetCode.setText((millisUntilFinished + 999) / 1000 + "秒");
                                }

                                @Override
                                public void onFinish() {
                                    txtbtnGetCode.setText("获取验证码");
                                    // After a successful request, this is the only place where the
                                    // button is unlocked.
                                    isGetCoding = false;
                                }
                            }.start();
                        }else{
                            isGetCoding = false;
                            CustomToast.makeView(getmActivity(),"错误信息："+myJson.errinfo,1);
                        }
                    }
                });
            }
        });
    }

    /**
     * 注册
     */
    public void register(){
        String phone = edtPhone.getText().toString();
        String password = edtPassword.getText().toString();
        // The phone number must be exactly 11 characters, and the password from 6 to 20 inclusive:
        // 5 characters is rejected, 20 is accepted.
        if(phone.length() != 11){
            CustomToast.makeView(getmActivity(),"请输入正确的手机号码");
            isRegistering = false;
            return;
        }else if(!(6<=password.length() && password.length()<=20)){
            CustomToast.makeView(getmActivity(),"密码格式错误");
            isRegistering = false;
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("phone",phone);
        // The code and the confirmation password are not checked here; they are sent as typed and
        // the server validates them.
        params.put("phonecode",edtPhoneCode.getText().toString());
        params.put("password",password);
        params.put("password_confirmation",edtPasswordConfirmation.getText().toString());
        // The device id goes with the form and can come back with its own errors in
        // errJson.deviceid.
        params.put("deviceid",Tools.getDeviceID(this));

        OKHttpConnection.post(Urls.disposeUri("/users/register"),params,new okhttp3.Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isRegistering = false;
                        CustomToast.makeView(getmActivity(),"注册失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                FLog.i("register json:" + json);
                ResultMsgBean myJson = new ResultMsgBean();
                FJson myfjson = new FJson();
                // The flag is cleared as soon as a reply arrives and before parsing, so a reply
                // that fails to parse does not leave the button locked.
                isRegistering = false;
                try {
                    // If parsing throws, control jumps to the catch, and no toast is shown for
                    // that reply.
                    myfjson.toObject(json, myJson);
                    if(myJson.msg == 1){
                        getmActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.makeView(getmActivity(),"注册成功");
                                // On success, closing the screen returns the user to the previous
                                // activity.
                                getmActivity().finish();
                            }
                        });
                    }else{
                        ErrInfoRegisterBean errJson = new ErrInfoRegisterBean();
                        // On failure errinfo is parsed a second time, into per-field message
                        // lists.
                        myfjson.toObject(myJson.errinfo, errJson);
                        String errinfo = "";
                        // 每个字段只显示最后一条信息
                        ArrayList<String>[] errs = new ArrayList[]{errJson.phone, errJson.phonecode, errJson.password,
                                errJson.password_confirmation, errJson.deviceid, errJson.dberr};
                        for(ArrayList<String> err : errs){
                            if(err.size() > 0){
                                errinfo += "\r\n" + err.get(err.size()-1);
                            }
                        }
                        final String finalErrinfo = errinfo;
                        getmActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.makeView(getmActivity(),"错误信息："+finalErrinfo,1);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

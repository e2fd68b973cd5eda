/*
 * Screen that changes the password of the logged-in user. It reads the old password and the new
 * one twice, then posts them with the stored user id and auth token. A reply with msg equal to 1
 * sets RESULT_OK and closes the screen. Init looks up the views, setValue adds the title fragment,
 * and the submit button set up in setEvent triggers changePassword. A failure only shows a toast
 * and leaves the screen open, so the user can edit and submit again.
 */
package com.jalvibex.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.ResultMsgBean;
import com.jalvibex.android.fragment.NavigationFragment;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.widget.CustomToast;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import zf.tools.toolslibrary.connection.OKHttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

/**
 * 修改密码，成功后返回RESULT_OK（调用方随后登出）
 */
public class ChangePasswordActivity extends MyBaseAppCompatActivity {
    /** fragment-导航 */
    private NavigationFragment navigationFragment = null;
    /**
     * The text of these three inputs is sent exactly as typed, under the keys password,
     * newpassword and newpassword_confirmation. This screen does no local checks before posting.
     */
    private EditText edtPassword = null;
    private EditText edtNewPassword = null;
    private EditText edtNewPasswordConfirmation = null;
    private TextView txtbtnSubmit = null;

    @Override
    public void init(Bundle savedInstanceState) {
        // Only created here; setValue gives it its title and attaches it, so init has to run
        // first.
        navigationFragment = new NavigationFragment();
        edtPassword = (EditText)findViewById(R.id.edtPassword);
        edtNewPassword = (EditText)findViewById(R.id.edtNewPassword);
        edtNewPasswordConfirmation = (EditText)findViewById(R.id.edtNewPasswordConfirmation);
        txtbtnSubmit = (TextView)findViewById(R.id.txtbtnSubmit);
    }

    @Override
    public void setValue() {
        navigationFragment.setTitle("修改密码");
        addFragment(R.id.flNavigation, navigationFragment);
    }

    @Override
    public void setEvent() {
        txtbtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getView() {
        return R.layout.activity_change_password;
    }

    /**
     * 修改密码
     */
    public void changePassword(){
        // Concatenating with an empty string turns userid into its String form for the form body.
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",storageUtils.userid + "");
        params.put("userauth",storageUtils.userauth);
        params.put("password",edtPassword.getText().toString());
        params.put("newpassword",edtNewPassword.getText().toString());
        params.put("newpassword_confirmation",edtNewPasswordConfirmation.getText().toString());

        // The code treats the callbacks as running off the UI thread. This is why onResponse
        // switches with runOnUiThread before it touches views or finishes.
        OKHttpConnection.post(Urls.disposeUri("/users/changepassword"),params,new okhttp3.Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                // No reply reached the app. Only a toast is shown, and the fields keep their
                // contents for a retry.
                CustomToast.makeView(getmActivity(),"修改密码失败",true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full into one string; an OkHttp body can be consumed only
                // once.
                String json = response.body().string();
                FLog.i("changepassword json:" + json);
                // Declared final so the Runnable below can read it. If parsing throws, the
                // exception is only printed, and the msg check below decides with whatever values
                // the object then holds.
                final ResultMsgBean myJson = new ResultMsgBean();
                try {
                    new FJson().toObject(json, myJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A msg of 1 is the only value treated as success. Any other value shows
                        // the server's errinfo and keeps the form open.
                        if(myJson.msg == 1){
                            CustomToast.makeView(getmActivity(),"修改密码成功，请重新登录");
                            // The result is set before finish so that the caller receives
                            // RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            CustomToast.makeView(getmActivity(),"错误信息："+myJson.errinfo,1);
                        }
                    }
                });
            }
        });
    }
}

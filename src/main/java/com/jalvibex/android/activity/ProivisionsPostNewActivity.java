/*
 * Form for posting a new entry to a board. It fills a category spinner from getClasses and checks
 * the name, phone and content. It then posts them with the user id, auth token and category id to
 * the board's store path. getBoard, getTitleText and getClasses are the hooks a subclass
 * overrides, and setValue and post read them. A reply with msg 1 shows success and closes the
 * form; any other reply shows errinfo and keeps the form.
 */
package com.jalvibex.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
 * 发布供应
 */
public class ProivisionsPostNewActivity extends MyBaseAppCompatActivity {
    /** fragment-导航 */
    private NavigationFragment navigationFragment = null;

    private Spinner spnClass = null;
    private EditText edtName = null;
    private EditText edtPhone = null;
    private EditText edtContent = null;
    private TextView txtbtnPost = null;

    @Override
    public void init(Bundle savedInstanceState) {
        navigationFragment = new NavigationFragment();
        spnClass = (Spinner) findViewById(R.id.spnClass);
        edtName = (EditText) findViewById(R.id.edtName);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        edtContent = (EditText) findViewById(R.id.edtContent);
        txtbtnPost = (TextView) findViewById(R.id.txtbtnPost);
    }

    @Override
    public void setValue() {
        // The title comes from an overridable hook, so a subclass changes it without touching
        // setValue.
        navigationFragment.setTitle(getTitleText());
        addFragment(R.id.flNavigation, navigationFragment);
        // Spinner order is the getClasses order, and post turns the selected position into the
        // category id.
        spnClass.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getClasses()));
    }

    @Override
    public void setEvent() {
        txtbtnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getView() {
        return R.layout.activity_proivisions_postnew;
    }

    /** 板块：路径 /{board}s/store，参数 {board}class_id；DemandsPostNewActivity 覆盖 */
    public String getBoard() {
        return "proivision";
    }

    /**
     * Used as the navigation title in setValue; DemandsPostNewActivity returns its own text.
     */
    public String getTitleText() {
        return "发布供应";
    }

    /** 分类，序号+1为分类id */
    public String[] getClasses() {
        return new String[]{"商务服务", "尾货处理", "酒店餐饮", "汽车配件", "互联网+", "旅游出行", "服装鞋帽", "酒水食品"};
    }

    /**
     * 发布
     */
    public void post() {
        String name = edtName.getText().toString();
        String phone = edtPhone.getText().toString();
        String content = edtContent.getText().toString();
        // The checks run in order and stop at the first failure: empty name, then a phone whose
        // length is not exactly 11 (a 10-character entry is rejected), then empty content. Only
        // the length of the phone is tested.
        if (name.length() == 0) {
            CustomToast.makeView(getmActivity(), "请输入名称");
            return;
        } else if (phone.length() != 11) {
            CustomToast.makeView(getmActivity(), "请输入正确的手机号码");
            return;
        } else if (content.length() == 0) {
            CustomToast.makeView(getmActivity(), "请输入内容");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", storageUtils.userid + "");
        params.put("userauth", storageUtils.userauth);
        // For board proivision with the second entry selected (position 1), this sends
        // proivisionclass_id = 2.
        params.put(getBoard() + "class_id", (spnClass.getSelectedItemPosition() + 1) + "");
        params.put("name", name);
        params.put("phone", phone);
        params.put("content", content);
        // The path is the board plus "s": /proivisions/store here and /demands/store in the demand
        // subclass.
        OKHttpConnection.post(Urls.disposeUri("/" + getBoard() + "s/store"), params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only a toast is shown on failure, and the form keeps its input.
                CustomToast.makeView(getmActivity(), "发布失败", true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                FLog.i(getBoard() + " post json:" + json);
                // Declared final for the Runnable. If parsing throws, the exception is only
                // printed, and the msg check decides with whatever the bean then holds.
                final ResultMsgBean result = new ResultMsgBean();
                try {
                    new FJson().toObject(json, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.msg == 1) {
                            CustomToast.makeView(getmActivity(), "发布成功");
                            // The form closes only after a reply with msg 1. No result is set
                            // here.
                            getmActivity().finish();
                        } else {
                            CustomToast.makeView(getmActivity(), "发布失败：" + result.errinfo, 1);
                        }
                    }
                });
            }
        });
    }
}

/*
 * Shows the signed-in user's profile page: name, phone, agency phone, activation period, three
 * counts and an app-update entry. The counts are locally gathered records, contacts matched by the
 * LIKE patterns SKM-% and SKS-%, and posts reported by the server. Each resume starts a worker
 * thread that fills the shared count fields and the server version array sversion, then returns to
 * the UI thread to show them and hide the wait dialog. The version row and any automatic update
 * depend on sversion, so they only act after that thread has fetched a valid config. Clearing data
 * deletes database rows and contacts on another worker thread, then reloads the counts.
 */
package com.jalvibex.android.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.activity.ChangePasswordActivity;
import com.jalvibex.android.activity.ServiceActivity;
import com.jalvibex.android.activity.WebActivity;
import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.bean.ResultAllocationsBean;
import com.jalvibex.android.bean.ResultPostCountBean;
import com.jalvibex.android.db.DBHelper;
import com.jalvibex.android.service.UpdateService;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.utils.Urls;
import com.jalvibex.android.widget.CustomToast;
import com.jalvibex.android.widget.CustomWaitDialog;
import com.jalvibex.android.widget.MyAlertDialog;
import com.jalvibex.android.widget.MyBaseAppCompatFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;

import zf.tools.toolslibrary.connection.OKHttpConnection;
import zf.tools.toolslibrary.content.ContentUtils;
import zf.tools.toolslibrary.date.DateFormat;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.sqlite.DBAdapter;
import zf.tools.toolslibrary.utils.ToolsUtils;

public class MainMeFragment extends MyBaseAppCompatFragment {

    private TextView txtName=null;
    private TextView txtPhone=null;
    private TextView txtAgencyPhone=null;
    private TextView txtBeginEndTime=null;

    private LinearLayout llbtnGatherCount=null;

    private TextView txtGatherCount=null;
    private TextView txtImportCount=null;
    private TextView txtPostCount=null;

    private LinearLayout llbtnService=null;
    private LinearLayout llbtnCompanyAbout=null;
    private LinearLayout llbtnAgencyWeb=null;
    private LinearLayout llbtnChangePassword=null;
    private LinearLayout llbtnClearData=null;
    private LinearLayout llbtnVersion=null;
    private LinearLayout llbtnLogout=null;
    private TextView txtVersion=null;

    private ImageView imgAd=null;

    /**
     * Totals are written by the worker thread in loadRecordCount and read by its final UI-thread
     * runnable. Each is reset to 0 before its source is read, so a source that fails to load shows
     * as 0.
     */
    private int gathertotal=0;
    private int importtotal=0;
    private int posttotal=0;

    /**
     * version holds the installed app's version fields from ToolsUtils.getVersion. sversion holds
     * the server value split on '|': index 0 is the text shown, index 1 is the integer compared
     * against version[1], and index 2 is a boolean that triggers an automatic update. sversion
     * stays null until a config reply with msg 1 arrives.
     */
    private String[] version=null;
    private String[] sversion=null;
    /**
     * Starts true and is set false only when the server code is higher; checkDownloadApp reads it
     * to choose between the up-to-date toast and a download.
     */
    private boolean isVersionOK=true;

    private CustomWaitDialog customWaitDialog=null;

    @Override
    public void init(View v, Bundle savedState) {
        txtName=(TextView)v.findViewById(R.id.txtName);
        txtPhone=(TextView)v.findViewById(R.id.txtPhone);
        txtAgencyPhone=(TextView)v.findViewById(R.id.txtAgencyPhone);
        txtBeginEndTime=(TextView)v.findViewById(R.id.txtBeginEndTime);

        llbtnGatherCount=(LinearLayout)v.findViewById(R.id.llbtnGatherCount);

        txtGatherCount=(TextView)v.findViewById(R.id.txtGatherCount);
        txtImportCount=(TextView)v.findViewById(R.id.txtImportCount);
        txtPostCount=(TextView)v.findViewById(R.id.txtPostCount);

        llbtnService=(LinearLayout)v.findViewById(R.id.llbtnService);
        llbtnCompanyAbout=(LinearLayout)v.findViewById(R.id.llbtnCompanyAbout);
        llbtnAgencyWeb=(LinearLayout)v.findViewById(R.id.llbtnAgencyWeb);
        llbtnChangePassword=(LinearLayout)v.findViewById(R.id.llbtnChangePassword);
        llbtnClearData=(LinearLayout)v.findViewById(R.id.llbtnClearData);
        llbtnVersion=(LinearLayout)v.findViewById(R.id.llbtnVersion);
        txtVersion=(TextView)v.findViewById(R.id.txtVersion);
        llbtnLogout=(LinearLayout)v.findViewById(R.id.llbtnLogout);

        imgAd=(ImageView)v.findViewById(R.id.imgAd);

        // One dialog is shared by the count reload and the clear action. It is hidden, not
        // dismissed, after each use, and is only dismissed in onDestroy.
        customWaitDialog=new CustomWaitDialog(getmActivity(),null);
    }

    @Override
    public void setValue() {
        showUserInfo();
    }

    @Override
    public void setEvent() {
        llbtnService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), ServiceActivity.class);
                getmActivity().startActivity(intent);
            }
        });

        llbtnCompanyAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), WebActivity.class);
                Bundle b = new Bundle();
                b.putString("title","公司简介");
                b.putString("url","http://www.company.example/index.html");
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        llbtnAgencyWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), WebActivity.class);
                Bundle b = new Bundle();
                b.putString("title","代理商后台");
                b.putString("url","https://agency.company.example/houtai/agency/login");
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        llbtnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), ChangePasswordActivity.class);
                // Started from the activity, so the result for request code 1 goes to the
                // activity's onActivityResult, not to this fragment's.
                getmActivity().startActivityForResult(intent, 1);
            }
        });
        llbtnClearData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
            }
        });
        llbtnVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDownloadApp();
            }
        });
        llbtnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logout(getmActivity());
            }
        });
    }

    @Override
    public void loadData() {
        // Activity.runOnUiThread runs the block at once when already on the UI thread and
        // otherwise posts it. If the package name is not found, version keeps its previous value.
        getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    version= ToolsUtils.getVersion(getmActivity().getPackageManager(),getmActivity().getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        //根据屏幕宽度计算广告图高度
        float[] screenSize=ToolsUtils.getScreenSize(mActivity);
        // The ad image keeps a 4.4:1 width-to-height ratio: a 1080-pixel-wide screen gives
        // (int)(1080/4.4) = 245 pixels of height.
        int imageHeight=(int)(screenSize[0]/4.4);
        //设置ImageView的高度
        ViewGroup.LayoutParams params=imgAd.getLayoutParams();
        params.height=imageHeight;
        imgAd.setLayoutParams(params);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_main_me;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts and the server version are refreshed every time the fragment resumes, including
        // on return from the password or web screens.
        loadRecordCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismiss releases the dialog's window so it does not outlive the fragment.
        if(customWaitDialog!=null)
            customWaitDialog.dismiss();
    }

    private void showUserInfo(){
        txtName.setText(storageUtils.user.name);
        txtPhone.setText(storageUtils.user.phone);
        String strAgencyPhone= Tools.getUserAgency().phone;
        txtAgencyPhone.setText(strAgencyPhone);
        String beginEndTime="";
        // Begin and end times are stored as strings of epoch milliseconds. Long.valueOf turns each
        // into a number that SimpleDateFormat.format accepts, giving year, month and day with
        // Chinese unit characters, joined by a hyphen. Inactive users see a fixed not-activated
        // label instead.
        if(Tools.isUserActivate()){
            SimpleDateFormat df=DateFormat.getDateFormat("yyyy年MM月dd日");
            beginEndTime=df.format(Long.valueOf(storageUtils.user.begintime_json)) + "-" +
                    df.format(Long.valueOf(storageUtils.user.endtime_json));
        }else{
            beginEndTime="未激活";
        }
        txtBeginEndTime.setText(beginEndTime);
    }

    private void loadRecordCount(){
        customWaitDialog.setMessage("加载中...");
        // The dialog is shown on the calling UI thread and is hidden only by the last runnable
        // posted from the worker thread below.
        customWaitDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取全网采集记录数
                gathertotal=0;
                try {
                    DBAdapter<MapItemBean> dbAdapterMapItem=new DBAdapter<>(new DBHelper(getmActivity()),MapItemBean.class);
                    // Selects only the COUNT(_id) column; the loop keeps the value from the last
                    // row it reads.
                    Cursor cursorMapItem=dbAdapterMapItem.findData(false,new String[]{"COUNT(_id)"},null,null,null,null,null,null);
                    int cmsize=cursorMapItem.getCount();
                    for(int i=0;i<cmsize;i++){
                        cursorMapItem.moveToPosition(i);
                        int cidx=cursorMapItem.getColumnIndex("COUNT(_id)");
                        // getColumnIndex returns -1 when the column is absent, which leaves
                        // gathertotal at 0.
                        if(cidx>-1) {
                            gathertotal=cursorMapItem.getInt(cidx);
                        }
                    }
                    cursorMapItem.close();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }

                //获取倒入通讯录
                importtotal=0;
                Cursor cursorContactsSKM= ContentUtils.getContactByLike(getmActivity(),"SKM-%");
                Cursor cursorContactsSKS=ContentUtils.getContactByLike(getmActivity(),"SKS-%");
                // The contacts matched by each LIKE pattern are counted separately and then added
                // together.
                importtotal=cursorContactsSKM.getCount()+cursorContactsSKS.getCount();

                cursorContactsSKM.close();
                cursorContactsSKS.close();

                //获取发布记录数
                posttotal=0;
                HashMap<String,String> params=new HashMap<>();
                // The same params map is reused for the config request below, so that request
                // sends user_id and userauth as well as vkey.
                params.put("user_id",storageUtils.userid + "");
                params.put("userauth", storageUtils.userauth);
                try {
                    String json= OKHttpConnection.post(Urls.disposeUri("/users/post_count"),params).body().string();
                    FLog.i("posttotal json:" + json);
                    ResultPostCountBean resultPostCountBean=new ResultPostCountBean();
                    new FJson().toObject(json,resultPostCountBean);
                    // The post total adds the two counts from the reply, so 3 and 4 give 7. Any
                    // network or parse failure is caught and leaves the total at 0.
                    posttotal=resultPostCountBean.demandcount+resultPostCountBean.proivisioncount;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("vkey","app_android_version");
                try {
                    String json=OKHttpConnection.post(Urls.disposeUri("/allocations/get_config"),params).body().string();
                    FLog.i("appversion json:" + json);
                    ResultAllocationsBean resultAllocationsBean=new ResultAllocationsBean();
                    new FJson().toObject(json,resultAllocationsBean);
                    FLog.i("ResultAllocationsBean bean:"+resultAllocationsBean.value);
                    if(resultAllocationsBean.msg==1) {
                        // For example, a value of "2.0|20|true" splits into ["2.0", "20", "true"].
                        // If version[1] is "19", then 19 < 20 marks the app as outdated.
                        sversion = resultAllocationsBean.value.split("\\|");
                        FLog.i("sversion:" + Arrays.toString(sversion));
                        FLog.i("version:" + Arrays.toString(version));
                        if (Integer.parseInt(version[1]) < Integer.parseInt(sversion[1])) {
                            isVersionOK = false;
                            // View changes must happen on the main thread, so the label update and
                            // any automatic update are posted there. When sversion[2] parses as
                            // true, checkDownloadApp runs without a tap; Boolean.parseBoolean
                            // yields false for anything other than "true" in any case.
                            getmActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    txtVersion.setText("可升级到 \r\n" + sversion[0]);
                                    if(Boolean.parseBoolean(sversion[2])){
                                        checkDownloadApp();
                                    }
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This is the worker's final step: it writes all three totals with a unit suffix
                // and hides the wait dialog shown at the start.
                getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtGatherCount.setText(gathertotal+"条");
                        txtImportCount.setText(importtotal+"条");
                        txtPostCount.setText(posttotal+"条");
                        customWaitDialog.hide();
                    }
                });


            }
        }).start();
    }

    /**
     * 删除采集数据和倒入通讯录数据
     */
    private void clearData(){
        // Nothing is deleted until the confirm button of this dialog is pressed, and the deletions
        // then run off the UI thread.
        MyAlertDialog dialog=new MyAlertDialog(getmActivity());
        dialog.setTitle("提示");
        dialog.setMsg("确定要清空所有采集数据和倒入通讯录数据吗？");
        dialog.setConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customWaitDialog.setMessage("删除中，请等待...");
                customWaitDialog.show();

                //删除所有采集的数据
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DBAdapter<MapItemBean> dbAdapterMapItem=new DBAdapter<>(new DBHelper(getmActivity()),MapItemBean.class);
                            // Called with no selection, as the step that removes all gathered
                            // records.
                            dbAdapterMapItem.delete(null,null);
                            CustomToast.makeView(getmActivity(),"清空所有采集数据成功",true);
                            // loadData is posted to the UI thread, where it re-reads the installed
                            // version and re-applies the ad image height.
                            getmActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadData();
                                }
                            });
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (java.lang.InstantiationException e) {
                            e.printStackTrace();
                        }

                        // Each pattern is deleted separately and gets its own toast, chosen by
                        // whether the call returns 1.
                        int delSKSCount= ContentUtils.deleteContactAll(getmActivity(), "SKS-%", null);
                        if(delSKSCount==1){
                            CustomToast.makeView(getmActivity(),"清空超级搜客倒入通讯录成功",true);
                        }else{
                            CustomToast.makeView(getmActivity(),"清空超级搜客倒入通讯录失败",true);
                        }
                        int delSKMCount=ContentUtils.deleteContactAll(getmActivity(),"SKM-%",null);
                        if(delSKMCount==1){
                            CustomToast.makeView(getmActivity(),"清空全网采集倒入通讯录成功",true);
                        }else{
                            CustomToast.makeView(getmActivity(),"清空全网采集倒入通讯录失败",true);
                        }
                        // After both deletions the wait dialog is hidden, and loadRecordCount then
                        // shows it again while it recounts.
                        getmActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                customWaitDialog.hide();
                                loadRecordCount();
                            }
                        });
                    }
                }).start();
            }
        });
        dialog.show();
    }

    private void checkDownloadApp(){
        // sversion is null until loadRecordCount has received a config reply with msg 1, so a tap
        // before then only shows a please-wait toast.
        if(sversion==null){
            CustomToast.makeView(mActivity,"数据加载中请稍后");
        }else {
            if (isVersionOK) {
                CustomToast.makeView(getmActivity(), "已是最新版本");
            } else {
                // If install permission is missing, a settings prompt is shown and the download is
                // skipped; the user must tap the version row again after granting it.
                if (ishaveInstallPermission()) {
                    CustomToast.makeView(mActivity, "开始下载新版本");
                    downloadApp();
                }
            }
        }
    }

    private void downloadApp(){
        // The APK address is built from the server version code in sversion[1] and passed to
        // UpdateService as the url extra.
        final String app_path="https://www.company.example/app_"+sversion[1]+".apk";
        FLog.i("app_path:"+app_path);
        Intent intent=new Intent(getmActivity(), UpdateService.class);
        intent.putExtra("url", app_path);
        // From Android 8.0 (API 26), a service started while the app may be in the background must
        // be started as a foreground service; older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getmActivity().startForegroundService(intent);

        } else {
            getmActivity().startService(intent);
        }
    }


    /**
     * 检查安装应用权限（版本号为在8.0以上才需要此权限）
     */
    private boolean ishaveInstallPermission(){
        // Below Android 8.0 there is no per-app install permission, so flag stays true.
        boolean flag=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flag=getmActivity().getPackageManager().canRequestPackageInstalls();
            if(!flag){
                startInstallPermissionSettingActivity();
            }
        }
        return flag;
    }

    //引导用户设置权限
    private void startInstallPermissionSettingActivity() {
        MyAlertDialog dialog=new MyAlertDialog(getmActivity());
        dialog.setTitle("提示");
        dialog.setMsg("安装应用需要打开未知来源权限，请去设置中开启权限。");
        dialog.setConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package: URI opens the unknown-sources setting for this app in particular,
                // not the general list.
                Uri packageURI = Uri.parse("package:" + getmActivity().getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getmActivity().startActivity(intent);
            }
        });
        dialog.show();
    }
}

/*
 * Shows the more-actions popup for a list of collected map results and runs the chosen action: an
 * SMS composer addressed to all their numbers, importing each number as a contact, or deleting the
 * contacts made earlier under the same name prefix. Every choice is rejected with a toast first
 * when the list is empty, then when permission is missing. Import and delete run on a worker
 * thread while the wait dialog is shown.
 */
package com.jalvibex.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.myinterface.OnItemClickLitener;
import com.jalvibex.android.popupwindow.SokingMorePopupWindow;
import com.jalvibex.android.widget.CustomToast;
import com.jalvibex.android.widget.CustomWaitDialog;

import java.util.ArrayList;
import java.util.List;

import zf.tools.toolslibrary.content.ContentUtils;

/**
 * 搜客/采集结果的更多操作（SokingMorePopupWindow）：0发送短信、1导入通讯录、2清空导入的通讯录
 */
public class SokingMoreTools {

    /**
     * 弹出更多菜单，选中项作用于items
     *
     * @param isAuth     当前权限（超级搜客权限或当前地图权限）
     * @param prefix     通讯录姓名前缀，如"SKS-"
     * @param alertFirst 列表为空时的提示
     */
    public static void showMore(final Activity activity, View anchor, final CustomWaitDialog waitDialog,
                                final List<MapItemBean> items, final boolean isAuth, final String prefix, final String alertFirst) {
        SokingMorePopupWindow popupWindow = new SokingMorePopupWindow(activity);
        popupWindow.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View v, int position, int type, Object item) {
                // The empty check comes first, so a user without permission and with no results
                // sees alertFirst.
                if (items.size() == 0) {
                    CustomToast.makeView(activity, alertFirst);
                } else if (!isAuth) {
                    // The message depends on whether the account is activated.
                    CustomToast.makeView(activity, Tools.isUserActivate() ? Constants.VALUE_ALERT_NOAUTH : Constants.VALUE_ALERT_USER_NOT_ACTIVATE);
                } else if (position == 0) {
                    // Each record's phone is split first, so a record holding two numbers and
                    // another holding one give three numbers joined by ";" after "smsto:".
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", getPhones(items))));
                    activity.startActivity(intent);
                } else {
                    // The worker thread gets a copy to iterate. Position 1 imports, and any other
                    // position deletes.
                    doBook(activity, waitDialog, new ArrayList<>(items), position == 1, prefix);
                }
            }

            @Override
            public void onItemLongClick(View v, int position, int type, Object item) {

            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * 导入（isImport）或清空通讯录，在工作线程中执行
     */
    private static void doBook(final Activity activity, final CustomWaitDialog waitDialog, final List<MapItemBean> items,
                               final boolean isImport, final String prefix) {
        // Shown on the calling thread before the worker starts. It is hidden again at the end of
        // the worker.
        waitDialog.setMessage(isImport ? "导入中，请等待..." : "删除中，请等待...");
        waitDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isImport) {
                    int count = 0;
                    int total = 0;
                    for (MapItemBean bean : items) {
                        for (String phone : getPhones(bean)) {
                            total++;
                            // Each number becomes its own contact named prefix plus the record
                            // name, so a record with two numbers gives two contacts with the same
                            // name. Example: with 5 numbers and 4 successes, the toast reports 4
                            // imported and 1 failed.
                            if (ContentUtils.addContact(activity, prefix + bean.name, phone)) {
                                count++;
                            }
                        }
                    }
                    CustomToast.makeView(activity, "导入通讯录" + count + "个号码，失败" + (total - count) + "个", true);
                } else if (ContentUtils.deleteContactAll(activity, prefix + "%", null) == 1) {
                    CustomToast.makeView(activity, "清空倒入通讯录成功", true);
                } else {
                    CustomToast.makeView(activity, "清空倒入通讯录失败", true);
                }
                // Hiding the dialog touches a view, so it goes back to the UI thread after either
                // branch.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.hide();
                    }
                });
            }
        }).start();
    }

    private static ArrayList<String> getPhones(List<MapItemBean> items) {
        ArrayList<String> phones = new ArrayList<>();
        for (MapItemBean bean : items) {
            phones.addAll(getPhones(bean));
        }
        return phones;
    }

    /**
     * 一条记录的电话可能以分号分隔多个
     */
    private static ArrayList<String> getPhones(MapItemBean bean) {
        ArrayList<String> phones = new ArrayList<>();
        // Empty pieces, such as one after a trailing separator, are dropped. bean.phone must not
        // be null.
        for (String phone : bean.phone.split(Constants.VALUE_PHONE_SEPARATOR)) {
            if (!TextUtils.isEmpty(phone)) {
                phones.add(phone);
            }
        }
        return phones;
    }
}

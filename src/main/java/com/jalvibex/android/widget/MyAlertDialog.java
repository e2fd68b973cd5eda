/*
 * Builds a confirm dialog lazily: title and message go into the stored AlertDialog.Builder, and
 * show adds both buttons and displays it.
 */
package com.jalvibex.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * 确认对话框：确定执行监听，取消关闭
 */
public class MyAlertDialog {
    private AlertDialog.Builder mBuilder = null;
    private View.OnClickListener confirmListener = null;

    public MyAlertDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public void setTitle(String title) {
        mBuilder.setTitle(title);
    }

    public void setMsg(String msg) {
        mBuilder.setMessage(msg);
    }

    public void setConfirmButtonClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void show() {
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is read at click time, so a listener set even after show is used; it
                // receives null instead of a View.
                if (confirmListener != null) confirmListener.onClick(null);
            }
        });
        // A null listener on the negative button only closes the dialog.
        mBuilder.setNegativeButton("取消", null);
        mBuilder.show();
    }
}

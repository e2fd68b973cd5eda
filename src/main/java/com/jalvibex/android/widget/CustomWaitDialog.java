/*
 * Wraps a ProgressDialog that the user cannot cancel, so only hide or dismiss closes it; a null
 * message falls back to the default wait text.
 */
package com.jalvibex.android.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框
 */
public class CustomWaitDialog {
    private ProgressDialog mDialog = null;

    public CustomWaitDialog(Context context, String message) {
        mDialog = new ProgressDialog(context);
        mDialog.setCancelable(false);
        setMessage(message == null ? "请稍候..." : message);
    }

    public void setMessage(String message) {
        mDialog.setMessage(message);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * hide only hides the dialog so show can bring it back; dismiss removes it.
     */
    public void hide() {
        mDialog.hide();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}

/*
 * Receives share results: onCreate builds the IWXAPI with Constants.WX_ID and hands the launching
 * intent to handleIntent, which calls back onReq or onResp with this activity as handler. onResp
 * maps the result code to a ShareController code, reports it to the current share and finishes.
 */
package com.jalvibex.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jalvibex.android.share.ShareController;
import com.jalvibex.android.utils.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import zf.tools.toolslibrary.log.FLog;

/**
 * 微信分享结果回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        FLog.i("WXEntryActivity onResp errCode:" + resp.errCode);
        int code;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                code = ShareController.TYPE_RETURN_OK;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                code = ShareController.TYPE_RETURN_USER_CANCEL;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                code = ShareController.TYPE_RETURN_AUTH_DENIED;
                break;
            // Any other error code is reported as -1.
            default:
                code = -1;
                break;
        }
        // getInstance can return null here, so the result is only reported when a controller
        // exists.
        if (ShareController.getInstance() != null) {
            ShareController.getInstance().getShare().disposeShareAfter(code);
        }
        // Finishes on every result so this screen never stays open.
        finish();
    }
}

/*
 * Shows a web page under a navigation bar and lets the page's script trigger sharing. init reads
 * title, URL, zoom and share flags from the intent extras and creates the fragments, share views
 * and the AndroidTools bridge, so it must run before setValue, setEvent and loadData, which all
 * use them. setValue attaches the fragments and the bridge. setEvent wires the share buttons to
 * script calls and registers the matching bridge listeners. loadData hands the title and URL to
 * the fragments. The Back key steps back through the page history before leaving the activity.
 */
package com.jalvibex.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jalvibex.android.R;
import com.jalvibex.android.fragment.NavigationFragment;
import com.jalvibex.android.fragment.WebFragment;
import com.jalvibex.android.jsinterface.AndroidTools;
import com.jalvibex.android.myinterface.IAndroidToolsListener;
import com.jalvibex.android.share.IShare;
import com.jalvibex.android.share.ShareController;
import com.jalvibex.android.share.ShareTools;
import com.jalvibex.android.widget.CustomToast;
import com.jalvibex.android.widget.MyBaseAppCompatActivity;

import zf.tools.toolslibrary.utils.AppUtils;

public class WebActivity extends MyBaseAppCompatActivity implements IShare {
    private NavigationFragment mNavigationFragment = null;
    private WebFragment mWebFragment = null;
    private LinearLayout llShare = null;
    private LinearLayout llbtnShareWXFriend = null;
    private LinearLayout llbtnShareWXMoments = null;


    private String title = "";
    /**
     * Both share listeners send this URL from the extras, not whatever page the WebView has since
     * navigated to.
     */
    private String url = "";
    /**
     * These defaults stay when the intent has no extras or lacks the key: zoom on, share bar
     * hidden.
     */
    private boolean isZoom = true;
    private boolean isShare = false;
    private AndroidTools mAndroidTools = null;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title", "");
            url = bundle.getString("url", "");
            isZoom = bundle.getBoolean("iszoom", isZoom);
            isShare = bundle.getBoolean("isshare", isShare);
        }

        mNavigationFragment = new NavigationFragment();
        mWebFragment = new WebFragment();

        llShare = (LinearLayout) findViewById(R.id.llShare);
        llbtnShareWXFriend = (LinearLayout) findViewById(R.id.llbtnShareWXFriend);
        llbtnShareWXMoments = (LinearLayout) findViewById(R.id.llbtnShareWXMoments);
        mAndroidTools = new AndroidTools(getmActivity());
        new ShareController.Builder(this);
    }

    @Override
    public void setValue() {
        addFragment(R.id.flNavigation, mNavigationFragment);
        mWebFragment.setZoom(isZoom);
        // Registered under the name androidtools, which the page's script must use to reach the
        // bridge; it is set before the fragment is added.
        mWebFragment.addJavascriptInterface(mAndroidTools, "androidtools");
        addFragment(R.id.flWebFragment, mWebFragment);

        if (isShare) {
            llShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setEvent() {
        mWebFragment.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each link itself instead of passing it to
                // another app.
                return false;
            }
        });

        // The keys here must match the names the share buttons pass to getContent; parameter needs
        // at least two values, and its first two are passed on with 0 for this key and 1 for
        // ShareWXMoments.
        mAndroidTools.setMapListener("ShareWXFriend", new IAndroidToolsListener() {
            @Override
            public void onEvent(String callbackname, String... parameter) {
                ShareTools.wechatShareWeb(getmActivity(), 0, url, parameter[0], parameter[1], AppUtils.getBitmap(getmActivity()));
            }
        });
        mAndroidTools.setMapListener("ShareWXMoments", new IAndroidToolsListener() {
            @Override
            public void onEvent(String callbackname, String... parameter) {
                ShareTools.wechatShareWeb(getmActivity(), 1, url, parameter[0], parameter[1], AppUtils.getBitmap(getmActivity()));
            }
        });

        llbtnShareWXFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button does not share directly: it runs the page's getContent with a key,
                // and sharing happens in the androidtools listener registered under that same key.
                mWebFragment.loadUrl("javascript:getContent('ShareWXFriend');");
            }
        });

        llbtnShareWXMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebFragment.loadUrl("javascript:getContent('ShareWXMoments');");
            }
        });
    }

    @Override
    public void loadData() {
        mNavigationFragment.setTitle(title);
        mWebFragment.setUrl(url);
    }

    @Override
    public int getView() {
        return R.layout.activity_content;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page's history first; only when there is nothing to go back to
        // does the key reach the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebFragment.getWebView().canGoBack()) {
            mWebFragment.getWebView().goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void disposeShareAfter(int shareflag) {
        // Shows a cancel, success or denied message for the three known flags; any other flag
        // value shows the failure message.
        if (shareflag == ShareController.TYPE_RETURN_USER_CANCEL) {
            CustomToast.makeView(this, "分享取消");
        } else if (shareflag == ShareController.TYPE_RETURN_OK) {
            CustomToast.makeView(this, "分享成功");
        } else if (shareflag == ShareController.TYPE_RETURN_AUTH_DENIED) {
            CustomToast.makeView(this, "分享拒绝");
        } else {
            CustomToast.makeView(this, "分享失败");
        }
    }
}

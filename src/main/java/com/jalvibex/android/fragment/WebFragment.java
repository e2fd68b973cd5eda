/*
 * Wraps a WebView whose clients, zoom choice, JavaScript bridge and start url are stored by
 * setters and applied once the view exists. init finds the WebView, setValue applies the stored
 * clients and settings, setEvent hands the WebView to the OnInitOverListener, and loadData loads
 * the stored url. Setters called after setValue only change fields, except addJavascriptInterface,
 * which also applies itself at once when the view exists.
 */
package com.jalvibex.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvibex.android.R;
import com.jalvibex.android.widget.MyBaseAppCompatFragment;

public class WebFragment extends MyBaseAppCompatFragment {

    private WebView webvExplorer = null;

    private WebChromeClient wcc = null;
    private WebViewClient wvc = null;

    /**
     * Empty by default, which loadUrl treats as nothing to load.
     */
    private String url = "";
    private OnInitOverListener mOnInitOverLstener = null;
    private Object androidjstools = null;
    private String androidjstoolsname = null;

    /**
     * true leaves the WebView's default zoom and viewport alone; setZoom(false) switches them in
     * setValue.
     */
    private boolean isZoom = true;

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        webvExplorer = (WebView) view.findViewById(R.id.webvExplorer);
    }

    @Override
    public void setValue() {
        // Clients are applied only here, so they must be set before setValue runs.
        if (wcc != null) webvExplorer.setWebChromeClient(wcc);
        if (wvc != null) webvExplorer.setWebViewClient(wvc);

        WebSettings webSettings = webvExplorer.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (!isZoom) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            webSettings.setUseWideViewPort(true);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        // The bridge is installed only when both the object and its name were given beforehand.
        if (androidjstools != null && androidjstoolsname != null)
            webvExplorer.addJavascriptInterface(androidjstools, androidjstoolsname);

    }

    @Override
    public void setEvent() {
        // The listener gets the configured WebView before loadData loads any page.
        if (mOnInitOverLstener != null) mOnInitOverLstener.onInitOver(webvExplorer);
    }

    @Override
    public void loadData() {
        loadUrl(url);
    }

    public void setOnInitOverListener(OnInitOverListener onInitOverLstener) {
        this.mOnInitOverLstener = onInitOverLstener;
    }

    public void setWebChromeClient(WebChromeClient wcc) {
        this.wcc = wcc;
    }

    public void setWebViewClient(WebViewClient wvc) {
        this.wvc = wvc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void loadUrl(String url) {
        // A null or empty url, or a view that does not exist yet, makes this a silent no-op.
        if (url == null || url.equals("")) return;
        if (webvExplorer != null) webvExplorer.loadUrl(url);
    }

    public WebView getWebView() {
        return webvExplorer;
    }

    public void setZoom(boolean isZoom) {
        this.isZoom = isZoom;
    }

    public void addJavascriptInterface(Object androidjstools, String androidjstoolsname) {
        this.androidjstools = androidjstools;
        this.androidjstoolsname = androidjstoolsname;
        // When the WebView does not exist yet, the pair is only stored and setValue installs it
        // later.
        if (androidjstools != null && androidjstoolsname != null && webvExplorer != null)
            webvExplorer.addJavascriptInterface(androidjstools, androidjstoolsname);
    }

    public interface OnInitOverListener {
        void onInitOver(WebView webView);
    }

}

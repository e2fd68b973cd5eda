/*
 * Bridges a WebView's JavaScript to the hosting activity through three @JavascriptInterface
 * methods that page script calls. showMsg logs or toasts text. showImage opens ImageShowActivity
 * on the UI thread. setContent forwards content to a listener registered under a type key.
 * Listeners must be registered through setMapListener before script calls setContent, or that call
 * is dropped.
 */
package com.jalvibex.android.jsinterface;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.jalvibex.android.activity.ImageShowActivity;
import com.jalvibex.android.myinterface.IAndroidToolsListener;
import com.jalvibex.android.widget.CustomToast;

import java.util.HashMap;

import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.widget.BaseAppCompatActivity;

/**
 * 与JS交互工具类
 */

public class AndroidTools{
	private BaseAppCompatActivity activity=null;
	/**
	 * Keyed by the type string that script passes to setContent; putting the same key again
	 * replaces the earlier listener.
	 */
	private HashMap<String,IAndroidToolsListener> mapListener=new HashMap<>();
    
    public AndroidTools(BaseAppCompatActivity activity){
    	this.activity=activity;
    }
    
    public void setMapListener(String key,IAndroidToolsListener listener){
    	mapListener.put(key,listener);
    }
    
    /**
     * 显示消息
     * @param text 消息文字
     * @param style 消息类型
     */
    @JavascriptInterface
    public void showMsg(String text,final int style){
        // Style 0 only goes to the log; any other value shows a toast.
        if(style==0){
        	FLog.i("AndroidJSTools:showMsg:"+text);
        }else{
        	CustomToast.makeView(activity,text);
        }
    }
    
	/**
	 * 显示图片
	 */
	@JavascriptInterface
	public void showImage(final int position,final String listjson) {
		// Script calls arrive on a WebView background thread, so starting the activity is posted
		// to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FLog.i("showImage:js:"+position+","+listjson);
				Intent intent = new Intent(activity, ImageShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putString("listjson", listjson);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
	}
    
    @JavascriptInterface
    public void setContent(String p_id,String content,String type){
        // An unknown type finds no listener and the call is ignored; otherwise the type goes in
        // the listener's first parameter, and p_id and content follow as the varargs.
        IAndroidToolsListener listener=mapListener.get(type);
        if(listener!=null){
        	listener.onEvent(type,p_id,content);
        }
    }
}

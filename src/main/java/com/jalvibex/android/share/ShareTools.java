/*
 * Sends a web page link with title, description and thumbnail to WeChat through its open SDK,
 * either to a chat or to the moments timeline. If WeChat is not installed, it shows a toast and
 * sends nothing.
 */
package com.jalvibex.android.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalvibex.android.utils.Constants;
import com.jalvibex.android.widget.CustomToast;

/**
 * 微信分享工具类
 */

public class ShareTools {
    public static void wechatShareWeb(Context context,int scene,String url,String title,String descript,Bitmap thumb) {
		 //创建IWXAPI 实例
		 IWXAPI wxapi= WXAPIFactory.createWXAPI(context, Constants.WX_ID);
		 
		 if(!wxapi.isWXAppInstalled()){
			CustomToast.makeView(context,"您还没有安装微信");
		 	return;
		 }
		 
		 WXWebpageObject webpage = new WXWebpageObject();
		 webpage.webpageUrl = url;
		 WXMediaMessage msg = new WXMediaMessage(webpage);
		 msg.title = title;
		 msg.description = descript;
		 //设置缩略图
		 msg.setThumbImage(thumb);
		 
		 SendMessageToWX.Req req = new SendMessageToWX.Req();
		 // Fixed tag that the SDK echoes back in the matching response.
		 req.transaction ="spider_searcher_webpage";
		 req.message = msg;
		 // Scene 0 targets a chat session; any other value posts to the timeline.
		 req.scene =scene==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		 wxapi.sendReq(req);
	}
}

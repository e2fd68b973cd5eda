/*
 * Shows a popup menu of three rows, inflated from popupwindow_sokingmore and anchored below a
 * view. Each row first dismisses the popup, then reports to the registered OnItemClickLitener with
 * its position (0, 1 or 2), type 0 and a null item. The constructor builds the window and its row
 * handlers through init. showAsDropDown and dismiss then act on that window.
 */
package com.jalvibex.android.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalvibex.android.R;
import com.jalvibex.android.myinterface.OnItemClickLitener;

/**
 * 多项选择弹窗
 */

public class SokingMorePopupWindow {
	private PopupWindow popupWindow = null;
	/**
	 * Optional; with no listener set, a row click only dismisses the popup.
	 */
	private OnItemClickLitener litener = null;

	public SokingMorePopupWindow(Context context) {
		init(context);
	}

	public void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_sokingmore,
				null);
		LinearLayout sendSmsLayout = (LinearLayout) view.findViewById(R.id.llbtnSendSMS);
		LinearLayout importBookLayout = (LinearLayout) view.findViewById(R.id.llbtnImportBook);
		LinearLayout clearBookLayout = (LinearLayout) view.findViewById(R.id.llbtnClearBook);
		// The handlers read popupWindow only when clicked, after init has assigned it further
		// down.
		sendSmsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if(litener!=null){
					litener.onItemClick(v,0,0,null);
				}
			}
		});
		importBookLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if(litener!=null){
					litener.onItemClick(v,1,0,null);
				}
			}
		});
		clearBookLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if(litener!=null){
					litener.onItemClick(v,2,0,null);
				}
			}
		});
		// 设置弹窗的宽高
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The true passed to the constructor above makes the popup focusable, and together with
		// the non-null transparent background (color 0) this lets it close on touches outside it.
		popupWindow.setTouchable(true);
		// 设置透明背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}
	/**
	 * Does nothing if no window has been created.
	 */
	public void showAsDropDown(View anchor) {
		if(popupWindow!=null){
			popupWindow.showAsDropDown(anchor);
		}
	}
	public void dismiss(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}

	/**
	 * Passing null stops reporting; rows still dismiss the popup.
	 */
	public void setOnItemClickLitener(OnItemClickLitener litener){
		this.litener=litener;
	}
}

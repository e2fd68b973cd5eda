package com.jalvibex.android.myinterface;

/**
 * 与JS交互UI回调接口
 */

public interface IAndroidToolsListener {
	/**
	 * 事件UI回调
	 * @param p_id 要处理的控件ID
	 * @param contents 要处理的内容信息
	 */
    public void onEvent(String p_id, String... contents);
}

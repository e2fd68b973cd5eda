/*
 * Holds one IShare handler app-wide for processing share results. The instance exists only after a
 * Builder is constructed, and each new Builder replaces it.
 */
package com.jalvibex.android.share;

/**
 * 微信反馈处理控制器
 */

public class ShareController {
    public static final int TYPE_RETURN_USER_CANCEL=0;//用户取消
    public static final int TYPE_RETURN_OK=1;//成功
    public static final int TYPE_RETURN_AUTH_DENIED=2;//验证错误

    private IShare mShare=null;
    private static ShareController mShareController=null;
	
	/**
	 * Returns null until a Builder has been constructed.
	 */
	public static ShareController getInstance(){
        return mShareController;
	}
	
	private ShareController(IShare share){
		this.mShare=share;
	}
	public IShare getShare(){
		return this.mShare;
	}
	
	public static class Builder{
		public Builder(IShare share){
            mShareController=new ShareController(share);
	    }
	}
}

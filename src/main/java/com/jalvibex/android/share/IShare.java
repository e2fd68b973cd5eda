package com.jalvibex.android.share;

/**
 * 分享反馈接口
 */

public interface IShare {
    /**
     * 分享后续处理接口
     * @param code
     */
    void disposeShareAfter(int code);
}

/*
 * Base class whose empty callback() subclasses override to run their own code.
 */
package com.jalvibex.android.myinterface;

/**
 * 自定义回调接口
 */

public class ICallback {
    public void callback(){

    }
}

package com.jalvibex.android.utils;

/**
 * 服务器地址
 */
public class Urls {
    /**
     * The server's base address, a setting: a run or test points it at the server it starts.
     */
    public static String BASE_URL = "http://127.0.0.1:8080";

    /**
     * A path starting with "http" is returned as it is; any other gets the base address in front.
     */
    public static String disposeUri(String path) {
        if (path.startsWith("http")) return path;
        return BASE_URL + path;
    }
}

/*
 * Bridge methods that a WebView page calls through JavascriptInterface to report that payment
 * closed, was dismissed, succeeded or failed, some overloads taking an int code.
 */
package com.yk.channel.interfaces;

import android.webkit.JavascriptInterface;

public interface WebInterfaces {

    @JavascriptInterface
    void payClose();

    @JavascriptInterface
    void enClose();

    @JavascriptInterface
    void payDismiss(int code);

    @JavascriptInterface
    void paySuccess(int orderType);

    @JavascriptInterface
    void paySuccess();

    @JavascriptInterface
    void payFail(int orderType);

    @JavascriptInterface
    void payFail();

}

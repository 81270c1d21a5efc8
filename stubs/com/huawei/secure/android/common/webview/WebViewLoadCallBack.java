// Stand-in for the secure components library (secure.android.common.webview.WebViewLoadCallBack): told when
// SafeWebView refuses a URL. The stand-in SafeWebView keeps no URL list, so it is never told.
package com.huawei.secure.android.common.webview;

public interface WebViewLoadCallBack {
    void onCheckError(String url, ErrorCode errorCode);

    enum ErrorCode {
    }
}

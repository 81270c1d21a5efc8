// Stand-in for the secure components library (secure.android.common.webview.SafeWebView): a WebView with a load
// callback; it keeps no URL list of its own, so it loads what it is given.
package com.huawei.secure.android.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SafeWebView extends WebView {
    private WebViewLoadCallBack webViewLoadCallBack;

    public SafeWebView(Context context) {
        super(context);
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets the client; the flag asks the library to check URLs against its list, which this stand-in
     * does not keep.
     */
    public void setWebViewClient(WebViewClient client, boolean checkUrls) {
        super.setWebViewClient(client);
    }

    public void setWebViewLoadCallBack(WebViewLoadCallBack callBack) {
        this.webViewLoadCallBack = callBack;
    }
}

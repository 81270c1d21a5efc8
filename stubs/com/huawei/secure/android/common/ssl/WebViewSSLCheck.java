// Stand-in for the secure components library (secure.android.common.ssl.WebViewSSLCheck): starts the
// certificate check of a WebView SSL error (WebViewSSLCheckThread).
package com.huawei.secure.android.common.ssl;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

public final class WebViewSSLCheck {
    private WebViewSSLCheck() {
    }

    public static void checkServerCertificateNew(SslErrorHandler handler, SslError error, String url, Context context,
            WebViewSSLCheckThread.Callback callback) {
        new WebViewSSLCheckThread(error, url, context, callback).start();
    }
}

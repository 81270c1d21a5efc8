// Stand-in for the secure components library (secure.android.common.ssl.WebViewSSLCheckThread): checks, off the
// UI thread, the server certificate of a WebView SSL error against the platform trust store and tells the
// Callback to proceed or cancel.
package com.huawei.secure.android.common.ssl;

import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;

import java.security.cert.X509Certificate;

public class WebViewSSLCheckThread extends Thread {
    private final SslError error;

    private final String url;

    private final Context context;

    private final Callback callback;

    public WebViewSSLCheckThread(SslError error, String url, Context context, Callback callback) {
        this.error = error;
        this.url = url;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean trusted = false;
        try {
            SslCertificate certificate = error == null ? null : error.getCertificate();
            X509Certificate x509 = certificate == null ? null : certificate.getX509Certificate();
            if (x509 != null) {
                new SecureX509TrustManager(context).checkServerTrusted(new X509Certificate[] {x509}, "RSA");
                trusted = true;
            }
        } catch (Exception e) {
            trusted = false;
        }
        if (trusted) {
            callback.onProceed(context, url);
        } else {
            callback.onCancel(context, url);
        }
    }

    public interface Callback {
        void onProceed(Context context, String url);

        void onCancel(Context context, String url);
    }
}

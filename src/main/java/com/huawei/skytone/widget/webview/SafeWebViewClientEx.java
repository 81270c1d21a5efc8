/*
 * Handles WebView SSL errors by passing each one to WebViewSSLCheck.checkServerCertificateNew,
 * which reports its verdict through a callback. A proceed verdict calls handler.proceed(). A
 * cancel verdict, a null argument or a thrown exception all end in receivedSslError. That method
 * asks the overridable onSafeReceivedSslError hook and cancels the load when the hook returns
 * true, so subclasses change the failure path only through that hook.
 */
package com.huawei.skytone.widget.webview;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.MainThread;

import com.huawei.secure.android.common.ssl.WebViewSSLCheck;
import com.huawei.secure.android.common.ssl.WebViewSSLCheckThread;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 重写 WebViewClient，通过 Aegis 校验处理 SSL 错误
 */
public class SafeWebViewClientEx extends WebViewClient {
    private static final String TAG = "SafeWebViewClientEx";

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // Only the primary error code goes to the normal log; the URL is logged only when debug
        // logging is supported.
        Logger.i(TAG, "onReceivedSslError:" + (error != null ? error.getPrimaryError() : "<null>"));
        final String url = getUrl(error);
        if (Logger.isSupportDebug()) {
            Logger.d(TAG, "onReceivedSslError:" + (error != null ? error.getPrimaryError() : "<null>")
                    + "   url:" + url);
        }

        try {
            // The certificate check cannot run without all three objects, so the failure path runs
            // at once with a null error, which gives the hook code -1.
            if (handler == null || error == null || view == null) {
                receivedSslError(view, url, handler, null);
                return;
            }

            WebViewSSLCheck.checkServerCertificateNew(handler, error, url, view.getContext(), new WebViewSSLCheckThread.Callback() {
                @Override
                public void onProceed(Context context, String checkedUrl) {
                    Logger.i(TAG, " Aegis check ssl ok");
                    handler.proceed();
                }

                @Override
                public void onCancel(Context context, final String checkedUrl) {
                    Logger.i(TAG, " Aegis check ssl error");
                    // Posting to the view runs the failure path on the view's UI thread, where the
                    // @MainThread hook expects to be called.
                    view.post(() -> {
                        receivedSslError(view, url, handler, error);
                    });

                }
            });

        } catch (Exception e) {
            Logger.w(TAG, "Aegis secure ssl check fail! catch exception");
            if (Logger.isSupportDebug()) {
                Logger.w(TAG, "Aegis secure ssl check fail! catch exception:" + e.getMessage());
            }
            receivedSslError(view, url, handler, error);
            return;
        }

    }

    private int getCode(SslError error) {
        return error != null ? error.getPrimaryError() : -1;
    }

    private String getUrl(SslError error) {
        return error != null ? error.getUrl() : "";
    }

    /**
     * Cancels the load only when the hook returns true; when it returns false, the handler is left
     * for the subclass to proceed or cancel.
     */
    private void receivedSslError(WebView view, String url, SslErrorHandler handler, SslError error) {
        if (onSafeReceivedSslError(view, url, handler, getCode(error), error)) {
            if (handler != null) {
                handler.cancel();
            } else {
                Logger.e(TAG, "receivedSslError: Null handler cancel fail");
            }
        }
    }

    /**
     * SSL 校验失败时的扩展处理
     *
     * @param view    WebView
     * @param url     url
     * @param handler SslErrorHandler
     * @param code    错误码
     * @param error   SslError
     * @return 是否取消加载
     */
    @MainThread
    protected boolean onSafeReceivedSslError(WebView view, String url, SslErrorHandler handler, int code, SslError error) {
        // By default every failed check cancels the load.
        return true;
    }
}

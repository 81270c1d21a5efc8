/*
 * Hands out the TLS pieces a network client needs: a socket factory and a trust manager built by
 * the secure SSL library for a given Context, plus that library's browser-compatible hostname
 * verifier. One lazily created shared instance is reached through getInstance. The methods keep no
 * state of their own and can be called in any order. Creation failures in the first two methods
 * are logged and turned into IOException, so callers handle a single checked type.
 */
package com.huawei.hwid.vermanager;

import android.content.Context;

import com.huawei.hwid.core.util.log.LogX;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 *
 *网络请求桥梁类
 *
 */
public final class NetworkClientFactory {
    /**
     * 定义TAG值
     */
    private static final String TAG = "NetworkClient";

    /**
     * Created on the first getInstance call and never reset; every read and write happens under
     * the class lock.
     */
    private static NetworkClientFactory instance;

    /**
     * 获取NetworkClientFactory单例
     *
     * @return NetworkClientFactory实例
     */
    public static final NetworkClientFactory getInstance() {
        // Holding the class lock across both the null check and the return keeps two first callers
        // from each building an instance.
        synchronized (NetworkClientFactory.class) {
            if (instance == null) {
                instance = new NetworkClientFactory();
            }
            return instance;
        }
    }

    /**
     * 获取安全套接字
     *
     * @param context
     *            上下文
     *            <p>
     * @return 安全套接层的SSLSocketFactory
     * @throws IOException
     *             IO异常
     */
    public SSLSocketFactory getSslSocketFactory(Context context) throws IOException {
        LogX.info(TAG, " getSSLSocketFactory HmsTrustManagerFactory", true);

        // Each checked library failure is logged under its own message and then falls through to
        // the IOException below, which carries only the text "getSSLSocketFactory" and no cause.
        try {
            return SecureSSLSocketFactory.getInstance(context);
        } catch (NoSuchAlgorithmException e2) {
            LogX.error(TAG, "exception in getSSLSocketFactory, NoSuchAlgorithmException", true);
        } catch (KeyManagementException e2) {
            LogX.error(TAG, "exception in getSSLSocketFactory, KeyManagementException", true);
        } catch (KeyStoreException e2) {
            LogX.error(TAG, "exception in getSSLSocketFactory, KeyStoreException", true);
        } catch (CertificateException e2) {
            LogX.error(TAG, "exception in getSSLSocketFactory, CertificateException", true);
        } catch (IllegalAccessException e2) {
            LogX.error(TAG, "exception in getSSLSocketFactory, IllegalAccessException", true);
        }
        // Reached only after one of the catch blocks runs, since a successful call returns from
        // inside the try.
        throw new IOException("getSSLSocketFactory");
    }

    /**
     * 获取接入域名的信任证书
     *
     * @param context
     *            上下文。
     *            <p>
     * @return 域名的X509信任证书。
     * @throws IOException
     *             初始化信任证书失败
     */
    public X509TrustManager getX509TrustManager(Context context) throws IOException {
        LogX.info(TAG, " getX509TrustManager SecureX509TrustManager", true);
        try {
            // Any exception from the trust manager constructor is rethrown as IOException with the
            // exception kept as its cause, unlike the socket factory path.
            return new SecureX509TrustManager(context);
        } catch (Exception e2) {
            LogX.error(TAG, "Failed to new SecureX509TrustManager instance", true);
            throw new IOException("Failed to get SecureX509TrustManager instance", e2);
        }
    }

    /**
     * 获取HostnameVerifier
     *
     * @param host
     *            域名
     *            <p>
     * @return HostnameVerifier
     */
    public HostnameVerifier getSafeHostnameVerifier(String host) {
        LogX.info(TAG, " getSafeIPHostnameVerifier SafeIPHostnameVerifier", true);
        // The host argument is not used; every call returns the same shared verifier constant from
        // the library.
        return SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    }
}

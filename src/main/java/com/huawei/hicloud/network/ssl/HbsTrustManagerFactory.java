/*
 * Picks the TLS trust manager and hostname verifier for network connections, based on a
 * process-wide certificate-check flag. A strict check is used only when both the caller's argument
 * and the global flag are true; otherwise the system-trust path is used. Each branch builds its
 * trust manager array once, under a class lock with double-checked locking on volatile fields.
 * Later calls get that same array back.
 */
package com.huawei.hicloud.network.ssl;

import android.content.Context;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

/**
 * 根据服务器证书校验开关,选择不同的TrustManager和HostnameVerifier
 *
 */
public class HbsTrustManagerFactory {
    private static final String TAG = "HbsTrustManagerFactory";

    private static final HostnameVerifier HOSTNAME_VERIFIER = new MyHostnameVerifier();

    /**
     * Global switch read by every getter. It defaults to true, and turning it off forces the
     * system-trust path even when a caller passes true.
     */
    private static volatile boolean checkConfigServerCert = true;

    /**
     * TrustManager used with the server certificate check off: it checks the chain against the system's
     * trusted certificates only
     */
    private static volatile X509TrustManager[] trustAllCerts = null;

    /**
     * Cached strict trust manager built from the asset certificate. It stays null until a load
     * succeeds.
     */
    private static volatile X509TrustManager[] cbbTrustManager = null;

    public static boolean getCheckServerCert() {
        Logger.i(TAG, "getCheckServerCert enabled: " + checkConfigServerCert);
        return checkConfigServerCert;
    }

    public static void setCheckServerCert(boolean enabled) {
        Logger.i(TAG, "setCheckServerCert enabled: " + enabled);
        checkConfigServerCert = enabled;
    }

    public static HostnameVerifier getHostnameVerifier() {
        return getHostnameVerifier(checkConfigServerCert);
    }

    public static HostnameVerifier getHostnameVerifier(boolean enabled) {
        HostnameVerifier verifier;
        Logger.i(TAG, "BUILD_TYPE: release");
        // Both flags must be true. For example, passing enabled as true while the global switch is
        // off still yields the default verifier.
        if (enabled && checkConfigServerCert) {
            Logger.i(TAG, "Use strict Verifier");
            verifier = SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
        } else {
            Logger.i(TAG, "Use default Verifier");
            verifier = HOSTNAME_VERIFIER;
        }
        return verifier;
    }

    public static X509TrustManager[] getTrustManager(Context context, String assetCertName, String password) {
        return getTrustManager(context, assetCertName, password, checkConfigServerCert);
    }

    public static X509TrustManager[] getTrustManager(Context context, String assetCertName, String password,
        boolean enabled) {
        X509TrustManager[] trustManager = null;
        if (enabled && checkConfigServerCert) {
            Logger.i(TAG, "Use SEC_CBB now");
            try {
                // Only the first successful load uses assetCertName and password. Later calls
                // return the cached array, whatever arguments they pass.
                if (cbbTrustManager == null) {
                    synchronized (HbsTrustManagerFactory.class) {
                        if (cbbTrustManager == null) {
                            InputStream certInputStream = context.getAssets().open(assetCertName);
                            trustManager = new X509TrustManager[] {new SecureX509TrustManager(certInputStream, password)};
                            cbbTrustManager = trustManager;
                            return cbbTrustManager;
                        }
                    }
                }
            } catch (IOException e) {
                Logger.e(TAG, "IOException");
            } catch (Exception e) {
                Logger.e(TAG, "Exception");
            }

            // Reached when the cache was already set or when loading threw. After a failed load
            // with nothing cached, this returns null.
            trustManager = cbbTrustManager;
        } else {
            Logger.i(TAG, "Use system trust now");
            // Lazily creates a shared system-trust manager. The inner check stops two threads that
            // both saw null from each building an array.
            if (trustAllCerts == null) {
                synchronized (HbsTrustManagerFactory.class) {
                    if (trustAllCerts == null) {
                        trustAllCerts = new X509TrustManager[] {new MyX509TrustManager()};
                    }
                }
            }

            trustManager = trustAllCerts;
        }

        return trustManager;
    }
}

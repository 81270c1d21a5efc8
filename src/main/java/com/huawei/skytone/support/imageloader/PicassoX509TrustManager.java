/*
 * Extends SecureX509TrustManager so that server chains are checked first against the platform's
 * default trust store. If that check rejects a chain, or no platform manager was found, the chain
 * goes to the superclass check. The constructor runs the superclass setup with the context, then
 * looks up the default TrustManagerFactory and keeps its first X509TrustManager. Client checks and
 * accepted issuers come straight from the superclass.
 */
package com.huawei.skytone.support.imageloader;

import android.content.Context;

import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.skytone.framework.ability.log.Logger;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 创建自定义的网络请求证书管理器
 */

public class PicassoX509TrustManager extends SecureX509TrustManager {
    /**
     * First X509TrustManager from the default factory; it is null when none was found or the
     * lookup threw first, and then only the superclass checks server chains.
     */
    private X509TrustManager systemTrustManager;

    private void initSystemTrustManager() {
        Logger.info("GlideX509TrustManager", "initTM");
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted CA
            // certificates.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            Logger.info("GlideX509TrustManager", "Find Default Trust Managers:");
            for (TrustManager tm : trustManagers) {
                Logger.info("GlideX509TrustManager", "trustManager = " + tm);
                // Only the first X509TrustManager found is kept; the loop stops there.
                if (tm instanceof X509TrustManager) {
                    systemTrustManager = (X509TrustManager) tm;
                    X509Certificate[] certificates = systemTrustManager.getAcceptedIssuers();
                    Logger.info("GlideX509TrustManager", "Accepted issuers count : " + certificates.length);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.warn("GlideX509TrustManager", "initTM: " + e.getMessage());
        }
    }

    /**
     * Form System and Custom TrustManager initiate.
     */
    public PicassoX509TrustManager(Context context)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        super(context);
        initSystemTrustManager();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificate, String paramString)
            throws CertificateException {
        super.checkClientTrusted(x509Certificate, paramString);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificate, String paramString)
            throws CertificateException {
        // A chain passes if either the system check or the superclass check accepts it; the
        // superclass is tried only after a CertificateException, and only its exception reaches
        // the caller.
        if (systemTrustManager != null) {
            try {
                systemTrustManager.checkServerTrusted(x509Certificate, paramString);
            } catch (CertificateException e) {
                Logger.warn("GlideX509TrustManager", "Sys CertificateException: " + e.getMessage());
                super.checkServerTrusted(x509Certificate, paramString);
            }
        } else {
            super.checkServerTrusted(x509Certificate, paramString);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return super.getAcceptedIssuers();
    }
}

/*
 * Server-certificate check that accepts a chain if either the platform's default X509 trust
 * manager or the parent SecureX509TrustManager accepts it. The constructor builds the parent from
 * the Context and then looks up the platform manager. If that lookup fails, only the parent's
 * check is used. Client checks and accepted issuers come from the parent alone.
 */
package com.huawei.skytone.glide;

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

public class GlideX509TrustManager extends SecureX509TrustManager {
    private static final String TAG = "GlideX509TrustManager";
    /**
     * Platform default trust manager; it stays null if initTM throws or finds no X509TrustManager.
     */
    private X509TrustManager sysTrustManager;

    private void initTM() {
        Logger.i(TAG, "initTM");
        try {
            TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            Logger.i(TAG, "Find Default Trust Managers:");
            for (TrustManager tm : trustManagers) {
                Logger.d(TAG, "trustManager = " + tm);
                if (tm instanceof X509TrustManager) {
                    sysTrustManager = (X509TrustManager) tm;
                    // The issuer list is only logged; the first X509TrustManager found is kept and
                    // the loop stops.
                    X509Certificate[] certificates = sysTrustManager.getAcceptedIssuers();
                    Logger.d(TAG, "Accepted issuers count : " + certificates.length);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "initTM: " + e.getMessage());
        }
    }

    public GlideX509TrustManager(Context context) throws
        IOException,
        NoSuchAlgorithmException,
        CertificateException,
        KeyStoreException,
        IllegalArgumentException {
        super(context);
        initTM();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        super.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (sysTrustManager != null) {
            try {
                // The platform check runs first. Its failure is logged and the chain is then given
                // to the parent, so a CertificateException reaches the caller only when both
                // reject it.
                sysTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException ex) {
                Logger.w(TAG, "Sys CertificateException: "+ ex.getMessage());
                super.checkServerTrusted(chain, authType);
            }
        } else {
            super.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return super.getAcceptedIssuers();
    }
}

/*
 * Trust manager for image downloads. It checks server chains first against the platform's default
 * X509 trust manager, and falls back to the SecureX509TrustManager base class built from the
 * context when the system manager rejects the chain or could not be found. Client checks and
 * accepted issuers come only from the base class. The system manager is looked up once, in the
 * constructor, after the base class is set up.
 */
package com.huawei.skytone.imageloader;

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
 * GlideX509TrustManager
 *
 */
public class GlideX509TrustManager extends SecureX509TrustManager {

    private static final String TAG = "GlideX509TrustManager";

    private X509TrustManager sysTrustManager;

    /**
     * Takes the first X509TrustManager from the default TrustManagerFactory initialised with a
     * null KeyStore, which means the system's default trust store. If none is found or the lookup
     * throws, sysTrustManager stays null and only the base class is used.
     */
    private void initTM() {
        Logger.i(TAG, "initTM");
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            Logger.i(TAG, "Find Default Trust Managers:");
            for (TrustManager trustManager : tmf.getTrustManagers()) {
                Logger.d(TAG, "trustManager = " + trustManager);
                if (trustManager instanceof X509TrustManager) {
                    sysTrustManager = (X509TrustManager) trustManager;
                    Logger.d(TAG, "Accepted issuers count : " + sysTrustManager.getAcceptedIssuers().length);
                    break;
                }
            }
        } catch (Exception e) {
            // ignore this exception
            Logger.w(TAG, "initTM: " + e.getMessage());
        }
    }

    public GlideX509TrustManager(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            IllegalArgumentException {
        super(context);
        // initTM catches every exception itself. So construction fails only when super(context)
        // throws one of the declared exceptions.
        initTM();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        super.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        if (sysTrustManager != null) {
            try {
                sysTrustManager.checkServerTrusted(certificates, authType);
            } catch (CertificateException e) {
                Logger.w(TAG, "Sys CertificateException: " + e.getMessage());
                super.checkServerTrusted(certificates, authType);
            }
        } else {
            super.checkServerTrusted(certificates, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return super.getAcceptedIssuers();
    }
}

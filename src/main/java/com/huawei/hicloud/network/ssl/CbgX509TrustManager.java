/*
 * Wraps a trust manager that is built from a keystore stream and a password, and adds the
 * platform's default X509 trust manager as a first check. The constructor builds the superclass
 * from the keystore, then initTM looks up the system trust manager. For server chains the system
 * trust store is tried first, and the superclass check runs only when the system rejects the chain
 * or could not be found. Client checks and accepted issuers come only from the superclass.
 */
package com.huawei.hicloud.network.ssl;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CbgX509TrustManager extends SecureX509TrustManager {
    private static final String TAG = "CbgX509TrustManager";

    /**
     * Platform default trust manager; stays null if initTM fails or finds none, and then every
     * server check uses only the superclass.
     */
    private X509TrustManager sysTrustManager;

    public CbgX509TrustManager(InputStream inputStream, String password) throws IllegalArgumentException {
        super(inputStream, password);
        initTM();
    }

    private void initTM() {
        Logger.i(TAG, "initTM");
        TrustManagerFactory trustManagerFactory = null;
        try {
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
            trustManagerFactory.init((KeyStore) null);

            // Using null here initialises the TMF with the default trust store.
            Logger.i(TAG, "Find Default Trust Managers:");

            // Iterate over the returned trustManagers, look
            // for an instance of X509TrustManager. If found, use that
            // as the default trust manager.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                Logger.i(TAG, "trustManager = " + trustManager);
                if (trustManager instanceof X509TrustManager) {
                    sysTrustManager = (X509TrustManager) trustManager;

                    // Found an X509TrustManager, trustManager is the default TrustManager.
                    Logger.i(TAG, "Accepted issuers count : " + sysTrustManager.getAcceptedIssuers().length);
                    // Only the first X509TrustManager the factory returns is kept.
                    break;
                }
            }
        } catch (GeneralSecurityException e) {
            Logger.w(TAG, "initTM SecurityException: " + e.getMessage());
        } catch (Exception e) {
            Logger.w(TAG, "initTM Error: " + e.getMessage());
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] cx509Certificates, String authType) throws CertificateException {
        super.checkClientTrusted(cx509Certificates, authType);
        Logger.i(TAG, "checkClientTrusted begin");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] cx509Certificates, String authType) throws CertificateException {
        Logger.i(TAG, "checkServerTrusted begin");
        if (null != sysTrustManager) {
            try {
                sysTrustManager.checkServerTrusted(cx509Certificates, authType);
            } catch (CertificateException e) {
                Logger.w(TAG, "Sys CertificateException: " + e.getMessage());
                // Runs only after the system store has rejected the chain, and its exception
                // propagates. A chain therefore passes if either the system store or the keystore
                // accepts it.
                super.checkServerTrusted(cx509Certificates, authType);
            }
        } else {
            super.checkServerTrusted(cx509Certificates, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        Logger.i(TAG, "getAcceptedIssuers begin");
        // Only the keystore's issuers are reported, not the system store's.
        return super.getAcceptedIssuers();
    }
}

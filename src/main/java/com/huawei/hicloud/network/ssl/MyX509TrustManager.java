/*
 * Trust manager that validates server chains against the platform's default trusted certificates
 * rather than a bundled one. It builds a fresh default TrustManagerFactory on each server check.
 */
package com.huawei.hicloud.network.ssl;

import com.huawei.hicloud.base.log.Logger;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 关闭服务器证书校验时使用的TrustManager：不校验预置证书，只用系统默认的TrustManager校验服务器证书链
 *
 */
public class MyX509TrustManager implements X509TrustManager {

    private static final String TAG = "MyX509TrustManager";

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        Logger.d(TAG, "getAcceptedIssuers ...");
        return new X509Certificate[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        Logger.d(TAG, "checkClientTrusted ...");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        Logger.d(TAG, "checkServerTrusted ...");
        try {
            // Initialising with a null KeyStore loads the system's default trust store. The first
            // manager it returns does the real chain check and throws CertificateException when it
            // rejects the chain.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(certs, authType);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Wrapping keeps the declared CertificateException contract when the factory cannot be
            // created or loaded.
            throw new CertificateException(e);
        }
    }

}

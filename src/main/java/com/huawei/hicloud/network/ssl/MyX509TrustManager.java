package com.huawei.hicloud.network.ssl;

import com.huawei.hicloud.base.log.Logger;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 不校验任何证书的TrustManager，仅在关闭服务器证书校验时使用
 *
 */
public class MyX509TrustManager implements X509TrustManager {

    private static final String TAG = "MyX509TrustManager";

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        Logger.d(TAG, "getAcceptedIssuers ...");
        // Returns an empty array, never null.
        return new X509Certificate[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        Logger.d(TAG, "checkClientTrusted ...");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        // Neither check method throws, so every chain is accepted, including empty or null ones.
        Logger.d(TAG, "checkServerTrusted ...");
    }

}

/*
 * Checks that a host matches its TLS session by handing the call to the default verifier of
 * HttpsURLConnection, after logging the host. It is used when strict checking is off.
 */
package com.huawei.hicloud.network.ssl;

import com.huawei.hicloud.base.log.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class MyHostnameVerifier implements HostnameVerifier {

    private static final String TAG = "MyHostnameVerifier";

    @Override
    public boolean verify(String host, SSLSession session) {
        Logger.d(TAG, "verify host: " + host);
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}

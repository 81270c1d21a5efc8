/*
 * Performs one HTTPS POST to a detection endpoint on the given domain and turns the response into
 * a DetectImpl with diag type 1. It reads the caller's app ID from the "detectservice" manifest
 * meta-data and sends it, along with the package name, as request headers. The connection uses a
 * secure socket factory with strict hostname checking. Status code 1 means the server answered
 * 204. Code 0 means any other answer or an I/O failure, and code 4 means the app info or app ID
 * was unavailable.
 */
package com.huawei.hms.framework.netdiag.netdiagtools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.netdiag.info.DetectImpl;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Http detect
 */
public class HttpConnectivityQuery implements IQuery {
    private static final String TAG = "HttpConnectivityQuery";

    /**
     * Only this response code counts as reachable; a 200 or a redirect is reported as code 0.
     */
    private static final int HTTP_CONNECT_CODE = 204;

    private static String Uri = "detectserivce/checkConnectivity";

    private long startTime = 0;

    private long stopTime = 0;

    private X509TrustManager DEFAULT_X509_TRUST_MANAGER;

    private SSLSocketFactory sslSocketFactory;

    @Override
    public DetectImpl query(Context context, String ServiceDomainName) {
        Logger.v(TAG, "entry to http detect");
        startTime = System.currentTimeMillis();
        DetectImpl http1Result = new DetectImpl();
        http1Result.setDiagType(1);
        http1Result.setDiagTimeStamp(startTime);
        HttpsURLConnection conn = null;
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException exception) {
            Logger.d(TAG, "error in get appinfo");
        }
        // Code 4 returns before any network access, and the total time is never set on that
        // result.
        if (applicationInfo == null) {
            Logger.d(TAG, "app info is is empty");
            http1Result.setStatusCode(4);
            return http1Result;
        }
        String appid = applicationInfo.metaData.getString("detectservice");
        if (appid == null) {
            Logger.d(TAG, "app id is is empty");
            http1Result.setStatusCode(4);
            return http1Result;
        }

        // Refreshes sslSocketFactory on every query; if creation fails, the field keeps its
        // earlier value, which is null on first use.
        trustManagerAndFactory(context);
        try {
            // The path is appended directly with no separator added, so the domain string must
            // supply any trailing slash the URL needs.
            conn = (HttpsURLConnection) new URL(ServiceDomainName + Uri).openConnection();
            conn.addRequestProperty("App-Name", context.getPackageName());
            conn.addRequestProperty("App-ID", appid);
            conn.setRequestMethod("POST");
            conn.setSSLSocketFactory(sslSocketFactory);
            conn.setHostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            // getResponseCode sends the request and blocks until the status line arrives. No
            // connect or read timeout is set here, so only the caller's bounded wait limits how
            // long it is awaited.
            int resCode = conn.getResponseCode();
            Logger.d(TAG, "response code: " + resCode);
            if (resCode == HTTP_CONNECT_CODE) {
                http1Result.setStatusCode(1);
            } else {
                http1Result.setStatusCode(0);
            }
        } catch (IOException ioException) {
            Logger.d(TAG, "connection query fail");
            http1Result.setStatusCode(0);
        } finally {
            // disconnect releases the connection whether the request succeeded or threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
        stopTime = System.currentTimeMillis();
        http1Result.setTotalTime(stopTime - startTime);
        Logger.d(TAG, "DiagType：" + http1Result.getDiagType() + "   DiagCode：" + http1Result.getStatusCode());
        return http1Result;
    }

    /**
     * Creates the trust manager once per instance and the socket factory on each call; any
     * creation exception is logged rather than thrown.
     */
    void trustManagerAndFactory(Context context) {
        try {
            if (DEFAULT_X509_TRUST_MANAGER == null) {
                DEFAULT_X509_TRUST_MANAGER = new SecureX509TrustManager(context);
            }
            sslSocketFactory = SecureSSLSocketFactory.getInstance(context);
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException | KeyManagementException | IllegalAccessException e) {
            Logger.w(TAG, "catch exception when create sslSocketFactory", e);
        }
    }
}

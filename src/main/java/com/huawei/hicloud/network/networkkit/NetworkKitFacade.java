/*
 * Static entry point for HTTPS requests and file downloads. init stores a key store asset name and
 * password and sets up the global REST client logger. Two HiCloudRestClient instances are built
 * lazily from those stored values on first use, then cached in static fields. One uses
 * HbsTrustManagerFactory trust managers; the other uses a CbgX509TrustManager loaded from the
 * asset, with strict hostname checking. request and getWithHeader pass response headers to
 * HttpUtil's hook and convert responses into HttpResult. downloadFile hands a task to
 * NetworkkitDownloadManager and takes its outcome from a Promise completed by
 * DownloadTaskHandlerImpl.
 */
package com.huawei.hicloud.network.networkkit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hicloud.base.concurrent.Promise;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.secure.SafeRandom;
import com.huawei.hicloud.base.utils.NetworkUtils;
import com.huawei.hicloud.base.utils.StringUtils;
import com.huawei.hicloud.network.http.HttpResult;
import com.huawei.hicloud.network.http.HttpUtil;
import com.huawei.hicloud.network.ssl.CbgX509TrustManager;
import com.huawei.hicloud.network.ssl.HbsTrustManagerFactory;
import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClientGlobalInstance;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.X509TrustManager;

public class NetworkKitFacade {

    private static final String TAG = "NetworkKitFacade";
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final Object LOCK = new Object();
    private static final Object NO_CERT_LOCK = new Object();

    /**
     * Name of a key store file opened from the app's assets, and its password. Each client reads
     * them only when first built, so a later init does not change an already built client.
     */
    private static String mBskFileName;
    private static String mPassword;
    /**
     * Null until the first successful build; after that each getter returns the cached instance.
     */
    private static HiCloudRestClient sRestClient;
    private static HiCloudRestClient sNoCertRestClient;

    /**
     * A null context returns before anything is stored, leaving the key store name and password
     * unset.
     */
    public static void init(Context context, String bskFileName, String password) {
        if (context == null) {
            Logger.e(TAG, "init failed, context is null");
            return;
        }
        RestClientGlobalInstance.getInstance().init(context)
            .setExtLogger(new RestClientLogger(), false);
        mBskFileName = bskFileName;
        mPassword = password;
    }

    /**
     * A readTimeout of 0 selects POST with postData; any other value selects GET. Either way
     * connectTimeout is passed as both the connect and the read timeout.
     */
    public static HttpResult request(@NonNull Context context, @NonNull String url,
        String postData, String contentType, Map<String, String> header,
        int connectTimeout, int readTimeout) {
        Response<String> response;
        try {
            // A caller-supplied map is changed in place; only a null header gets a new map, with
            // capacity 4.
            Map<String, String> newHeader = (header == null) ? new HashMap<>(4) : header;
            if (!TextUtils.isEmpty(contentType)) {
                // An empty or null contentType falls back to application/json.
                newHeader.put("Content-type", contentType);
            } else {
                newHeader.put("Content-type", CONTENT_TYPE_JSON);
            }
            newHeader.put("Charset", "UTF-8");
            HiCloudRestClient restClient = getRestClient(context);
            if (restClient == null) {
                // Status -1 means no client could be built, for example when no trust manager was
                // available.
                return new HttpResult(-1, "Init RestClient failed");
            }
            HiCloudRestClient.ClientResponse clientResponse;
            if (readTimeout == 0) {
                clientResponse = restClient.executePost(url, newHeader, postData, connectTimeout, connectTimeout);
            } else {
                clientResponse = restClient.executeGet(url, newHeader, connectTimeout, connectTimeout);
            }
            response = clientResponse.response;
            if (response == null) {
                Logger.e(TAG, "post, response is null");
                return new HttpResult(-1, "response is null");
            }
            Logger.i(TAG, "post, responseCode = " + response.getCode());
            HttpUtil.onResponseHeaderHook(response.getHeaders().toMultimap());
            return toHttpResult(response, clientResponse.successIp);
        } catch (IOException e) {
            Logger.e(TAG, "post, IOException: " + e.getMessage());
            return new HttpResult(13, e.getMessage(), null, e, null);
        }
    }

    /**
     * Delegates with an empty, mutable header map.
     */
    public static HttpResult getWithoutCert(@NonNull Context context, @NonNull String url, int timeout) {
        return getWithHeader(context, url, new HashMap<>(), timeout);
    }

    public static HttpResult getWithHeader(@NonNull Context context, @NonNull String url, Map<String, String> header,
        int timeout) {
        Response<String> response;
        try {
            HiCloudRestClient sNoCertRestClient = getsNoCertRestClient(context);
            if (sNoCertRestClient == null) {
                // Returns -1 if the client cannot be built; the builder has already logged the
                // cause.
                return new HttpResult(-1, "Init RestClient failed");
            }
            HiCloudRestClient.ClientResponse clientResponse = sNoCertRestClient
                .executeGet(url, header == null ? new HashMap<>() : header, timeout, timeout);
            response = clientResponse.response;
            if (response == null) {
                Logger.e(TAG, "get, response is null");
                return new HttpResult(-1, "response is null");
            }
            Logger.i(TAG, "get, responseCode = " + response.getCode());
            HttpUtil.onResponseHeaderHook(response.getHeaders().toMultimap());
            return toHttpResult(response, clientResponse.successIp);
        } catch (IOException e) {
            return new HttpResult(13, e.getMessage(), null, e, null);
        }
    }

    /**
     * The first check skips the lock once the client exists. The second check, inside the lock,
     * keeps two threads from both building it. On failure null is returned and the next call tries
     * again.
     */
    private static HiCloudRestClient getRestClient(Context context) {
        if (sRestClient != null) {
            return sRestClient;
        }

        synchronized (LOCK) {
            if (sRestClient == null) {
                X509TrustManager[] trustManager = HbsTrustManagerFactory.getTrustManager(context, mBskFileName,
                    mPassword);
                if (trustManager == null || trustManager.length == 0) {
                    Logger.e(TAG, "getRestClient, trustManager init failed");
                    return null;
                }
                try {
                    // Only the first trust manager of the array is used, both for the socket
                    // factory and for TLS checks.
                    sRestClient = new HiCloudRestClient(context, new SecureSSLSocketFactory(trustManager[0]),
                        trustManager[0], HbsTrustManagerFactory.getHostnameVerifier());
                } catch (NoSuchAlgorithmException e) {
                    Logger.e(TAG, "getRestClient, NoSuchAlgorithmException");
                } catch (KeyManagementException e) {
                    Logger.e(TAG, "getRestClient, KeyManagementException");
                }
            }
        }

        return sRestClient;
    }

    /**
     * Same lazy pattern as getRestClient. The null-context check matters only before the client
     * exists.
     */
    private static HiCloudRestClient getsNoCertRestClient(Context context) {
        if (sNoCertRestClient != null) {
            return sNoCertRestClient;
        }

        if (context == null) {
            Logger.e(TAG, "getsNoCertRestClient, context is null");
            return null;
        }
        synchronized (NO_CERT_LOCK) {
            if (sNoCertRestClient == null) {
                try {
                    // Opens the asset named by init's bskFileName and loads it as the trust store
                    // with the stored password.
                    InputStream bks = context.getAssets().open(mBskFileName);
                    CbgX509TrustManager trustManager = new CbgX509TrustManager(bks, mPassword);
                    sNoCertRestClient = new HiCloudRestClient(context, new SecureSSLSocketFactory(trustManager),
                        trustManager, SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                } catch (NoSuchAlgorithmException e) {
                    Logger.e(TAG, "getsNoCertRestClient, NoSuchAlgorithmException");
                } catch (KeyManagementException e) {
                    Logger.e(TAG, "getsNoCertRestClient, KeyManagementException");
                } catch (IOException e) {
                    Logger.e(TAG, "getsNoCertRestClient, IOException");
                } catch (Exception e) {
                    Logger.e(TAG, "getsNoCertRestClient, Exception");
                }
            }
        }
        return sNoCertRestClient;
    }

    /**
     * Only status 200 returns the response body. Every other code, including other 2xx codes,
     * returns the decoded error body instead. For example, a 404 with no error body yields "No
     * ErrorBody".
     */
    private static HttpResult toHttpResult(@NonNull Response<String> response, @Nullable String successIp) {
        String message = response.getMessage();
        int responseCode = response.getCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            String body = response.getBody();
            if (TextUtils.isEmpty(body)) {
                Logger.i(TAG, "response body is empty");
            } else {
                Logger.i(TAG, "response data size: " + body.length());
            }

            return new HttpResult(responseCode, message, body, null, successIp);
        } else {
            return new HttpResult(responseCode, message, convertErrorBody(response.getErrorBody()), null, successIp);
        }
    }

    private static String convertErrorBody(byte[] errorBody) {
        if (errorBody == null || errorBody.length == 0) {
            return "No ErrorBody";
        }

        // The error bytes are decoded as UTF-8 regardless of any charset in the response headers.
        return new String(errorBody, StandardCharsets.UTF_8);
    }

    /**
     * Statuses returned directly are 3 for a null context or empty URL, 1 when there is no
     * network, and 13 for a task-creation error or a missing or failed promise result. Otherwise
     * the handler's Pair is returned: 0 on success, -2 on failure, 13 on a download exception.
     */
    public static Pair<Integer, String> downloadFile(Context context, String downloadUrl, String localFile) {
        if (context == null || StringUtils.isEmpty(downloadUrl)) {
            Logger.e(TAG, "bad parameter");
            return new Pair<>(3, "bad parameter");
        }
        if (!NetworkUtils.isNetWorkConnected(context)) {
            Logger.w(TAG, "network disconnect, stop requesting.");
            return new Pair<>(1, "network disconnect, stop requesting.");
        }

        Promise<Pair<Integer, String>> promiseResultPair = new Promise<>();
        int random = SafeRandom.nextInt();
        List<String> urls = new ArrayList<>(2);
        List<String> failoverUrls = new ArrayList<>(2);
        // The same URL is used as both the only primary URL and the only failover URL.
        urls.add(downloadUrl);
        failoverUrls.add(downloadUrl);
        DownloadTaskBean taskBean = new DownloadTaskBean();
        // The long and int are added before the string is appended. For example, time 1000 and
        // random 5 give "1005_DownloadTask", not "10005_DownloadTask".
        taskBean.setName(System.currentTimeMillis() + random + "_DownloadTask");
        taskBean.setUrls(urls);
        taskBean.setFailoverUrls(failoverUrls);
        taskBean.setFilePath(localFile);
        // The handler receives localFile as well as the promise, so it can delete the file on
        // failure.
        taskBean.setCallback(new DownloadTaskHandlerImpl(promiseResultPair, localFile));
        try {
            NetworkkitDownloadManager.instance().createTask(taskBean);
        } catch (DownloadException e) {
            String errMsg = "downloadFile, DownloadException " + e.getMessage();
            Logger.e(TAG, errMsg);
            return new Pair<>(13, errMsg);
        }

        Promise.Result<Pair<Integer, String>> result = promiseResultPair.result();
        // A non-zero promise code is reported with the same status 13 and message as a null
        // result.
        if (result == null || result.getCode() != 0) {
            Logger.e(TAG, "promiseResultPair result is null");
            return new Pair<>(13, "promiseResultPair result is null");
        } else {
            return result.getResult();
        }
    }
}

/*
 * Wraps the network kit REST client so callers can send a GET or POST with per-call timeouts and
 * get back both the response and the IP address the request succeeded on. Each constructor first
 * initialises the shared DNS manager when a context is given, then builds a RestClientService
 * proxy that returns bodies as strings. The second constructor also installs the caller's SSL
 * socket factory, trust manager and hostname verifier into the HTTP client. The proxy is built
 * once in the constructor and reused by every executeGet and executePost call.
 */
package com.huawei.hicloud.network.networkkit;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.ToStringConverterFactory;
import com.huawei.hms.framework.network.restclient.dnkeeper.DefaultDNKeeper;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

class HiCloudRestClient {

    /**
     * Timeout, 10 * 1000 = 10,000 ms, passed to DefaultDNKeeper when the DNS manager is
     * initialised.
     */
    private static final int TIMEOUT_MS = 10 * 1000;
    private static final String TAG = "HiCloudRestClient";
    private final RestClientService restClientService;

    HiCloudRestClient(Context context) {
        // A null context only skips DNS setup; the REST proxy is still built.
        if (context != null) {
            DNManager.getInstance()
                .init(context,
                    DefaultDNKeeper.getInstance(context)
                        .init(TIMEOUT_MS));

        }
        // ToStringConverterFactory is what lets the interface methods return Submit<String>.
        restClientService = new RestClient.Builder()
            .addConverterFactory(new ToStringConverterFactory())
            .httpClient(new HttpClient.Builder()
                .build())
            .build()
            .create(RestClientService.class);
    }

    /**
     * Same setup as the plain constructor, but TLS on every call uses the given factory, trust
     * manager and verifier.
     */
    HiCloudRestClient(Context context, SSLSocketFactory factory, X509TrustManager trustManager,
        HostnameVerifier verifier) {
        if (context != null) {
            DNManager.getInstance()
                .init(context,
                    DefaultDNKeeper.getInstance(context)
                        .init(TIMEOUT_MS));

        }
        restClientService = new RestClient.Builder()
            .addConverterFactory(new ToStringConverterFactory())
            .httpClient(new HttpClient.Builder()
                .sslSocketFactory(factory, trustManager)
                .hostnameVerifier(verifier)
                .build())
            .build()
            .create(RestClientService.class);
    }

    /**
     * Sends a synchronous GET. An IOException from execute is not caught here and reaches the
     * caller.
     */
    @NonNull
    ClientResponse executeGet(String url, Map<String, String> header, int connectTimeout, int readTimeout)
        throws IOException {
        Submit<String> submit;
        Response<String> response;
        // Returns a ClientResponse with both fields null instead of throwing; callers treat a null
        // response as a failure.
        if (restClientService == null) {
            Logger.e(TAG, "mRestClientService is null");
            return new ClientResponse(null, null);
        }
        // Zero connection retries means a failed connect surfaces at once as an IOException
        // instead of being retried.
        ClientConfiguration configuration = new ClientConfiguration.Builder()
            .connectTimeout(connectTimeout)
            .readTimeout(readTimeout)
            .retryTimeOnConnectionFailure(0)
            .build();
        submit = restClientService.get(url, header, configuration);
        response = submit.execute();
        // The success IP is read from the finished request's metrics, so it must come after
        // execute.
        String successIp = submit.request().getRequestFinishedInfo().getMetrics().getSuccessIp();
        return new ClientResponse(response, successIp);
    }

    @NonNull
    ClientResponse executePost(String url, Map<String, String> header, String body,
        int connectTimeout, int readTimeout)
        throws IOException {
        Submit<String> submit;
        Response<String> response;
        if (restClientService == null) {
            Logger.e(TAG, "mRestClientService is null");
            return new ClientResponse(null, null);
        }
        ClientConfiguration configuration = new ClientConfiguration.Builder()
            .connectTimeout(connectTimeout)
            .readTimeout(readTimeout)
            .retryTimeOnConnectionFailure(0)
            .build();
        // TextUtils.isEmpty is true for null and "", and both send a POST with no body parameter.
        if (TextUtils.isEmpty(body)) {
            submit = restClientService.post(url, header, configuration);
        } else {
            submit  = restClientService.postWithBody(url, header, body, configuration);
        }
        response = submit.execute();
        String successIp = submit.request().getRequestFinishedInfo().getMetrics().getSuccessIp();
        return new ClientResponse(response, successIp);
    }

    /**
     * Pairs the response with the IP the request succeeded on. Both fields are null when the proxy
     * was unavailable.
     */
    public static class ClientResponse {

        @Nullable
        final Response<String> response;
        @Nullable
        final String successIp;

        public ClientResponse(@Nullable Response<String> response, @Nullable String successIp) {
            this.response = response;
            this.successIp = successIp;
        }
    }
}

/*
 * Sends a text body as an HTTP POST over one shared, lazily built client and returns the response
 * body as a string. post() gets the client from createClient, builds the request with
 * buildRequest, runs it synchronously, and turns a null or non-OK response into a
 * SkytoneServerException. The content type comes from the header interceptor, which must also act
 * as a ContentTypeInterceptor, or every request is rejected before it is sent. Reading the body,
 * including the gzip check, is left to RestClientUtil.readBody.
 */
package com.huawei.skytone.base.http.restclient;

import android.content.Context;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hms.framework.network.restclient.dnkeeper.DefaultDNKeeper;
import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.skytone.base.http.HeadInterceptor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.restclient.exception.SkytoneServerException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Http post implementation.
 */
final class HttpPost {

    private static final String LOG_TAG = "HttpPost";

    /**
     * 20 * 1000 = 20000, passed to the builder's connectTimeout; READ_TIMEOUT uses the same value
     * for readTimeout.
     */
    private static final int CONNECT_TIMEOUT = 20 * 1000;

    private static final int READ_TIMEOUT = 20 * 1000;

    /*
     * Created on the first request and reused for all later requests.
     */
    private HttpClient client;

    /**
     * Added to the client's interceptor chain, and also cast in resolveContentType to supply the
     * Content-Type for each URL.
     */
    private Interceptor headInterceptor;

    /**
     * Constructor.
     */
    HttpPost() {
        this(new HeadInterceptor());
        Logger.i(LOG_TAG, "new HttpPost()");
    }

    private HttpPost(Interceptor headInterceptor) {
        Logger.i(LOG_TAG, "new HttpPost(headInterceptor, ssl)");
        this.headInterceptor = headInterceptor;
    }

    /**
     * post request .
     *
     * @param ctx           context
     * @param url           url
     * @param content       post content.
     * @param hasCompressed has Compressed or not
     * @return response
     */
    String post(final Context ctx, final String url, final String content, final boolean hasCompressed)
            throws CertificateException, NoSuchAlgorithmException,
            IOException, KeyManagementException, KeyStoreException,
            IllegalAccessException, SkytoneServerException {
        // Only the first call builds the client and initialises the DNS manager; later calls get
        // the same instance.
        final HttpClient httpClient = createClient(ctx);

        final Request request = buildRequest(url, content, hasCompressed);

        final Submit call = httpClient.newSubmit(request);

        // Blocks until the exchange completes or a timeout or network error surfaces as an
        // exception.
        final Response response = call.execute();

        // Protocol logging runs before the null and status checks, so it also covers failed
        // responses.
        if (Logger.isSupportDebug()) {
            printProtocol3(call, url);
        }

        if (response == null) {
            Logger.w(LOG_TAG, "Response is null");
            // A missing response is reported with code -1, matching the code buildRequest uses for
            // bad input.
            throw new SkytoneServerException("response is not success", -1);
        }

        int respCode = response.getCode();
        // A non-OK status carries the server's code; for example, a 503 reply becomes an exception
        // with code 503.
        if (!response.isOK()) {
            Logger.w(LOG_TAG, "response e code:" + respCode);
            throw new SkytoneServerException("response is not success", respCode);
        }

        // readBody returns "" when there is no body but null for an oversized body or a read
        // failure, so callers can see either.
        return RestClientUtil.readBody(response);
    }

    /**
     * Walks request, finished-info and metrics in turn, logging and stopping at the first null; an
     * IOException from call.request() is only logged, so debug output never fails the post.
     */
    private void printProtocol3(final Submit call, final String url) {
        Request req;
        try {
            req = call.request();
            if (req == null) {
                Logger.d(LOG_TAG, "printProtocol(), Request is null, url:" + url);
                return;
            }

            RequestFinishedInfo requestFinishedInfo = req.getRequestFinishedInfo();
            if (requestFinishedInfo == null) {
                Logger.d(LOG_TAG, "printProtocol(), RequestFinishedInfo is null, url:" + url);
                return;
            }

            RequestFinishedInfo.Metrics metrics =
                    requestFinishedInfo.getMetrics();
            if (metrics == null) {
                Logger.d(LOG_TAG, "printProtocol(), RequestFinishedInfo.Metrics is null, url:" + url);
                return;
            }

            Logger.d(LOG_TAG, "url:" + url + ",Protocol:" + metrics.getProtocol());

        } catch (IOException e) {
            Logger.d(LOG_TAG, "printProtocol(), e:" + e.getMessage());
        }
    }

    /**
     * Synchronized so that concurrent first posts cannot build two clients; the client field is
     * only written here, under the lock.
     */
    private synchronized HttpClient createClient(final Context ctx)
            throws CertificateException, NoSuchAlgorithmException,
            IOException, KeyManagementException, KeyStoreException,
            IllegalAccessException {

        Logger.d(LOG_TAG, "createClient");
        if (client != null) {
            return client;
        }

        DNManager.getInstance().init(ctx, DefaultDNKeeper.getInstance(ctx));

        // retryTimeOnConnectionFailure(0) disables retries, so a failed connection surfaces to
        // post() at once; the gzip interceptor is added before the header interceptor.
        HttpClient.Builder build = new HttpClient.Builder().connectTimeout(CONNECT_TIMEOUT)
                .readTimeout(READ_TIMEOUT).retryTimeOnConnectionFailure(0)
                .addInterceptor(new GzipInterceptor()).addInterceptor(headInterceptor);

        build.sslSocketFactory(SecureSSLSocketFactory.getInstance(ctx),
                new SecureX509TrustManager(ctx))
                .hostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER); // 设置是否校验fqdn
        // The field is set only after every builder step succeeds; if any step throws, client
        // stays null and the next post tries again.
        client = build.build();

        return client;
    }

    private Request buildRequest(final String url, final String content, final boolean hasCompressed)
            throws SkytoneServerException {
        final String contentType = resolveContentType(url);
        // An empty content type or body fails with code -1 before any network traffic.
        if (StringUtils.isEmpty(contentType) || StringUtils.isEmpty(content)) {
            throw new SkytoneServerException("request is not success", -1);
        }
        // The body is the UTF-8 bytes of content as given.
        RequestBody body = RequestBody
                .create(contentType, content.getBytes(Charset.forName("UTF-8")));

        Request.Builder builder = new Request.Builder().method("POST").url(url)
                .requestBody(body);

        // The flag only adds the header; this method does not compress the bytes itself.
        if (hasCompressed) {
            builder.addHeader("Content-Encoding", "gzip");
        }
        return builder.build();
    }

    private String resolveContentType(final String url) {
        // When the cast yields null there is no content type, which makes buildRequest throw.
        ContentTypeInterceptor typeInterceptor = ClassCastUtils.cast(headInterceptor, ContentTypeInterceptor.class);

        if (null == typeInterceptor) {
            return null;
        }

        return typeInterceptor.getContentType(url);
    }
}

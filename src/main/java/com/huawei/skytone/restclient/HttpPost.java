/*
 * Sends POST requests through one lazily built client that uses a secure SSL factory, strict
 * host-name checks, a custom DNS manager and two interceptors, and returns the response body as
 * text. init stores the caller's interceptor. That interceptor joins the client chain and, when it
 * implements ContentTypeInterceptor, supplies the Content-Type for each URL. post builds the
 * request, executes it, logs the protocol in debug mode, and turns a missing or non-OK response
 * into SkytoneServerException. The client is built on the first post, so init must run before then
 * for the interceptor to join the chain.
 */
package com.huawei.skytone.restclient;

import android.content.Context;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hms.framework.network.restclient.dnkeeper.DefaultDNKeeper;
import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClientGlobalInstance;
import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509SingleInstance;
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
 * 请求网络请求客户端：POST
 *
 */
final class HttpPost {
    private static final String TAG = "HttpPost";

    private static final int CONNECT_TIMEOUT = 20000;
    private static final int READ_TIMEOUT = 20000;

    private boolean gzipEnabled = true;

    /**
     * Built once by createClient and reused afterwards; later init calls do not rebuild it.
     */
    private com.huawei.hms.framework.network.restclient.hwhttp.HttpClient client;
    /**
     * getContentType reads this on every request, but it enters the client chain only when the
     * client is first built.
     */
    private Interceptor interceptor;

    void init(Context context, Interceptor interceptor, boolean gzipEnabled) {
        HttpClientGlobalInstance.getInstance().init(context);

        this.interceptor = interceptor;
        this.gzipEnabled = gzipEnabled;
    }

    /**
     * 进行POST操作
     *
     * @param url    url地址
     * @param xmlBody xml的body
     * @return 返回结果
     * @throws CertificateException      证书问题
     * @throws IOException               回包错误
     * @throws SkytoneServerException 请求头问题
     * @throws NoSuchAlgorithmException  安全算法问题
     * @throws KeyManagementException    密钥管理
     * @throws KeyStoreException         key管理错误
     * @throws IllegalAccessException    非法访问
     */
    String post(Context context, String url, String xmlBody, boolean isGzip) throws CertificateException,
            NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException,
            IllegalAccessException, SkytoneServerException {
        final String ret;

        com.huawei.hms.framework.network.restclient.hwhttp.HttpClient httpClient = createClient(context);
        // The request is built before execution, so an empty body or a missing content type fails
        // without any network call.
        Submit submit = httpClient.newSubmit(buildPostRequest(url, xmlBody, isGzip));
        Response response = submit.execute();

        // Protocol logging runs only when debug logging is supported, and it runs after execute so
        // it reads the submitted request's metrics.
        if (Logger.isSupportDebug()) {
            printProtocol(submit, url);
        }

        if (response == null) {
            Logger.w(TAG, "Response is null");
            // A null response has no status, so -1 is used as the code.
            throw new SkytoneServerException("response is not success", -1);
        }
        int code = response.getCode();
        if (response.isOK()) { // 请求成功
            // readBody may still yield null, for instance for a body over its size limit, so
            // callers can receive null here.
            ret = RestClientUtil.readBody(response);
        } else {
            Logger.w(TAG, "response e code:" + code);
            // A non-OK status such as 500 is carried as the exception code.
            throw new SkytoneServerException("response is not success", code);
        }

        return ret;
    }

    /**
     * Each missing link among request, extra info, finished info and metrics ends the method with
     * a debug log instead of throwing. An IOException from submit.request() is logged and
     * swallowed, so logging never fails a post.
     */
    private void printProtocol(Submit submit, String url) {
        try {
            Request request = submit.request();
            if (request == null) {
                Logger.d(TAG, "printProtocol(), Request is null, url:" + url);
                return;
            }

            if (request.getRequestExtraInfo() == null) {
                Logger.d(TAG, "printProtocol(), Request is null, url:" + url);
                return;
            }

            RequestFinishedInfo requestFinishedInfo = request.getRequestFinishedInfo();
            if (requestFinishedInfo == null) {
                Logger.d(TAG, "printProtocol(), RequestFinishedInfo is null, url:" + url);
                return;
            }

            RequestFinishedInfo.Metrics metrics = requestFinishedInfo.getMetrics();
            if (metrics == null) {
                Logger.d(TAG, "printProtocol(), RequestFinishedInfo.Metrics is null, url:" + url);
                return;
            }

            Logger.d(TAG, "url:" + url + ",Protocol:" + metrics.getProtocol());

        } catch (IOException e) {
            Logger.d(TAG, "printProtocol(), e:" + e.getMessage());
        }
    }

    /**
     * 获取发送请求的client
     *
     * @return 返回发送请求的client
     * @throws CertificateException      证书问题
     * @throws IOException               回包错误
     * @throws NoSuchAlgorithmException  安全算法问题
     * @throws KeyManagementException    密钥管理
     * @throws KeyStoreException         key管理错误
     * @throws IllegalAccessException    非法访问
     */
    private synchronized com.huawei.hms.framework.network.restclient.hwhttp.HttpClient createClient(Context context)
            throws CertificateException, NoSuchAlgorithmException, IOException, KeyManagementException,
            KeyStoreException, IllegalAccessException {
        Logger.d(TAG, "createClient");
        // The method is synchronized, so concurrent first posts build a single client; the DNS
        // setup below runs only during that first build.
        if (client != null) {
            return client;
        }

        // 初始化定制DNS服务
        DNManager.getInstance().init(context, DefaultDNKeeper.getInstance(context));

        // Interceptors are added in this order: GzipInterceptor first, then the one passed to
        // init. The builder also passes 0 to retryTimeOnConnectionFailure.
        com.huawei.hms.framework.network.restclient.hwhttp.HttpClient.Builder clientBuilder =
                new com.huawei.hms.framework.network.restclient.hwhttp.HttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT)
                .readTimeout(READ_TIMEOUT)
                .retryTimeOnConnectionFailure(0)
                .addInterceptor(new GzipInterceptor())
                .addInterceptor(interceptor);

        // 安全SSL工厂与严格主机名校验
        clientBuilder.sslSocketFactory(SecureSSLSocketFactory.getInstance(context),
                SecureX509SingleInstance.getInstance(context))
                .hostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

        client = clientBuilder.build();

        return client;
    }

    /**
     * 构造通用post请求, 可在上层提供不通业务不同的interceptor以便处理不同xml和header的解析
     *
     * @param url     url
     * @param xmlBody xmlBody
     * @return Request对象
     */
    private Request buildPostRequest(String url, String xmlBody, boolean isGzip) throws SkytoneServerException {
        // The content type comes from the init interceptor for each URL; with no such interceptor
        // or an empty result, the request is refused with code -1 before anything is sent.
        String contentType = getContentType(url);
        if (StringUtils.isEmpty(contentType) || StringUtils.isEmpty(xmlBody)) {
            throw new SkytoneServerException("request is not success", -1);
        }

        // The body string is encoded as UTF-8 bytes and sent with the content type exactly as the
        // interceptor returned it.
        Request.Builder builder = new Request.Builder()
                .method("POST")
                .url(url)
                .requestBody(RequestBody.create(contentType, xmlBody.getBytes(Charset.forName("UTF-8"))));

        if (isGzip) {
            // This header is what makes GzipInterceptor compress the body further along the chain;
            // without it the body goes out uncompressed.
            builder.addHeader("Content-Encoding", "gzip");
        }

        return builder.build();
    }

    private String getContentType(String url) {
        // When the cast gives null, no content type is available, and buildPostRequest then
        // rejects the request.
        ContentTypeInterceptor contentTypeInterceptor = ClassCastUtils.cast(interceptor, ContentTypeInterceptor.class);
        if (contentTypeInterceptor == null) {
            return null;
        }
        return contentTypeInterceptor.getContentType(url);
    }
}

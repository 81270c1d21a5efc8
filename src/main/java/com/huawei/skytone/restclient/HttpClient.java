package com.huawei.skytone.restclient;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClientGlobalInstance;
import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.skytone.framework.ability.Singleton;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.log.setting.Level;
import com.huawei.skytone.restclient.exception.SkytoneServerException;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * 请求网络请求客户端
 *
 */
public final class HttpClient {

    private static final String TAG = "HttpClient";

    /**
     * Lazily created single instance; all static get/post calls share its GET and POST clients.
     */
    private static final Singleton<HttpClient> SINGLETON = new Singleton<HttpClient>() {
        @Override
        protected HttpClient create() {
            return new HttpClient();
        }
    };

    private final HttpGet httpGetClient = new HttpGet();
    private final HttpPost httpPostClient = new HttpPost();

    private HttpClient() {
        // 默认创建为单例
    }

    public static HttpClient getClient() {
        return SINGLETON.get();
    }

    /**
     * 初始化实例，可以在上层提供不通业务不同的interceptor以便处理不同xml和header的解析
     * <p>
     * 注意：如果同一个App中，不同的子业务提供给此模块不同的interceptor，这里规避一个实例化多个client实例，暂时不处理
     *
     * @param context     context
     * @param interceptor interceptor
     * @param enableGzip  gzip开关
     */
    public void init(Context context, Interceptor interceptor, boolean enableGzip) {
        // 初始化全局上下文：全局只需一次
        HttpClientGlobalInstance.getInstance().init(context);

        // Only the POST client takes the interceptor and gzip flag; GET requests never see them.
        httpPostClient.init(context, interceptor, enableGzip);
    }

    /**
     * 初始化实例，可以在上层提供不通业务不同的interceptor以便处理不同xml和header的解析
     * <p>
     * 注意：如果同一个App中，不同的子业务提供给此模块不同的interceptor，这里规避一个实例化多个client实例，暂时不处理
     *
     * @param context     context
     * @param interceptor interceptor
     */
    public void init(Context context, Interceptor interceptor) {
        // 初始化全局上下文：全局只需一次
        HttpClientGlobalInstance.getInstance().init(context);

        // This overload fixes the gzip flag to true.
        httpPostClient.init(context, interceptor, true);
    }

    /**
     * GET 请求
     *
     * @param context context
     * @param url     url
     * @return 回包报文
     * @throws IOException           回包错误
     * @throws SkytoneServerException 请求头问题
     */
    public static String get(final Context context, final String url) throws IOException, SkytoneServerException {
        // Uses the shared instance, so GET works even if init was never called.
        return getClient().httpGetClient.request(context, url);
    }

    /**
     * POST 请求
     *
     * @param context context
     * @param url     url
     * @param content content
     * @return 回包报文
     * @throws SkytoneServerException 请求头问题
     * @throws CertificateException      证书问题
     * @throws NoSuchAlgorithmException  安全算法问题
     * @throws KeyManagementException    密钥管理
     * @throws IOException               回包错误
     * @throws KeyStoreException         key管理错误
     * @throws IllegalAccessException    非法访问
     */
    public static String post(final Context context, final String url, final String content) throws CertificateException,
            SkytoneServerException, NoSuchAlgorithmException, IOException, KeyManagementException,
            KeyStoreException, IllegalAccessException {
        // Defaults to sending the body uncompressed.
        return post(context, url, content, false);
    }

    /**
     * POST 请求
     *
     * @param context context
     * @param url     url
     * @param content content
     * @param isGzip  content是否要走压缩传输
     * @return 回包报文
     * @throws SkytoneServerException 请求头问题
     * @throws CertificateException      证书问题
     * @throws NoSuchAlgorithmException  安全算法问题
     * @throws KeyManagementException    密钥管理
     * @throws IOException               回包错误
     * @throws KeyStoreException         key管理错误
     * @throws IllegalAccessException    非法访问
     */
    public static String post(final Context context, final String url, final String content, boolean isGzip) throws CertificateException,
            SkytoneServerException, NoSuchAlgorithmException, IOException, KeyManagementException,
            KeyStoreException, IllegalAccessException {
        // The start time tags both log lines, so the request and response of one call can be
        // paired with the thread id.
        long beginTime = System.currentTimeMillis();
        if (Logger.isSupportDebug()) {
            printRequest(beginTime, url, content);
        }

        // The isGzip argument decides the Content-Encoding header per call; the gzipEnabled value
        // set in init is not read here.
        String response = getClient().httpPostClient.post(context, url, content, isGzip);

        if (Logger.isSupportDebug()) {
            printResponse(url, beginTime, response);
        }

        return response;
    }

    /**
     * Logs the full response body, so this is reached only when debug logging is on.
     */
    private static void printResponse(String url, long beginTime, String response) {
        String logMsg = "[" + beginTime + "_"
                + Thread.currentThread().getId() + "]"
                + "<=== url:" + url
                + "\nResponse:" + response;

        Logger.sLog(Level.DEBUG, TAG, logMsg);
    }

    private static void printRequest(long beginTime, String url, String content) {
        try {
            Logger.sPrepare();

            // The body is URL-decoded for readability; a malformed encoding throws and is caught
            // below, and only the message is logged.
            String body = content == null ? "" : URLDecoder.decode(content, "utf-8");

            String logMsg = "[" + beginTime + "_"
                    + Thread.currentThread().getId() + "]"
                    + "====> Request URL:" + url
                    + "\nBody:" + body;

            Logger.d(TAG, logMsg);
        } catch (Exception e) {
            // Logging failures are swallowed so that a request is never aborted by its debug
            // output.
            Logger.d(TAG, "printRequest: [" + beginTime + "_ " + Thread.currentThread().getId() + "] catch Exception:" + e.getMessage());
        }
    }
}

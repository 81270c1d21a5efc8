/*
 * Sends plain GET requests through one lazily built client and returns the response body as text,
 * turning a missing or non-OK response into SkytoneServerException.
 */
package com.huawei.skytone.restclient;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.restclient.exception.SkytoneServerException;

import java.io.IOException;

/**
 * 请求网络请求客户端：GET
 *
 */
class HttpGet {
    private static final String TAG = "HttpGetClient";

    private static final int CONNECT_TIMEOUT = 20000;
    private static final int READ_TIMEOUT = 20000;

    /**
     * Built by getClient on the first request and reused for every later one.
     */
    private com.huawei.hms.framework.network.restclient.hwhttp.HttpClient client;

    /**
     * 进行GET操作
     *
     * @param urlStr url地址
     * @return 返回结果
     * @throws IOException        IO错误
     * @throws SkytoneServerException 请求错误
     */
    String request(Context context, String urlStr) throws IOException, SkytoneServerException {
        String ret;

        Submit submit = getClient(context).newSubmit(buildGetRequest(urlStr));
        Response response = submit.execute();
        // A null response has no HTTP status to pass on, so it is reported with code -1.
        if (response == null) {
            Logger.w(TAG, "Response is null");
            throw new SkytoneServerException("response is not success", -1);
        }
        int code = response.getCode();
        if (response.isOK()) { // 请求成功
            // readBody can still return an empty string or null, for example when the body exceeds
            // its size limit.
            ret = RestClientUtil.readBody(response);
        } else {
            Logger.w(TAG, "response e code:" + code);
            // The status code travels in the exception, so a 404 response throws with code 404.
            throw new SkytoneServerException("response is not success", code);
        }

        return ret;
    }

    /**
     * 获取发送请求的client
     *
     * @return 返回发送请求的client
     */
    private synchronized com.huawei.hms.framework.network.restclient.hwhttp.HttpClient getClient(Context context) {
        // The method is synchronized, so two threads making the first request at the same time
        // still build only one client.
        if (client != null) {
            return client;
        }

        // Unlike the POST client, this one adds no interceptors, custom SSL factory or DNS setup,
        // and it passes 0 to retryTimeOnConnectionFailure.
        com.huawei.hms.framework.network.restclient.hwhttp.HttpClient.Builder clientBuilder =
                new com.huawei.hms.framework.network.restclient.hwhttp.HttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT)
                .readTimeout(READ_TIMEOUT)
                .retryTimeOnConnectionFailure(0);

        client = clientBuilder.build();

        return client;
    }

    private Request buildGetRequest(String url) {

        return new Request.Builder().method("GET")
                .url(url)
                .build();
    }

}

/*
 * Performs plain GET requests for Http2ServiceImpl and returns the body read through
 * RestClientUtil.readBody. A missing or non-OK response raises SkytoneServerException. One
 * HttpClient is built on first use and reused.
 */
package com.huawei.skytone.base.http.restclient;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.restclient.exception.SkytoneServerException;

import java.io.IOException;

class HttpGet {
    private static final String TAG = "HttpGetClient";
    private static final int CONNECT_TIMEOUT = 20 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;
    private HttpClient client;

    String fetch(final String url) throws IOException, SkytoneServerException {
        final Request request = buildRequest(url);
        final Response response = getClient().newSubmit(request).execute();

        // A null response is reported with code -1 because there is no HTTP status to pass on.
        if (null == response) {
            Logger.w(TAG, "Response is null");
            throw new SkytoneServerException("response is not success", -1);
        }
        final int rspCode = response.getCode();
        // The actual status, for example 404, becomes the exception's code so callers can tell
        // failures apart.
        if (!response.isOK()) {
            Logger.w(TAG, "response e code:" + rspCode);
            throw new SkytoneServerException("response is not success", rspCode);
        }
        return RestClientUtil.readBody(response);
    }

    /**
     * Synchronized so that concurrent first calls build a single client, which uses 20000 ms
     * connect and read timeouts and no retry on connection failure.
     */
    private synchronized HttpClient getClient() {
        if (client != null) {
            return client;
        }
        client = new HttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT)
            .readTimeout(READ_TIMEOUT)
            .retryTimeOnConnectionFailure(0)
            .build();
        return client;
    }

    private Request buildRequest(String url) {
        return new Request.Builder().method("GET").url(url).build();
    }
}

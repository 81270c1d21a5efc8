// Stand-in for the HMS network kit (restclient.Response): response of a RestClient call, with the body converted
// (the text of the body for a 2xx code; otherwise the raw error body).
package com.huawei.hms.framework.network.restclient;

import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.IOException;

public class Response<T> {
    private final com.huawei.hms.framework.network.restclient.hwhttp.Response raw;

    private final T body;

    private final byte[] errorBody;

    Response(com.huawei.hms.framework.network.restclient.hwhttp.Response raw, T body, byte[] errorBody) {
        this.raw = raw;
        this.body = body;
        this.errorBody = errorBody;
    }

    static Response<String> ofString(com.huawei.hms.framework.network.restclient.hwhttp.Response raw)
            throws IOException {
        ResponseBody responseBody = raw.getBody();
        byte[] bytes = responseBody == null ? new byte[0] : responseBody.bytes();
        if (raw.isOK()) {
            return new Response<>(raw, new String(bytes, java.nio.charset.StandardCharsets.UTF_8), null);
        }
        return new Response<>(raw, null, bytes);
    }

    public int getCode() {
        return raw.getCode();
    }

    public String getMessage() {
        return raw.getMessage();
    }

    public Headers getHeaders() {
        return raw.getHeaders();
    }

    public T getBody() {
        return body;
    }

    public byte[] getErrorBody() {
        return errorBody;
    }
}

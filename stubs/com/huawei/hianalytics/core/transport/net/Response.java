// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.core.transport.net.Response (analytics SDK, not served).
package com.huawei.hianalytics.core.transport.net;

public class Response {
    private final int code;

    private final String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

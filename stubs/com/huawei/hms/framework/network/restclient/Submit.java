// Stand-in for the HMS network kit (restclient.Submit): one call of a RestClient service method.
package com.huawei.hms.framework.network.restclient;

import com.huawei.hms.framework.network.restclient.hwhttp.Request;

import java.io.IOException;

public class Submit<T> {
    private final com.huawei.hms.framework.network.restclient.hwhttp.Submit call;

    Submit(com.huawei.hms.framework.network.restclient.hwhttp.Submit call) {
        this.call = call;
    }

    @SuppressWarnings("unchecked")
    public Response<T> execute() throws IOException {
        return (Response<T>) Response.ofString(call.execute());
    }

    public Request request() throws IOException {
        return call.request();
    }
}

// Stand-in for the HMS network kit (restclient.hwhttp.HttpClientGlobalInstance): kit-wide init; keeps the Context.
package com.huawei.hms.framework.network.restclient.hwhttp;

import android.content.Context;

import com.huawei.hms.framework.network.util.ContextUtil;

public final class HttpClientGlobalInstance {
    private static final HttpClientGlobalInstance INSTANCE = new HttpClientGlobalInstance();

    private HttpClientGlobalInstance() {
    }

    public static HttpClientGlobalInstance getInstance() {
        return INSTANCE;
    }

    public HttpClientGlobalInstance init(Context context) {
        ContextUtil.setContext(context);
        return this;
    }
}

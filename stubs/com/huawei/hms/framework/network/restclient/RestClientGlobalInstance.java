// Stand-in for the HMS network kit (restclient.RestClientGlobalInstance): kit-wide init; keeps the Context. The
// kit's own logging goes to android.util.Log, so an extra logger handed in is kept unused.
package com.huawei.hms.framework.network.restclient;

import android.content.Context;

import com.huawei.hms.framework.network.util.ContextUtil;

public final class RestClientGlobalInstance {
    private static final RestClientGlobalInstance INSTANCE = new RestClientGlobalInstance();

    private RestClientGlobalInstance() {
    }

    public static RestClientGlobalInstance getInstance() {
        return INSTANCE;
    }

    public RestClientGlobalInstance init(Context context) {
        ContextUtil.setContext(context);
        return this;
    }

    public RestClientGlobalInstance setExtLogger(Object extLogger, boolean replace) {
        return this;
    }
}

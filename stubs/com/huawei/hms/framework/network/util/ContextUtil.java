// Stand-in for the HMS network kit (network.util.ContextUtil): the application Context handed to the kit's init
// calls (HttpClientGlobalInstance, RestClientGlobalInstance, DNManager).
package com.huawei.hms.framework.network.util;

import android.content.Context;

public final class ContextUtil {
    private static volatile Context context;

    private ContextUtil() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        if (value != null) {
            context = value.getApplicationContext() != null ? value.getApplicationContext() : value;
        }
    }
}

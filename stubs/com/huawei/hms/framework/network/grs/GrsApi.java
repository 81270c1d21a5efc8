// Stand-in for the HMS network kit (network.grs.GrsApi): kit-wide GRS init. Nothing is fetched from a GRS server:
// lookups answer from the route settings (see GrsClient), so forceExpire has nothing to drop.
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import com.huawei.hms.framework.network.util.ContextUtil;

public final class GrsApi {
    private GrsApi() {
    }

    public static int grsSdkInit(Context context, GrsBaseInfo grsBaseInfo) {
        ContextUtil.setContext(context);
        return 0;
    }

    public static void forceExpire() {
    }
}

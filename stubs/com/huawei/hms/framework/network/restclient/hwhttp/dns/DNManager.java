// Stand-in for the HMS network kit (restclient.hwhttp.dns.DNManager): the kit's DNS manager. Names are resolved by
// the platform resolver here; init keeps the Context.
package com.huawei.hms.framework.network.restclient.hwhttp.dns;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.dnkeeper.DefaultDNKeeper;
import com.huawei.hms.framework.network.util.ContextUtil;

public final class DNManager {
    private static final DNManager INSTANCE = new DNManager();

    private DNManager() {
    }

    public static DNManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeper ignored here, unlike the kit.
     */
    public void init(Context context, DefaultDNKeeper keeper) {
        ContextUtil.setContext(context);
    }
}

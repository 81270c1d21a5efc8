// Stand-in for the HMS network kit (restclient.dnkeeper.DefaultDNKeeper): the kit's DNS cache service. Names are
// resolved by the platform resolver here, so it only keeps its timeout.
package com.huawei.hms.framework.network.restclient.dnkeeper;

import android.content.Context;

public final class DefaultDNKeeper {
    private static final DefaultDNKeeper INSTANCE = new DefaultDNKeeper();

    private volatile int timeout;

    private DefaultDNKeeper() {
    }

    public static DefaultDNKeeper getInstance(Context context) {
        return INSTANCE;
    }

    public DefaultDNKeeper init(int timeout) {
        this.timeout = timeout;
        return this;
    }
}

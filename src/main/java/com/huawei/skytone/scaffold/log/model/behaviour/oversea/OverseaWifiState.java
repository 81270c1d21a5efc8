package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * State recorded abroad. Constants are compared by identity; the code is what a record stores.
 */
public final class OverseaWifiState extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Wifi off is 0 and on is 1; records keep only this code.
     */
    public static final OverseaWifiState WIFI_STATE_DISABLED = new OverseaWifiState(0, "WIFI_STATE_DISABLED");

    public static final OverseaWifiState WIFI_STATE_ENABLED = new OverseaWifiState(1, "WIFI_STATE_ENABLED");

    private OverseaWifiState(int type, String note) {
        super(type, note);
    }
}

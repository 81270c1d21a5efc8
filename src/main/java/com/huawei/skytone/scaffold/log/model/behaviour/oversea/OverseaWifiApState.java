package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * Wifi hotspot state abroad. Constants are compared by identity; the code is what a record stores.
 */
public final class OverseaWifiApState extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Hotspot off is 0 and on is 1; the stored code must keep this mapping.
     */
    public static final OverseaWifiApState AP_STATE_DISABLED = new OverseaWifiApState(0, "AP_STATE_DISABLED");

    public static final OverseaWifiApState AP_STATE_ENABLED = new OverseaWifiApState(1, "AP_STATE_ENABLED");

    private OverseaWifiApState(int type, String note) {
        super(type, note);
    }
}

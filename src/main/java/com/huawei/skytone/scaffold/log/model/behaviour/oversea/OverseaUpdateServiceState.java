package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * State recorded abroad. Constants are compared by identity; the code is what a record stores.
 */
public final class OverseaUpdateServiceState extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * 0 disabled, 1 enabled; stored records carry the code, so renumbering would misread existing
     * records.
     */
    public static final OverseaUpdateServiceState UPDATE_SERVICE_STATE_DISABLED = new OverseaUpdateServiceState(0, "UPDATE_SERVICE_STATE_DISABLED");

    public static final OverseaUpdateServiceState UPDATE_SERVICE_STATE_ENABLED = new OverseaUpdateServiceState(1, "UPDATE_SERVICE_STATE_ENABLED");

    private OverseaUpdateServiceState(int type, String note) {
        super(type, note);
    }
}

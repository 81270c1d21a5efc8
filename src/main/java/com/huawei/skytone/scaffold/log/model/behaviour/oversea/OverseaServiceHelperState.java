package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * State recorded abroad. Constants are compared by identity; the code is what a record stores.
 */
public final class OverseaServiceHelperState extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * 0 disabled, 1 enabled, matching the sibling oversea states; stored records depend on this
     * mapping staying fixed.
     */
    public static final OverseaServiceHelperState SERVICE_HELPER_STATE_DISABLED = new OverseaServiceHelperState(0, "SERVICE_HELPER_STATE_DISABLED");

    public static final OverseaServiceHelperState SERVICE_HELPER_STATE_ENABLED = new OverseaServiceHelperState(1, "SERVICE_HELPER_STATE_ENABLED");

    private OverseaServiceHelperState(int type, String note) {
        super(type, note);
    }
}

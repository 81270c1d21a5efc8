package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * State recorded abroad. Constants are compared by identity; the code is what a record stores.
 */
public final class OverseaEnhancedServiceHelperState extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * The only state, at code 0; unlike the sibling states it has no enabled and disabled pair.
     */
    public static final OverseaEnhancedServiceHelperState ENHANCED_SERVICE_HELPER_STATE_DEFAULT = new OverseaEnhancedServiceHelperState(0, "ENHANCED_SERVICE_HELPER_STATE_DEFAULT");

    private OverseaEnhancedServiceHelperState(int type, String note) {
        super(type, note);
    }
}

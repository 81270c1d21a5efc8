package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * State recorded abroad. Constants are compared by identity; the code is what a record stores.
 */
public final class OverseaSkytoneLocState extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * 0 disabled and 1 enabled, as in the other oversea states; a stored record keeps only the
     * code.
     */
    public static final OverseaSkytoneLocState SKYTONE_LOC_STATE_DISABLED = new OverseaSkytoneLocState(0, "SKYTONE_LOC_STATE_DISABLED");

    public static final OverseaSkytoneLocState SKYTONE_LOC_STATE_ENABLED = new OverseaSkytoneLocState(1, "SKYTONE_LOC_STATE_ENABLED");

    private OverseaSkytoneLocState(int type, String note) {
        super(type, note);
    }
}

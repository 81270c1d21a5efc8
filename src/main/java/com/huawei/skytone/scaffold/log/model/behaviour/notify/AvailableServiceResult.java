package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * Result of the available service query. Constants are compared by identity; the code is what a record stores.
 */
public final class AvailableServiceResult extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Records hold the code, so 0 and 1 must keep their meaning; a new result takes the next
     * unused code.
     */
    public static final AvailableServiceResult HAS_AVAILABLE_SERVICE = new AvailableServiceResult(0, "HAS_AVAILABLE_SERVICE");

    public static final AvailableServiceResult NO_AVAILABLE_SERVICE = new AvailableServiceResult(1, "NO_AVAILABLE_SERVICE");

    private AvailableServiceResult(int type, String note) {
        super(type, note);
    }
}

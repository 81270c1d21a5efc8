package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * Result of the strategy optimisation. Constants are compared by identity; the code is what a record stores.
 */
public final class OptimizeResult extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Codes 0 to 3 are stored in records; NONE must keep 0, and a new result takes 4.
     */
    public static final OptimizeResult NONE = new OptimizeResult(0, "NONE");

    public static final OptimizeResult MASTER_INTERVAL_FAILED = new OptimizeResult(1, "MASTER_INTERVAL_FAILED");

    public static final OptimizeResult OPTIMIZE_SUCCESS = new OptimizeResult(2, "OPTIMIZE_SUCCESS");

    public static final OptimizeResult SERVER_INDICATE_NO_NEED_UPDATE = new OptimizeResult(3, "SERVER_INDICATE_NO_NEED_UPDATE");

    private OptimizeResult(int type, String note) {
        super(type, note);
    }
}

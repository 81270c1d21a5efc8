package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * Result of a reminder. Constants are compared by identity; the code is what a record stores.
 */
public final class NotifyResult extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * The only constant; a new result takes 1 so a stored 0 still reads as ALREADY_REMINDED.
     */
    public static final NotifyResult ALREADY_REMINDED = new NotifyResult(0, "ALREADY_REMINDED");

    private NotifyResult(int type, String note) {
        super(type, note);
    }
}

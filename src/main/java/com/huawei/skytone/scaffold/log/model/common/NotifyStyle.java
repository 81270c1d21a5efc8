package com.huawei.skytone.scaffold.log.model.common;

/**
 * How a reminder was shown. Constants are compared by identity; the code is what a record stores.
 */
public final class NotifyStyle extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    public static final NotifyStyle UNKNOWN = new NotifyStyle(0, "UNKNOWN");

    public static final NotifyStyle DIALOG = new NotifyStyle(1, "DIALOG");

    public static final NotifyStyle NOTIFICATION = new NotifyStyle(2, "NOTIFICATION");

    /**
     * Private so the three constants stay the only instances, which the identity comparison relies
     * on.
     */
    private NotifyStyle(int type, String note) {
        super(type, note);
    }
}

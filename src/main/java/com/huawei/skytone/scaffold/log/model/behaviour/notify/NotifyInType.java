package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * Trigger of a reminder. Constants are compared by identity; the code is what a record stores.
 */
public final class NotifyInType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Codes 0 to 6 follow the alphabetical order of the names; a new trigger must take 7 rather
     * than slot in, or stored codes would shift.
     */
    public static final NotifyInType LEAVE_PORT_FENCE = new NotifyInType(0, "LEAVE_PORT_FENCE");

    public static final NotifyInType LEAVE_SHAKING_FENCE = new NotifyInType(1, "LEAVE_SHAKING_FENCE");

    public static final NotifyInType MCC_CHANGED = new NotifyInType(2, "MCC_CHANGED");

    public static final NotifyInType NET_CHANGED = new NotifyInType(3, "NET_CHANGED");

    public static final NotifyInType QUICK_ON = new NotifyInType(4, "QUICK_ON");

    public static final NotifyInType SCREEN_ON = new NotifyInType(5, "SCREEN_ON");

    public static final NotifyInType STARTUP = new NotifyInType(6, "STARTUP");

    private NotifyInType(int type, String note) {
        super(type, note);
    }
}

package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * State recorded abroad. Constants are compared by identity; the code is what a record stores.
 */
public final class OverseaSystemNotificationState extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * DISABLED 0 and ENABLED 1 like the sibling states; swapping them would invert every record
     * already written.
     */
    public static final OverseaSystemNotificationState SYSTEM_NOTIFICATION_STATE_DISABLED = new OverseaSystemNotificationState(0, "SYSTEM_NOTIFICATION_STATE_DISABLED");

    public static final OverseaSystemNotificationState SYSTEM_NOTIFICATION_STATE_ENABLED = new OverseaSystemNotificationState(1, "SYSTEM_NOTIFICATION_STATE_ENABLED");

    private OverseaSystemNotificationState(int type, String note) {
        super(type, note);
    }
}

package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * State recorded abroad. Constants are compared by identity; the code is what a record stores.
 */
public final class OverseaNotificationState extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * DISABLED is 0 and ENABLED is 1, as in the other oversea states; records store these codes,
     * so keep them.
     */
    public static final OverseaNotificationState NOTIFICATION_STATE_DISABLED = new OverseaNotificationState(0, "NOTIFICATION_STATE_DISABLED");

    public static final OverseaNotificationState NOTIFICATION_STATE_ENABLED = new OverseaNotificationState(1, "NOTIFICATION_STATE_ENABLED");

    private OverseaNotificationState(int type, String note) {
        super(type, note);
    }
}

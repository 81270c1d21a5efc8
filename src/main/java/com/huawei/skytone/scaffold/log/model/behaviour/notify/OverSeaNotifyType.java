package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * Kind of oversea reminder. Constants are compared by identity; the code is what a record stores.
 */
public final class OverSeaNotifyType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * DEFAULT holds 0; a new kind takes 3, since records keep the code and a reused code reads
     * back as another kind.
     */
    public static final OverSeaNotifyType OVER_SEA_SMART_ALERT_DEFAULT = new OverSeaNotifyType(0, "OVER_SEA_SMART_ALERT_DEFAULT");

    public static final OverSeaNotifyType OVER_SEA_SMART_ALERT_RECOMMEND = new OverSeaNotifyType(1, "OVER_SEA_SMART_ALERT_RECOMMEND");

    public static final OverSeaNotifyType OVER_SEA_SMART_ALERT_TRYOUT = new OverSeaNotifyType(2, "OVER_SEA_SMART_ALERT_TRYOUT");

    private OverSeaNotifyType(int type, String note) {
        super(type, note);
    }
}

package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * Step of the order preparation. Constants are compared by identity; the code is what a record stores.
 */
public final class OrderPrepareType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Codes 0 to 14 follow the alphabetical order of the names, not the order the steps run in. A
     * new step appends code 15 instead of being slotted in by name, which would shift the codes of
     * steps already stored.
     */
    public static final OrderPrepareType APPLY_STRATEGY = new OrderPrepareType(0, "APPLY_STRATEGY");

    public static final OrderPrepareType CONNECTION_STATUS = new OrderPrepareType(1, "CONNECTION_STATUS");

    public static final OrderPrepareType ENABLE_VSIM = new OrderPrepareType(2, "ENABLE_VSIM");

    public static final OrderPrepareType EXECUTE_ORDER = new OrderPrepareType(3, "EXECUTE_ORDER");

    public static final OrderPrepareType MANUAL_SWITCH = new OrderPrepareType(4, "MANUAL_SWITCH");

    public static final OrderPrepareType NETWORK_STATUS = new OrderPrepareType(5, "NETWORK_STATUS");

    public static final OrderPrepareType NET_CHANGED_STATUS = new OrderPrepareType(6, "NET_CHANGED_STATUS");

    public static final OrderPrepareType ONLINE = new OrderPrepareType(7, "ONLINE");

    public static final OrderPrepareType RESIDENT_NETWORK = new OrderPrepareType(8, "RESIDENT_NETWORK");

    public static final OrderPrepareType SCAN_NETWORK = new OrderPrepareType(9, "SCAN_NETWORK");

    public static final OrderPrepareType SWITCH_OFF = new OrderPrepareType(10, "SWITCH_OFF");

    public static final OrderPrepareType SWITCH_ON = new OrderPrepareType(11, "SWITCH_ON");

    public static final OrderPrepareType SYNC_STRATEGY = new OrderPrepareType(12, "SYNC_STRATEGY");

    public static final OrderPrepareType SYNC_SUB_CARD = new OrderPrepareType(13, "SYNC_SUB_CARD");

    public static final OrderPrepareType WIFI_AP_ALERT = new OrderPrepareType(14, "WIFI_AP_ALERT");

    private OrderPrepareType(int type, String note) {
        super(type, note);
    }
}

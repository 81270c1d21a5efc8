/*
 * Lists outbound-check outcomes, each with a fixed integer code; isOutbounding is true only for
 * OUTBOUND and fails on a null argument.
 */
package com.huawei.skytone.service.location;

public enum OutboundType {
    OLD_MCC_NOT_CN(0),
    MCC_QUEUE_NOT_FULL(1),
    RATE_NOT_SATISFY(2),
    OUTBOUND(3);

    private int type;

    public int getType() {
        return type;
    }

    private OutboundType(int type) {
        this.type = type;
    }

    public static boolean isOutbounding(OutboundType type) {
        return type.equals(OUTBOUND);
    }
}

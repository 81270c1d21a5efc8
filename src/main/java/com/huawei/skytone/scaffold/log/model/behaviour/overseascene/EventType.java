/*
 * Defines the fixed set of event kinds as shared NameValueSimplePair constants numbered 0 to 7,
 * and valueOf turns a stored integer back into one of them.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * 事件类型
 *
 */
public final class EventType extends NameValueSimplePair {
    private static final long serialVersionUID = 4945484227428805707L;

    public static final EventType UNKNOWN = new EventType(0, "未知事件");

    public static final EventType AIR_TICKET = new EventType(1, "机票事件");

    public static final EventType HOTEL = new EventType(2, "酒店事件");

    public static final EventType AIRPORT_FENCE = new EventType(3, "机场围栏事件");

    public static final EventType PORT_FENCE = new EventType(4, "关口围栏事件");

    public static final EventType BIG_DATA = new EventType(5, "大数据出境概率同步事件");

    public static final EventType TRAIN_FENCE = new EventType(6, "高铁围栏事件");

    public static final EventType SHAKING_FENCE = new EventType(7, "震荡围栏事件");

    /**
     * Package-private, so only code in this package can create instances beyond the eight
     * constants.
     */
    EventType(int type, String note) {
        super(type, note);
    }

    /**
     * Always returns one of the shared constants and never null. 1 to 7 map to their own constant,
     * while 0, negatives and anything above 7 fall to UNKNOWN: valueOf(6) gives TRAIN_FENCE and
     * valueOf(9) gives UNKNOWN.
     */
    public static EventType valueOf(int newValue) {
        EventType tmp;
        switch (newValue) {
            case 1:
                tmp = AIR_TICKET;
                break;
            case 2:
                tmp = HOTEL;
                break;
            case 3:
                tmp = AIRPORT_FENCE;
                break;
            case 4:
                tmp = PORT_FENCE;
                break;
            case 5:
                tmp = BIG_DATA;
                break;
            case 6:
                tmp = TRAIN_FENCE;
                break;
            case 7:
                tmp = SHAKING_FENCE;
                break;
            default:
                tmp = UNKNOWN;
                break;
        }
        return tmp;
    }

}

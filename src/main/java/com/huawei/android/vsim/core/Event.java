/*
 * Pairs an event kind from the TYPE enum with a NotifyParams payload. The constructor sets both
 * values; afterwards setType can change the kind, while the payload stays as constructed because
 * it has no setter.
 */
package com.huawei.android.vsim.core;

import common.NotifyParams;

public class Event {
    private TYPE type;
    private NotifyParams payload;

    public Event(TYPE type, NotifyParams payload) {
        this.type = type;
        this.payload = payload;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public NotifyParams getPayload() {
        return payload;
    }

    /**
     * Kinds of event an Event can carry; each constant's ordinal follows its position here, so
     * reordering the list changes any ordinal-based value.
     */
    public enum TYPE {
        INIT, ACTIVATE, SWITCH_ON, SWITCH_OFF, NETWORK_CHANGED, RESIDENT_NETWORK, REGISTER_SUCCESS,
        REGISTER_SUCCESS_MASTER, MASTER_REGISTER_LIMITED, SLAVE_REGISTER_LIMITED, PERIODIC_SCAN, SCAN_COMPLETE,
        UE_FAILED, SIM_TRAFFIC, TIMER_EXPIRED, UPDATE_STRATEGY, SIM_ABSENT, SCREEN_ON, DEVICE_ONLINE, DEACTIVATE,
        REJECT, DEVICE_AGREEMENT, SWITCH_MASTER, SYNC_STATE, SYNC_SLAVE, PREPARE_SLAVE, INIT_STATE, RESET_STATE,
        REENABLE_MASTER, SYNC_CLOSE, UPDATE_TRAFFIC_IN_OUTSERVICE, ROOT_DEVICE, DELETE_SLAVE, PS_FAILED,
        CONNECT_CHECK_FAILED, DO_CONNECTION_CHECK, AIRPLANE_MODE, EXIT_AIRPLANE_MODE, HEART_BEAT,
        REQ_ORDER_INFO, REJUDGE_REJECT
    }

}

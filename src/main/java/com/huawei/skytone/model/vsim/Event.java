/*
 * Pairs an event kind from the nested TYPE enum with a SafeBundle payload. Both fields have
 * setters, so one instance can be given a new type or payload after it is built.
 */
package com.huawei.skytone.model.vsim;

import com.huawei.skytone.framework.extend.bundle.SafeBundle;

/**
 * 事件对象
 */
public class Event {
    private TYPE mType;

    private SafeBundle mBundle;

    /**
     * Neither argument is checked, so a null type or bundle is stored as given.
     */
    public Event(TYPE type, SafeBundle bundle) {
        mType = type;
        mBundle = bundle;
    }

    public TYPE getType() {
        return mType;
    }

    public void setType(TYPE type) {
        mType = type;
    }

    public SafeBundle getBundle() {
        return mBundle;
    }

    public void setBundle(SafeBundle bundle) {
        mBundle = bundle;
    }

    /**
     * Ordinals follow declaration order, so inserting or reordering constants changes any
     * ordinal-based value.
     */
    public static enum TYPE {
        INIT,
        ACTIVATE,
        SWITCH_ON,
        SWITCH_OFF,
        NETWORK_CHANGED,
        RESIDENT_NETWORK,
        REGISTER_SUCCESS,
        REGISTER_SUCCESS_MASTER,
        MASTER_REGISTER_LIMITED,
        SLAVE_REGISTER_LIMITED,
        PERIODIC_SCAN,
        SCAN_COMPLETE,
        UE_FAILED,
        SIM_TRAFFIC,
        TIMER_EXPIRED,
        UPDATE_STRATEGY,
        SIM_ABSENT,
        SCREEN_ON,
        DEVICE_ONLINE,
        DEVICE_ONLINE_ONCE,
        DEACTIVATE,
        REJECT,
        DEVICE_AGREEMENT,
        SWITCH_MASTER,
        SYNC_STATE,
        SYNC_SLAVE,
        PREPARE_SLAVE,
        INIT_STATE,
        RESET_STATE,
        REENABLE_MASTER,
        SYNC_CLOSE,
        UPDATE_TRAFFIC_IN_OUTSERVICE,
        ROOT_DEVICE,
        DELETE_SLAVE,
        PS_FAILED,
        CONNECT_CHECK_FAILED,
        DO_CONNECTION_CHECK,
        AIRPLANE_MODE,
        EXIT_AIRPLANE_MODE,
        HEART_BEAT,
        REQ_ORDER_INFO,
        REJUDGE_REJECT,
        SWAP_HARD_CARD,
        UPDATE_EXACT_TRAFFIC_FROM_AP,
        ENABLE_BY_BACKUP_SLAVE,
        MASTER_TIMEOUT_OPTIMIZE,
    }
}

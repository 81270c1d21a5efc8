/*
 * Lists the behaviour log events, each with a version, a module tag and a type number within that
 * module, read through three getters. Checked entry by entry, no two constants share both module
 * and type, so the pair identifies a constant. Type numbers are not contiguous: notify skips 11
 * and 12, order_prepare skips 12, and order_exec holds 1, 6, 7 and 8. Versions are unrelated to
 * type order.
 */
package com.huawei.android.vsim.behaviour.utils;

public enum LogModule {
    OVERSEAS_LEAVE_CHINA(5, "overseas", 1),
    OVERSEAS_ENTER_CHINA(5, "overseas", 2),
    OVERSEAS_SWITCH_COUNTRY(5, "overseas", 3),
    OVERSEAS_NETWORK(5, "overseas", 4),
    NOTIFY_ALERT_CONDITION(2, "notify", 1),
    NOTIFY_ALERT_DIALOG_OPER(2, "notify", 2),
    NOTIFY_SET_TASK_GLOBAL_WIFI(1, "notify", 3),
    NOTIFY_SYNC_SLAVE_GLOBAL_WIFI(1, "notify", 4),
    NOTIFY_VISIT_AUTO_EXEC(2, "notify", 5),
    NOTIFY_VISIT_AUTO_EXE_RESULT(2, "notify", 6),
    NOTIFY_RENEWAL_IN_USE_SHOW(2, "notify", 7),
    NOTIFY_RENEWAL_IN_USE_OPERATE(1, "notify", 8),
    NOTIFY_RENEWAL_AFTER_USE_SHOW(1, "notify", 9),
    NOTIFY_RENEWAL_AFTER_USE_OPERATE(1, "notify", 10),
    NOTIFY_PRESET_ALERT(1, "notify", 13),
    NOTIFY_PRESET_ALERT_OPERATE(1, "notify", 14),
    ORDER_PREPARE_SWITCH_ON(2, "order_prepare", 1),
    ORDER_PREPARE_SWITCH_OFF(3, "order_prepare", 2),
    ORDER_PREPARE_ENABLE_VSIM(3, "order_prepare", 3),
    ORDER_PREPARE_RESIDENT_NETWORK(4, "order_prepare", 4),
    ORDER_PREPARE_CONN_STATUS(3, "order_prepare", 5),
    ORDER_PREPARE_DATA_STATUS(3, "order_prepare", 6),
    ORDER_PREPARE_SYNC_SUBVSIM(4, "order_prepare", 7),
    ORDER_PREPARE_SYNC_STRATEGY(4, "order_prepare", 8),
    ORDER_PREPARE_APPLY_STRATEGY(1, "order_prepare", 9),
    ORDER_PREPARE_ONLINE(1, "order_prepare", 10),
    ORDER_PREPARE_AUTO_EVENT(1, "order_prepare", 11),
    NET_CHANGED_STATUS(1, "order_prepare", 13),
    SEARCH_NETWORK(1, "order_prepare", 14),
    ORDER_EXEC_TOLIMIT(1, "order_exec", 1),
    ORDER_EXEC_CONN_STATUS(2, "order_exec", 7),
    ORDER_EXEC_DATA_STATUS(2, "order_exec", 8),
    ORDER_EXEC_SYNC_STRATEGY(3, "order_exec", 6),
    ORDER_MANAGE_CONFIRM_PAY(1, "order_management", 5),
    ERROR_TEE(1, "err", 1),
    ERROR_VSIM_INIT(1, "err", 2),
    ERROR_SKYTONE_BLOCK(1, "err", 3),
    ERROR_TEE_TIME_JUMP(1, "err", 4),
    DETAIL_IMPO_LOG(1, "detail", 3),
    OTA_UPGRADE(1, "upgrade", 1),
    UI_UPGRADE(1, "upgrade", 2),
    QOS_TESTING(1, "qos", 1);
    
    /**
     * These fields are package-private, so code in this package can read them without the getters.
     */
    final String module;
    final int type;
    final int version;
    
    private LogModule() {
        this.version = 0;
        this.module = "";
        this.type = 0;
    }
    
    /**
     * The arguments come in the order version, module, type, so NOTIFY_PRESET_ALERT(1, "notify",
     * 13) has version 1 and type 13.
     */
    private LogModule(int version, String module, int type) {
        this.version = version;
        this.module = module;
        this.type = type;
    }
    
    public int getVersion() {
        return this.version;
    }
    
    public String getModule() {
        return this.module;
    }
    
    public int getType() {
        return this.type;
    }
}

package com.huawei.skytone.scaffold.log.model.common;

/**
 * Kind of reminder record.
 */
public final class NotifyType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Code 0 is the invalid kind. Codes 1 to 25 follow the alphabetical order of the names. Giving
     * a new kind the next free code (26), rather than renumbering, keeps every existing code
     * meaning the same kind.
     */
    public static final NotifyType NOTIFY_TYPE_INVALID = new NotifyType(0, "Invalid");

    public static final NotifyType ARRIVAL_AUTO_EXEC_CONDITION = new NotifyType(1, "ARRIVAL_AUTO_EXEC_CONDITION");

    public static final NotifyType ARRIVAL_AUTO_EXEC_RESULT = new NotifyType(2, "ARRIVAL_AUTO_EXEC_RESULT");

    public static final NotifyType AUTO_EXECUTE_DETECT = new NotifyType(3, "AUTO_EXECUTE_DETECT");

    public static final NotifyType AUTO_EXECUTE_DETECT_RESULT = new NotifyType(4, "AUTO_EXECUTE_DETECT_RESULT");

    public static final NotifyType AUTO_EXECUTE_DISAPPEAR = new NotifyType(5, "AUTO_EXECUTE_DISAPPEAR");

    public static final NotifyType BACK_CN_NOTIFY_CONDITION = new NotifyType(6, "BACK_CN_NOTIFY_CONDITION");

    public static final NotifyType BACK_CN_NOTIFY_RESULT = new NotifyType(7, "BACK_CN_NOTIFY_RESULT");

    public static final NotifyType NEW_USER_NOTIFY_JUMP_RECORD = new NotifyType(8, "NEW_USER_NOTIFY_JUMP_RECORD");

    public static final NotifyType NEW_USER_NOTIFY_OPERATE = new NotifyType(9, "NEW_USER_NOTIFY_OPERATE");

    public static final NotifyType NEW_USER_NOTIFY_SHOW = new NotifyType(10, "NEW_USER_NOTIFY_SHOW");

    /**
     * Codes 11 to 16 pair a dialog (DLG) kind with a notification kind for each of airport, gate
     * and train.
     */
    public static final NotifyType NOTIFY_TYPE_BEFORE_AIRPORT_DLG = new NotifyType(11, "NOTIFY_TYPE_BEFORE_AIRPORT_DLG");

    public static final NotifyType NOTIFY_TYPE_BEFORE_AIRPORT_NOTIFICATION = new NotifyType(12, "NOTIFY_TYPE_BEFORE_AIRPORT_NOTIFICATION");

    public static final NotifyType NOTIFY_TYPE_BEFORE_GATE_DLG = new NotifyType(13, "NOTIFY_TYPE_BEFORE_GATE_DLG");

    public static final NotifyType NOTIFY_TYPE_BEFORE_GATE_NOTIFICATION = new NotifyType(14, "NOTIFY_TYPE_BEFORE_GATE_NOTIFICATION");

    public static final NotifyType NOTIFY_TYPE_BEFORE_TRAIN_DLG = new NotifyType(15, "NOTIFY_TYPE_BEFORE_TRAIN_DLG");

    public static final NotifyType NOTIFY_TYPE_BEFORE_TRAIN_NOTIFICATION = new NotifyType(16, "NOTIFY_TYPE_BEFORE_TRAIN_NOTIFICATION");

    public static final NotifyType OVER_SEA_SMART_OPERATE = new NotifyType(17, "OVER_SEA_SMART_OPERATE");

    public static final NotifyType OVER_SEA_SMART_RESULT = new NotifyType(18, "OVER_SEA_SMART_RESULT");

    public static final NotifyType PUSH_NOTIFY = new NotifyType(19, "PUSH_NOTIFY");

    public static final NotifyType RENEWAL_AFTER_USE_CONDITION = new NotifyType(20, "RENEWAL_AFTER_USE_CONDITION");

    public static final NotifyType RENEWAL_AFTER_USE_OPERATE = new NotifyType(21, "RENEWAL_AFTER_USE_OPERATE");

    public static final NotifyType RENEWAL_IN_USE_OPERATE = new NotifyType(22, "RENEWAL_IN_USE_OPERATE");

    public static final NotifyType RENEWAL_IN_USE_SHOW_CONDITION = new NotifyType(23, "RENEWAL_IN_USE_SHOW_CONDITION");

    public static final NotifyType SMART_ALERT_CONDITION = new NotifyType(24, "SMART_ALERT_CONDITION");

    public static final NotifyType SMART_ALERT_OPERATE = new NotifyType(25, "SMART_ALERT_OPERATE");

    /**
     * Private so the constants above are the only kinds. Unlike OrderType, there is no lookup from
     * a code here.
     */
    private NotifyType(int type, String note) {
        super(type, note);
    }
}

/*
 * Lists the triggers that can start a query for available services, each paired with a fixed
 * integer code that getValue returns. The codes run from 0 to 24, then from 26 to 32, plus 1000
 * for server events, and no constant uses 25.
 */
package com.huawei.skytone.support.data.model;

/**
 * The from type of getting the available service
 */
public enum GetAvailableServiceFromType {
    /**
     * FROM_TYPE_DEFAULT
     */
    FROM_TYPE_DEFAULT(0),

    /**
     * FROM_TYPE_ARRIVAL_SERVICE_ADAPTER
     */
    FROM_TYPE_ARRIVAL_SERVICE_ADAPTER(1),

    /**
     * FROM_TYPE_AFTER_RENEWAL
     */
    FROM_TYPE_AFTER_RENEWAL(2),

    /**
     * FROM_TYPE_EXPERIENCE_RENEWAL
     */
    FROM_TYPE_EXPERIENCE_RENEWAL(3),

    /**
     * FROM_TYPE_INTELLIGENT
     */
    FROM_TYPE_INTELLIGENT(4),

    /**
     * FROM_TYPE_NEW_USER
     */
    FROM_TYPE_NEW_USER(5),

    /**
     * FROM_TYPE_RESIDENT
     */
    FROM_TYPE_RESIDENT(6),

    /**
     * FROM_TYPE_ACTIVATE
     */
    FROM_TYPE_ACTIVATE(7),

    /**
     * FROM_TYPE_ACTIVATE_BY_OOBE
     */
    FROM_TYPE_ACTIVATE_BY_OOBE(8),

    /**
     * FROM_TYPE_DURING_RENEWAL
     */
    FROM_TYPE_DURING_RENEWAL(9),

    /**
     * FROM_TYPE_CYCLE
     */
    FROM_TYPE_CYCLE(10),

    /**
     * FROM_TYPE_LANG_CHANGED
     */
    FROM_TYPE_LANG_CHANGED(11),

    /**
     * FROM_TYPE_ORDER_CHANGED
     */
    FROM_TYPE_ORDER_CHANGED(12),

    /**
     * FROM_TYPE_ARRIVAL_EXECUTE
     */
    FROM_TYPE_ARRIVAL_EXECUTE(13),

    /**
     * The auto-execute duration ends.
     */
    FROM_TYPE_AUTO_EXECUTE_END(14),

    /**
     * FROM_TYPE_SIGN_IN
     */
    FROM_TYPE_SIGN_IN(15),

    /**
     * FROM_TYPE_SIGN_OUT
     */
    FROM_TYPE_SIGN_OUT(16),

    /**
     * FROM_TYPE_ST_INVALID
     */
    FROM_TYPE_ST_INVALID(17),

    /**
     * FROM_TYPE_NETWORK_CONNECTED
     */
    FROM_TYPE_NETWORK_CONNECTED(18),

    /**
     * FROM_TYPE_AIDL_CALL_DEFAULT
     */
    FROM_TYPE_AIDL_CALL_DEFAULT(19),

    /**
     * FROM_TYPE_AIDL_INVOICE_DETAIL
     */
    FROM_TYPE_AIDL_INVOICE_DETAIL(20),

    /**
     * FROM_TYPE_AIDL_QUERY_COUPON_LIST
     */
    FROM_TYPE_AIDL_QUERY_COUPON_LIST(21),

    /**
     * FROM_TYPE_AIDL_PURCHASE_CLICK
     */
    FROM_TYPE_AIDL_PURCHASE_CLICK(22),

    /**
     * FROM_TYPE_AIDL_NETWORK_QUALITY_PAGE
     */
    FROM_TYPE_AIDL_NETWORK_QUALITY_PAGE(23),

    /**
     * FROM_TYPE_INTELLICARD
     */
    FROM_TYPE_INTELLICARD(24),

    /**
     * FROM_TYPE_NEW_COUPON_NEW_AUTO_ORDER
     */
    FROM_TYPE_NEW_COUPON_NEW_AUTO_ORDER(26),

    /**
     * FROM_TYPE_ARRIVAL_EXECUTE_CHANGED
     */
    FROM_TYPE_ARRIVAL_EXECUTE_CHANGED(27),

    /**
     * FROM_TYPE_AIDL_INIT_FORM_NOTIFY
     */
    FROM_TYPE_AIDL_INIT_FORM_NOTIFY(28),

    /**
     * FROM_TYPE_AIDL_CANCEL_ORDER
     */
    FROM_TYPE_AIDL_CANCEL_ORDER(29),

    /**
     * FROM_TYPE_ORDER_EXPIRED
     */
    FROM_TYPE_ORDER_EXPIRED(30),

    /**
     * FROM_TYPE_ORDER_OCCUPIED
     */
    FROM_TYPE_ORDER_OCCUPIED(31),

    /**
     * FROM_TYPE_INVALID_ORDER_OR_COUPON
     */
    FROM_TYPE_INVALID_ORDER_OR_COUPON(32),

    /**
     * FROM_TYPE_AIDL_FROM_SERVER_EVENTS
     */
    FROM_TYPE_AIDL_FROM_SERVER_EVENTS(1000);


    /**
     * Set once by the constructor and not equal to the ordinal:
     * FROM_TYPE_NEW_COUPON_NEW_AUTO_ORDER has ordinal 25 but value 26, and
     * FROM_TYPE_AIDL_FROM_SERVER_EVENTS has ordinal 32 but value 1000.
     */
    private int value;

    /**
     * get the value of enum.
     *
     * @return value
     */
    public int getValue() {
        // Use this code, not ordinal(), wherever the number is compared, stored or passed on,
        // since the two diverge from FROM_TYPE_NEW_COUPON_NEW_AUTO_ORDER onward.
        return value;
    }

    /**
     * Enum constructors are implicitly private, so the only codes that exist are the ones declared
     * in the constant list above.
     */
    GetAvailableServiceFromType(int value) {
        this.value = value;
    }
}

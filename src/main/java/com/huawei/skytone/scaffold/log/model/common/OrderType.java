package com.huawei.skytone.scaffold.log.model.common;

/**
 * Kind of the order in use (0 when there is none). Constants are compared by identity; the code is what a record stores.
 */
public final class OrderType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * FREE also stands for no order at all, so code 0 cannot tell a free order from none.
     */
    public static final OrderType FREE = new OrderType(0, "FREE");

    public static final OrderType ORDER_BUY = new OrderType(1, "ORDER_BUY");

    public static final OrderType BOOK_ORDER = new OrderType(2, "BOOK_ORDER");

    public static final OrderType TRY_OUT = new OrderType(3, "TRY_OUT");

    public static final OrderType TRIAL_COUPON = new OrderType(4, "TRIAL_COUPON");

    public static final OrderType TRAFFIC_COUPON = new OrderType(5, "TRAFFIC_COUPON");

    private OrderType(int type, String note) {
        super(type, note);
    }

    /**
     * The constant with the given code, else null.
     */
    public static OrderType getType(int type) {
        // An unknown code gives null, so callers must check the result. UpgradeResultType.getType
        // falls back to a constant instead.
        if (type == 0) {
            return FREE;
        }
        if (type == 1) {
            return ORDER_BUY;
        }
        if (type == 2) {
            return BOOK_ORDER;
        }
        if (type == 3) {
            return TRY_OUT;
        }
        if (type == 4) {
            return TRIAL_COUPON;
        }
        if (type == 5) {
            return TRAFFIC_COUPON;
        }
        return null;
    }
}

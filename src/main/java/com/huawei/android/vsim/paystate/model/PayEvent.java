package com.huawei.android.vsim.paystate.model;

/**
 * Events of the pay state machine. The first group comes from the UI app ("pay_type" of
 * handlePayEvent), the second group is raised inside the service.
 */
public final class PayEvent {
    private PayEvent() {
    }

    /**
     * Event type with the value the UI app sends as "pay_type".
     */
    public enum TYPE {
        /**
         * These numbers are the codes the UI app sends. Each must stay unique and unchanged,
         * because lookup returns the first match.
         */
        SDK_READY(0),
        SDK_PAID(1),
        SDK_PAY_FAIL(2),
        SDK_UNKNOWN(3),
        USER_RETRY(4),
        CANCEL_PAY(5),
        USE_COUPON(6),
        EXE_BOOKING(7),
        ALREADY_ORDER(8),
        AUTO_ORDER(9),
        SYNC_STATE(10),
        SERVER_PAID(11),
        SERVER_UNPAY(12),
        SERVER_PAY_FAIL(13),
        STRATEGY_ENABLED(14),
        STRATEGY_FAILED(15),
        NEW_STRATEGY_ENABLED(16),
        NEW_STRATEGY_CYCLE(17),
        DELETE_SLAVE(18),
        UNREG_STATE(19);

        private final int value;

        TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Maps a "pay_type" value to its event.
     *
     * @param value pay_type from the request
     * @return the event, or null when no event has that value
     */
    public static TYPE getTypeByValue(int value) {
        // Linear scan over all constants. An unknown value, including any negative, returns null,
        // and callers must check for that.
        for (TYPE type : TYPE.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
}

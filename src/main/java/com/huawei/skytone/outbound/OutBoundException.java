package com.huawei.skytone.outbound;

/**
 * Runtime exception thrown for problems in outbound.
 */
public class OutBoundException extends RuntimeException {

    /**
     * This constructor is used to create exception
     */
    public OutBoundException() {
    }

    /**
     *  This constructor is used to create exception with message.
     * @param msg msg
     */
    public OutBoundException(String msg) {
        // Passes the message to RuntimeException, so it is unchecked and callers are not forced to
        // catch it.
        super(msg);
    }
}

package com.huawei.skytone.scaffold.log.model.common;

/**
 * Data connection state. Constants are compared by identity; the code is what a record stores.
 */
public final class ConnectionType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    public static final ConnectionType NOT_CONNECTED = new ConnectionType(0, "NOT_CONNECTED");

    public static final ConnectionType CONNECTED = new ConnectionType(1, "CONNECTED");

    private ConnectionType(int type, String note) {
        super(type, note);
    }

    /**
     * The constant with the given code, else null.
     */
    public static ConnectionType getType(int type) {
        if (type == 0) {
            return NOT_CONNECTED;
        }
        if (type == 1) {
            return CONNECTED;
        }
        // Any code other than 0 or 1, such as 2, yields null; callers must check before use.
        return null;
    }
}

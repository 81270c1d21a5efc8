package com.huawei.skytone.scaffold.log.model.common;

/**
 * Yes/no answer in a log record. Constants are compared by identity; the code is what a record stores.
 */
public final class BooleanResponse extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * NO is 0 and YES is 1; records store these codes, so they must not be swapped.
     */
    public static final BooleanResponse NO = new BooleanResponse(0, "NO");

    public static final BooleanResponse YES = new BooleanResponse(1, "YES");

    private BooleanResponse(int type, String note) {
        super(type, note);
    }
}

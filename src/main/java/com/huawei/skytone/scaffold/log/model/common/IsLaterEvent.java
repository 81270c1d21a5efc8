package com.huawei.skytone.scaffold.log.model.common;

/**
 * Whether the "later" button was clicked. Constants are compared by identity; the code is what a record stores.
 */
public final class IsLaterEvent extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Stored code 0 means the later button was not clicked, 1 that it was.
     */
    public static final IsLaterEvent NO_CLICKED = new IsLaterEvent(0, "NO_CLICKED");

    public static final IsLaterEvent CLICKED = new IsLaterEvent(1, "CLICKED");

    private IsLaterEvent(int type, String note) {
        super(type, note);
    }
}

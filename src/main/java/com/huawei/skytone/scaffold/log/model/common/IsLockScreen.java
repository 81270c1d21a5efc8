package com.huawei.skytone.scaffold.log.model.common;

/**
 * Screen lock state. Constants are compared by identity; the code is what a record stores.
 */
public final class IsLockScreen extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Unlike the yes/no types, 0 here is UNKNOWN; locked is 1 and unlocked is 2.
     */
    public static final IsLockScreen UNKNOWN = new IsLockScreen(0, "UNKNOWN");

    public static final IsLockScreen LOCK_SCREEN = new IsLockScreen(1, "LOCK_SCREEN");

    public static final IsLockScreen NO_LOCK = new IsLockScreen(2, "NO_LOCK");

    private IsLockScreen(int type, String note) {
        super(type, note);
    }
}

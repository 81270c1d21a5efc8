package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.scaffold.logger.LoggerFactory;

/**
 * Logger access of the scaffold log models (the scaffold LoggerFactory under its short name).
 */
public final class Qk0 {
    private static final Qk0 INSTANCE = new Qk0();

    private Qk0() {
    }

    /**
     * @return the logger
     */
    public static Qk0 a() {
        return INSTANCE;
    }

    /**
     * Logs a warning.
     */
    public void d(String message) {
        // The logger is fetched from LoggerFactory on every call and not held here.
        LoggerFactory.getLogger().warn(message);
    }
}

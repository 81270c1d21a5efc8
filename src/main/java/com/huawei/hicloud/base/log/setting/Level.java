package com.huawei.hicloud.base.log.setting;

/**
 * Log level: a name (as given in settings) and an order value.
 */
public enum Level {
    /**
     * Levels are ordered by value, and a higher value is more severe. DEBUG is the lowest at 0 and
     * ERROR the highest at 3.
     */
    DEBUG("debug", 0),
    INFO("info", 1),
    WARN("warn", 2),
    ERROR("error", 3);

    private final String name;

    private final int value;

    Level(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Defines the four log levels, each pairing a long name and a one-letter short name with an
 * ordering value from 0 for DEBUG up to 3 for ERROR.
 */
package com.huawei.skytone.framework.ability.log.setting;

/**
 * 日志级别枚举
 */
public enum Level {
    DEBUG("debug", "D", 0),
    INFO("info", "I", 1),
    WARN("warn", "W", 2),
    ERROR("error", "E", 3);

    private String name;

    private int value;

    private String simpName;

    Level() {
    }

    Level(String name, String simpName, int value) {
        this.name = name;
        this.value = value;
        this.simpName = simpName;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public String getSimpName() {
        return simpName;
    }

    /**
     * Enum constants are single shared instances, so renaming one here changes it for every caller
     * in the process.
     */
    public void setName(String name) {
        this.buildName(name);
    }

    private void buildName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.buildValue(value);
    }

    private void buildValue(int value) {
        this.value = value;
    }
}

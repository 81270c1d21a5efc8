/*
 * Four log levels, each with a full name, a one-letter tag and an int rank from 0 for DEBUG up to
 * 3 for ERROR.
 */
package com.huawei.android.vsim.utils.log.setting;

/**
 * Class for describing levels
 *
 */
public enum Level {
    // Level值定义，value越大级别越高
    // debug->info->warn->error
    DEBUG("debug", "D", 0),
    INFO("info", "I", 1),
    WARN("warn", "W", 2),
    ERROR("error", "E", 3);

    private String name;
    private int value; // 对应level值
    private String simpName; // 日志内容中标识level的字符串

    private Level() {
    }

    private Level(String name, String simpName, int value) {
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
     * Each enum constant is a single shared instance, so these setters change what every holder of
     * it sees for the rest of the process; for example, setValue(5) on DEBUG ranks it above
     * ERROR's 3.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setSimpName(String simpName) {
        this.simpName = simpName;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

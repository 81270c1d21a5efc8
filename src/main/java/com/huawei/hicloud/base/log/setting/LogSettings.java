/*
 * Holds logging configuration as a mutable bean. Each setter returns the same instance, so calls
 * chain, e.g. new LogSettings().setLevel(level).setPrefix(prefix). LogcatPrinter reads only the
 * level, once, in initPrinter.
 */
package com.huawei.hicloud.base.log.setting;

public class LogSettings {
    private Level level;
    private String serviceEnv;
    private String versionName;
    private String fileLogRootPath;
    private String processName;
    private String buildTime;
    private String prefix;

    public Level getLevel() {
        return level;
    }

    /**
     * The level may be left null; LogcatPrinter then treats every message as enabled.
     */
    public LogSettings setLevel(Level level) {
        this.level = level;
        return this;
    }

    public String getServiceEnv() {
        return serviceEnv;
    }

    public LogSettings setServiceEnv(String serviceEnv) {
        this.serviceEnv = serviceEnv;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public LogSettings setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getFileLogRootPath() {
        return fileLogRootPath;
    }

    public LogSettings setFileLogRootPath(String fileLogRootPath) {
        this.fileLogRootPath = fileLogRootPath;
        return this;
    }

    public String getProcessName() {
        // Unlike the other getters, which return null when unset, this one returns an empty
        // string, so callers can concatenate it without a null check.
        return processName == null ? "" : processName;
    }

    public LogSettings setProcessName(String processName) {
        this.processName = processName;
        return this;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public LogSettings setBuildTime(String buildTime) {
        this.buildTime = buildTime;
        return this;
    }

    public String getPrefix() {
        return prefix;
    }

    public LogSettings setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }
}

/*
 * Holds the logging configuration: level, environment, version, build time, file root path,
 * process name, prefix and a listener for crash messages. Every setter returns the same instance
 * so values can be chained, and getters hand fields back unchanged except for the process name.
 */
package com.huawei.skytone.framework.ability.log.setting;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.crash.CrashMessage;

/**
 * 日志配置项
 */
public class LogSettings {
    /**
     * Null until setLevel is called; no default level is applied here.
     */
    private Level level;

    private String serviceEnv;

    private String versionName;

    private String fileLogRootPath;

    private String processName;

    private String buildTime;

    private String prefix;

    /**
     * Listener of CrashMessage values; it stays null until setCrashMessageListener is called.
     */
    private Action1<CrashMessage> crashMessageListener;

    public Level getLevel() {
        return level;
    }

    public String getServiceEnv() {
        return serviceEnv;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getFileLogRootPath() {
        return fileLogRootPath;
    }

    public String getProcessName() {
        // Unlike the other getters, a missing process name comes back as an empty string rather
        // than null, so callers can concatenate or compare it without a null check.
        return processName == null ? "" : processName;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public LogSettings setBuildTime(String buildTime) {
        this.buildTime = buildTime;
        return this;
    }

    public LogSettings setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public LogSettings setServiceEnv(String serviceEnv) {
        this.serviceEnv = serviceEnv;
        return this;
    }

    public LogSettings setLevel(Level level) {
        this.level = level;
        return this;
    }

    public LogSettings setFileLogRootPath(String fileLogRootPath) {
        this.fileLogRootPath = fileLogRootPath;
        return this;
    }

    public LogSettings setProcessName(String processName) {
        this.processName = processName;
        return this;
    }

    public String getPrefix() {
        return prefix;
    }

    public LogSettings setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public Action1<CrashMessage> getCrashMessageListener() {
        return crashMessageListener;
    }

    public LogSettings setCrashMessageListener(Action1<CrashMessage> crashMessageListener) {
        this.crashMessageListener = crashMessageListener;
        return this;
    }
}

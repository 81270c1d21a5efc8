package com.huawei.skytone.framework.ability.log.crash;

import com.huawei.skytone.framework.ability.log.setting.LogSettings;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * What the crash handler hands to the crash listener of the log settings: the crashed thread, the time and
 * the stack trace.
 */
public final class CrashMessage {
    private final String threadName;

    private final long time;

    private final String stackTrace;

    private CrashMessage(String threadName, long time, String stackTrace) {
        this.threadName = threadName;
        this.time = time;
        this.stackTrace = stackTrace;
    }

    /**
     * Builds the message of an uncaught exception.
     */
    public static CrashMessage get(Thread thread, Throwable throwable, LogSettings logSettings) {
        StringWriter writer = new StringWriter();
        // A null throwable gives an empty stack trace instead of a failure inside the crash
        // handler.
        if (throwable != null) {
            throwable.printStackTrace(new PrintWriter(writer));
        }
        // The time is taken when the message is built, not when the exception was thrown.
        return new CrashMessage(thread == null ? "" : thread.getName(), System.currentTimeMillis(),
            writer.toString());
    }

    @Override
    public String toString() {
        return "CrashMessage{thread=" + threadName + ", time=" + time + ", stackTrace=" + stackTrace + '}';
    }
}

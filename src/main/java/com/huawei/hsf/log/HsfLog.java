/*
 * Static logging facade that writes to the Android log under the fixed tag "hfssdk", with the
 * caller-supplied tag placed in front of each message. Each public method first checks
 * Log.isLoggable for its level. It then builds a LogEntry, and printEntry formats the entry as
 * message, location and optional throwable message.
 */
package com.huawei.hsf.log;

import android.util.Log;

import com.huawei.hsf.log.entry.LogEntry;

public final class HsfLog {
    private static void printEntry(LogEntry entry) {
        StringBuilder builder = new StringBuilder();
        entry.appendMessage(builder);
        builder.append("| ");
        entry.appendLocation(builder);
        entry.appendThrowable(builder);

        // Output looks like "Foo:: text| [123:456 Foo.java:42]", with any throwable message on a
        // following line.
        Log.println(entry.getLevel(), "hfssdk", entry.getTag() + ":: " + builder.toString());
    }

    public static void info(String sourceClassName, String message)
    {
        // Levels 4 and 6 are Log.INFO and Log.ERROR. When the level is off, the check skips
        // building the entry and capturing its stack trace.
        if (Log.isLoggable("hfssdk", 4))
        {
            LogEntry.Builder builder = new LogEntry.Builder(4, sourceClassName);
            builder.setThrowable(null).setMessage(message);
            printEntry(builder.build());
        }
    }

    public static void error(String sourceClassName, String message, Throwable throwable)
    {
        if (Log.isLoggable("hfssdk", 6))
        {
            LogEntry.Builder builder = new LogEntry.Builder(6, sourceClassName);
            builder.setMessage(message).setThrowable(throwable);
            printEntry(builder.build());
        }
    }

    public static void error(String sourceClassName, String message)
    {
        if (Log.isLoggable("hfssdk", 6))
        {
            LogEntry.Builder builder = new LogEntry.Builder(6, sourceClassName);
            builder.setThrowable(null).setMessage(message);
            printEntry(builder.build());
        }
    }
}

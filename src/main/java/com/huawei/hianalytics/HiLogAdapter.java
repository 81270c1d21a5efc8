/*
 * Adapts the SDK's LogAdapter interface to Android logcat. init turns logging on with a minimum
 * level and tag, and isLoggable filters by that level. Both println forms join source and message
 * and pass them to printChunked, which splits the text into logcat calls.
 */
package com.huawei.hianalytics;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hianalytics.core.log.LogAdapter;

public class HiLogAdapter implements LogAdapter {
    /**
     * Logging stays off until init; the default minimum level 4 matches Log.INFO.
     */
    public boolean enabled = false;
    public int logLevel = 4;
    public String tag;

    @Override // com.huawei.hianalytics.core.log.LogAdapter
    public void init(int level, String tag) {
        this.logLevel = level;
        this.enabled = true;
        this.tag = tag;
        // The banner is always written at info level, whatever level was just set.
        String banner = this.tag + "_2.1.4.402";
        Log.i(tag, "\n=======================================\n " + banner + "\n=======================================");
    }

    @Override // com.huawei.hianalytics.core.log.LogAdapter
    public boolean isLoggable(int level) {
        return this.enabled && level >= this.logLevel;
    }

    @Override // com.huawei.hianalytics.core.log.LogAdapter
    public void println(int priority, String source, String message) {
        String line = source + "=> " + message;
        // An empty or null tag falls back to HiAnalyticsSDK; the four-argument form appends the
        // extra after a pipe.
        printChunked(priority, TextUtils.isEmpty(this.tag) ? "HiAnalyticsSDK" : this.tag, line);
    }

    @Override // com.huawei.hianalytics.core.log.LogAdapter
    public void println(int priority, String source, String message, String extra) {
        if (TextUtils.isEmpty(this.tag)) {
            printChunked(priority, "HiAnalyticsSDK", source + "=> " + message + "|" + extra);
            return;
        }
        printChunked(priority, this.tag, source + "=> " + message + "|" + extra);
    }

    // Logcat truncates long lines, so the message is written in pieces of 3000 characters
    public final void printChunked(int priority, String logTag, String message) {
        int length = message.length();
        int chunkEnd = 3000;
        int chunkStart = 0;
        // The chunk count is the ceiling of length over 3000, at least one. 7000 characters give
        // three calls covering 0–3000, 3000–6000 and 6000–7000, and an empty message still logs
        // once.
        for (int chunk = 0; chunk < Math.max(1, (length + 2999) / 3000); chunk++) {
            if (length > chunkEnd) {
                // Priorities 3, 5 and 6 map to debug, warning and error; every other value logs at
                // info.
                if (priority == 3) {
                    Log.d(logTag, message.substring(chunkStart, chunkEnd));
                } else if (priority != 5) {
                    if (priority != 6) {
                        Log.i(logTag, message.substring(chunkStart, chunkEnd));
                    } else {
                        Log.e(logTag, message.substring(chunkStart, chunkEnd));
                    }
                } else {
                    Log.w(logTag, message.substring(chunkStart, chunkEnd));
                }
                chunkStart = chunkEnd;
                chunkEnd += 3000;
            } else if (priority == 3) {
                Log.d(logTag, message.substring(chunkStart, length));
            } else if (priority != 5) {
                if (priority != 6) {
                    Log.i(logTag, message.substring(chunkStart, length));
                } else {
                    Log.e(logTag, message.substring(chunkStart, length));
                }
            } else {
                Log.w(logTag, message.substring(chunkStart, length));
            }
        }
    }
}

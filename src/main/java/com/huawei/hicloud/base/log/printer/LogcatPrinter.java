/*
 * Sends log messages to Android logcat, dropping any whose level falls below a threshold.
 * initPrinter stores that threshold from LogSettings, and logPrint then checks each message
 * against it and maps its level to a logcat priority.
 */
package com.huawei.hicloud.base.log.printer;

import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.log.setting.Level;
import com.huawei.hicloud.base.log.setting.LogSettings;

import java.util.HashMap;
import java.util.Map;

public class LogcatPrinter implements Printer {
    /**
     * Maps each Level to its logcat priority; getPriority prints any level missing from this map
     * as DEBUG.
     */
    private static final Map<Level, Integer> LEVEL_PRIORITY_MAP = new HashMap<Level, Integer>() {
        private static final long serialVersionUID = -4580553891604521798L;

        {
            put(Level.DEBUG, Log.DEBUG);
            put(Level.INFO, Log.INFO);
            put(Level.WARN, Log.WARN);
            put(Level.ERROR, Log.ERROR);
        }
    };

    /**
     * Null until initPrinter runs, and stays null if the settings have no level; while null, every
     * message passes the filter.
     */
    private Level mLimitLevel;

    @Override
    public void initPrinter(@NonNull LogSettings settings) {
        mLimitLevel = settings.getLevel();
    }

    @Override
    public void logPrint(Level level, String tag, String msg) {
        if (isLevelEnable(mLimitLevel, level)) {
            Log.println(getPriority(level), tag, msg);
        }
    }

    private boolean isLevelEnable(Level limitLevel, Level level) {
        if (limitLevel == null) {
            return true;
        }
        // Compares by getValue, so a message prints when its value is equal to or above the
        // threshold's value.
        return level.getValue() >= limitLevel.getValue();
    }

    private int getPriority(Level level) {
        if (LEVEL_PRIORITY_MAP.containsKey(level)) {
            return LEVEL_PRIORITY_MAP.get(level);
        }
        return Log.DEBUG;

    }
}

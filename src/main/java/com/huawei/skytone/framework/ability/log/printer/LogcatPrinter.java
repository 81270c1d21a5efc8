/*
 * Writes log lines to Android logcat and skips any level below the limit taken from LogSettings in
 * initPrinter. Levels map to android.util.Log priorities. DEBUG messages are printed in chunks of
 * at most 3072 characters, and other levels in a single call.
 */
package com.huawei.skytone.framework.ability.log.printer;

import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.setting.Level;
import com.huawei.skytone.framework.ability.log.setting.LogSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * 输出到控制台
 *
 */
public class LogcatPrinter implements Printer {

    /**
     * Logger#Level 到优先级(Log#int)的映射
     */
    // CHECKSTYLE:OFF
    private static final Map<Level, Integer> LEVEL_PRIORITY_MAP = new HashMap<Level, Integer>() {
        {
            put(Level.DEBUG, Log.DEBUG);
            put(Level.INFO, Log.INFO);
            put(Level.WARN, Log.WARN);
            put(Level.ERROR, Log.ERROR);
        }

        // The anonymous HashMap subclass is Serializable, so it declares its own version id.
        private static final long serialVersionUID = -4580553891604521798L;
    };
    // CHECKSTYLE:ON
    private Level mLimitLevel;

    @Override
    public void initPrinter(@NonNull LogSettings settings) {
        mLimitLevel = settings.getLevel();
    }

    @Override
    public void logPrint(Level level, String tag, String message) {
        // Before initPrinter runs, the limit is null and every level is printed.
        if (isLevelEnable(mLimitLevel, level)) {
            if (Level.DEBUG == level) {
                printExtraLongLog(level, tag, message);
                return;
            }
            Log.println(getPriority(level), tag, message);
        }
    }

    private void printExtraLongLog(Level level, String tag, String message) {
        int priority = getPriority(level);
        if (message == null) {
            // A null DEBUG message is printed as an empty line.
            Log.println(priority, tag, "");
            return;
        }
        if (message.length() <= 3072) {
            Log.println(priority, tag, message);
        } else {
            // Example: a 7000-character message prints as 3072, then 3072, then the remaining 856
            // characters.
            while (message.length() > 3072) {
                String logPart = message.substring(0, 3072);
                message = message.substring(3072);
                Log.println(priority, tag, logPart);
            }
            Log.println(priority, tag, message);
        }
    }

    /**
     * 输出的日志级别是否要输出
     *
     * @param limitLevel 限制的日志级别
     * @param target 要输出的日志级别
     * @return 是否可输出
     */
    private boolean isLevelEnable(Level limitLevel, Level target) {
        if (limitLevel == null) {
            return true;
        }
        // A level passes when its numeric value is at least the limit's value.
        return target.getValue() >= limitLevel.getValue();
    }

    private int getPriority(Level level) {
        if (LEVEL_PRIORITY_MAP.containsKey(level)) {
            return LEVEL_PRIORITY_MAP.get(level);
        } else {
            // 默认显示为 Debug 级别
            return Log.DEBUG;
        }
    }
}

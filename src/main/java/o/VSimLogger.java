package o;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Log front of the older service and receiver classes.
 */
public final class VSimLogger {
    private VSimLogger() {
    }

    /**
     * error, warn and info map to the framework Logger's e, w and i levels.
     */
    public static void error(String tag, Object message) {
        Logger.e(tag, message);
    }

    public static void warn(String tag, Object message) {
        Logger.w(tag, message);
    }

    public static void info(String tag, Object message) {
        Logger.i(tag, message);
    }
}

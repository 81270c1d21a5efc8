package o;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Log front of the older request and model classes.
 */
public final class Logger2 {
    private Logger2() {
    }

    /**
     * e and error both log at error level; w logs at warn and info at info level.
     */
    public static void e(String tag, Object message) {
        Logger.e(tag, message);
    }

    public static void error(String tag, Object message) {
        Logger.e(tag, message);
    }

    public static void w(String tag, Object message) {
        Logger.w(tag, message);
    }

    public static void info(String tag, Object message) {
        Logger.i(tag, message);
    }
}

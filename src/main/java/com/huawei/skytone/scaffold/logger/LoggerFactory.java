package com.huawei.skytone.scaffold.logger;

import android.util.Log;

/**
 * Logger of the scaffold log library.
 */
public final class LoggerFactory {
    /**
     * One shared logger, so every message goes out under the tag Scaffold.
     */
    private static final Logger LOGGER = new Logger("Scaffold");

    private LoggerFactory() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /**
     * Writes to the Android log under one tag.
     */
    public static final class Logger {
        private final String tag;

        /**
         * Package-private, so code outside this package gets the logger through getLogger().
         */
        Logger(String tag) {
            this.tag = tag;
        }

        public void debug(String message) {
            Log.d(tag, message);
        }

        public void info(String message) {
            Log.i(tag, message);
        }

        public void warn(String message) {
            Log.w(tag, message);
        }

        public void error(String message) {
            Log.e(tag, message);
        }

        /**
         * Logs the message with the throwable's class name only.
         */
        public void error(String message, Throwable throwable) {
            // Only the throwable's class name is appended, with no separator, message or stack
            // trace. For example, "load failed" with an IOException logs "load failedIOException".
            Log.e(tag, message + (throwable == null ? "" : throwable.getClass().getSimpleName()));
        }
    }
}

/*
 * Static logging facade that turns each call into a composite tag and a message string and hands
 * both to every registered Printer. The printer list starts with a logcat printer, and init stores
 * the LogSettings and adds more printers. The settings feed the tag prefix and the debug checks,
 * so calls made before init log with only the module and tag in the tag. A tag-to-module map lets
 * calls that pass only a tag pick up a module name.
 */
package com.huawei.hicloud.base.log;

import android.text.TextUtils;

import com.huawei.hicloud.base.log.printer.LogcatPrinter;
import com.huawei.hicloud.base.log.printer.Printer;
import com.huawei.hicloud.base.log.setting.Level;
import com.huawei.hicloud.base.log.setting.LogSettings;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Logger {
    private static final String TAG = "Logger";

    /**
     * Copy-on-write so that logging threads can iterate over the list while init adds printers.
     */
    private static final CopyOnWriteArrayList<Printer> PRINTER_LIST = new CopyOnWriteArrayList<>(Arrays.asList(new Printer[]{new LogcatPrinter()}));
    private static final Map<String, String> CLASS_MODULE_TAG_MAP = new ConcurrentHashMap<>();
    private static final Logger INSTANCE = new Logger();

    private LogSettings mLogSettings;

    public static Logger getInstance() {
        return INSTANCE;
    }

    /**
     * Settings are replaced but printers accumulate: a second call adds the same printers again
     * and re-runs initPrinter on every printer already in the list, including the default logcat
     * one.
     */
    public static void init(LogSettings logSettings, Printer... printers) {
        INSTANCE.mLogSettings = logSettings;
        Collections.addAll(PRINTER_LIST, printers);
        for (Printer printer : PRINTER_LIST) {
            printer.initPrinter(logSettings);
        }
    }

    /**
     * Returns false until init has set settings, and true only when the configured level is DEBUG.
     */
    public static boolean isSupportDebug() {
        Logger instance = INSTANCE;
        LogSettings logSettings = instance.mLogSettings;
        if (logSettings == null) {
            return false;
        }
        return logSettings.getLevel().getValue() == Level.DEBUG.getValue();
    }

    /**
     * The key is matched against the tag argument of later calls; a null key or value makes
     * ConcurrentHashMap throw NullPointerException.
     */
    public static void classAddModuleTag(String className, String moduleTag) {
        CLASS_MODULE_TAG_MAP.put(className, moduleTag);
    }

    public static void d(String tag, Object msg) {
        getInstance().printLog(Level.DEBUG, null, tag, msg, null);
    }

    public static void d(String module, String tag, Object msg) {
        getInstance().printLog(Level.DEBUG, module, tag, msg, null);
    }

    public static void i(String tag, Object msg) {
        getInstance().printLog(Level.INFO, null, tag, msg, null);
    }

    public static void i(String tag, Object msg, Throwable tr) {
        getInstance().printLog(Level.INFO, null, tag, msg, tr);
    }

    public static void i(String module, String tag, String msg) {
        getInstance().printLog(Level.INFO, module, tag, msg, null);
    }

    public static void i(String module, String tag, Object msg, Throwable tr) {
        getInstance().printLog(Level.INFO, module, tag, msg, tr);
    }

    public static void w(String tag, Object msg) {
        getInstance().printLog(Level.WARN, null, tag, msg, null);
    }

    public static void w(String module, String tag, String msg) {
        getInstance().printLog(Level.WARN, module, tag, msg, null);
    }

    public static void w(String tag, Throwable tr) {
        getInstance().printLog(Level.WARN, null, tag, null, tr);
    }

    /**
     * A call w("a", "b", tr) resolves here because the String-msg overload cannot take a
     * Throwable, so "a" becomes the module and the tag is null; the e overload with the same
     * arguments treats "a" as the tag.
     */
    public static void w(String module, Object msg, Throwable tr) {
        getInstance().printLog(Level.WARN, module, null, msg, tr);
    }

    public static void w(String module, String tag, Object msg, Throwable tr) {
        getInstance().printLog(Level.WARN, module, tag, msg, tr);
    }

    public static void e(String tag, Object msg) {
        getInstance().printLog(Level.ERROR, null, tag, msg, null);
    }

    public static void e(String module, String tag, String msg) {
        getInstance().printLog(Level.ERROR, module, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        getInstance().printLog(Level.ERROR, null, tag, null, tr);
    }

    public static void e(String tag, Object msg, Throwable tr) {
        getInstance().printLog(Level.ERROR, null, tag, msg, tr);
    }

    public static void e(String module, String tag, Object msg, Throwable tr) {
        getInstance().printLog(Level.ERROR, module, tag, msg, tr);
    }

    /**
     * The match against each level's name is case-sensitive; a null, empty or unknown name falls
     * back to INFO.
     */
    public static Level getLevelByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return Level.INFO;
        }
        for (Level level : Level.values()) {
            if (name.equals(level.getName())) {
                return level;
            }
        }
        return Level.INFO;
    }

    public static boolean isDebuggable() {
        Logger instance = getInstance();
        LogSettings logSettings = instance.getLogSettings();
        if (logSettings == null) {
            return false;
        }
        return logSettings.getLevel().getValue() == Level.DEBUG.getValue();
    }

    public LogSettings getLogSettings() {
        return mLogSettings;
    }

    private void printLog(Level level, String module, String tag, Object message, Throwable e) {
        // No filtering by level happens here, and the tag and message are rebuilt for each
        // printer.
        for (Printer printer : PRINTER_LIST) {
            printer.logPrint(level, tag(module, tag), message(message, e));
        }
    }

    private String message(Object message, Throwable e) {
        final StringBuilder builder = new StringBuilder();
        // A null message is appended as the text "null", so w(tag, tr) yields "null", a newline,
        // then the exception's message; the stack trace is not added.
        builder.append(message);
        if (e != null) {
            final String es = e.getMessage();
            builder.append('\n');
            builder.append(es);
        }
        return builder.toString();
    }

    private String tag(String module, String tag) {
        StringBuilder builder = new StringBuilder();

        if (mLogSettings != null) {
            // Example: prefix "P", version "2", environment "prod", build time "B", and tag "Net"
            // registered to module "Sync" give "P-2-prodB-Sync-Net". The prefix and build time get
            // no dash, while empty version, environment, module or tag parts are dropped together
            // with their dash.
            builder.append(mLogSettings.getPrefix());
            builder.append(appendTag(mLogSettings.getVersionName()));
            builder.append(appendTag(mLogSettings.getServiceEnv()));
            builder.append(mLogSettings.getBuildTime());
        }

        // The map is consulted only when no module was passed; a tag without an entry leaves the
        // module null, which adds nothing to the tag.
        if (TextUtils.isEmpty(module) && !TextUtils.isEmpty(tag)) {
            module = CLASS_MODULE_TAG_MAP.get(tag);
        }
        builder.append(appendTag(module));
        builder.append(appendTag(tag));
        return builder.toString();
    }

    private String appendTag(String tag) {
        return TextUtils.isEmpty(tag) ? "" : "-" + tag;
    }
}

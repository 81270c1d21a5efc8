/*
 * Routes every log call through one static instance, which builds a tag and a message and hands
 * them to each registered Printer, with a LogcatPrinter registered first. init stores the
 * LogSettings, appends extra printers, initializes every printer in the list and, if a crash
 * listener is set, installs a CrashHandler. Until init runs, tags carry no settings prefix and the
 * logcat printer has no level limit. A tag combines the settings fields with either the caller's
 * tag or, when that is empty, the module tags registered for the file name through
 * classAddModuleTag. sPrepare and sLog measure the time between two points on the same thread.
 */
package com.huawei.skytone.framework.ability.log;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hicloud.base.utils.ArrayUtils;
import com.huawei.hicloud.base.utils.SafeUnbox;
import com.huawei.skytone.framework.ability.log.crash.CrashHandler;
import com.huawei.skytone.framework.ability.log.printer.LogcatPrinter;
import com.huawei.skytone.framework.ability.log.printer.Printer;
import com.huawei.skytone.framework.ability.log.setting.Level;
import com.huawei.skytone.framework.ability.log.setting.LogSettings;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志打印
 *
 */
public final class Logger {
    private static final String TAG = "Logger";

    /**
     * Copy-on-write list, so a loop over the printers iterates a snapshot even while init appends
     * to it on another thread.
     */
    private static final List<Printer> PRINTER_LIST = new CopyOnWriteArrayList<Printer>() {
        {
            add(new LogcatPrinter());
        }
    };

    /**
     * 类的Tag对应表, k: 类名，v : 类的Tag集合
     */
    private static final Map<String, HashSet<String>> CLASS_MODULE_TAG_MAP = new ConcurrentHashMap<>();

    private static final Logger INSTANCE = new Logger();

    /**
     * Per-thread start time that sPrepare sets and sLog reads and then clears.
     */
    private final ThreadLocal<Long> timeMillisThreadLocal = new ThreadLocal<>();

    private LogSettings mLogSettings;

    public static Logger getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化 log 中心
     *
     * @param logSettings logSettings
     * @param printers printers
     */
    public static void init(LogSettings logSettings, Printer... printers) {
        INSTANCE.mLogSettings = logSettings;
        // Printers are appended, not replaced, and the loop also re-initializes the default logcat
        // printer, so a second init call adds its printers a second time.
        Collections.addAll(PRINTER_LIST, printers);
        for (Printer printer : PRINTER_LIST) {
            printer.initPrinter(logSettings);
        }
        if (logSettings.getCrashMessageListener() != null) {
            new CrashHandler(logSettings);
        }
    }

    public static LogSettings getLogSettings() {
        synchronized (Logger.class) {
            return INSTANCE.mLogSettings;
        }
    }

    /**
     * 当前日志级别是否为DEBUG
     *
     * @return isDebug?
     */
    public static boolean isSupportDebug() {
        LogSettings settings = INSTANCE.mLogSettings;
        if (settings == null) {
            Log.i(TAG, "isSupportDebug() failed, LogSettings  is null, default no support debug.");
            return false;
        }
        // True only when the level is exactly DEBUG.
        return settings.getLevel() == Level.DEBUG;
    }

    /**
     * 添加一个模块对应tag
     *
     * @param className className
     * @param tag tag
     */
    public static void classAddModuleTag(String className, String tag) {
        // Tags build up per class in a set, so adding the same tag twice keeps a single copy.
        // Putting the set back creates the entry the first time a class is seen.
        HashSet<String> tagSets = CLASS_MODULE_TAG_MAP.get(className);
        if (tagSets == null) {
            tagSets = new HashSet<>();
        }
        tagSets.add(tag);
        CLASS_MODULE_TAG_MAP.put(className, tagSets);
    }

    /**
     * The two-argument overloads pass the caller's tag in the fileName slot with a null tag, so
     * any module tags registered under that name are looked up and added.
     */
    public static void d(String tag, Object message) {
        INSTANCE.printLog(Level.DEBUG, null, tag, message, null);
    }

    public static void d(String tag, String fileName, Object message) {
        INSTANCE.printLog(Level.DEBUG, tag, fileName, message, null);
    }

    public static void i(String tag, Object message) {
        INSTANCE.printLog(Level.INFO, null, tag, message, null);
    }

    public static void i(String tag, Object message, Throwable t) {
        INSTANCE.printLog(Level.INFO, null, tag, message, t);
    }

    public static void i(String tag, String fileName, String message) {
        INSTANCE.printLog(Level.INFO, tag, fileName, message, null);
    }

    public static void i(String tag, String fileName, Object message, Throwable t) {
        INSTANCE.printLog(Level.INFO, tag, fileName, message, t);
    }

    public static void w(String tag, Object message) {
        INSTANCE.printLog(Level.WARN, null, tag, message, null);
    }

    public static void w(String tag, String fileName, String message) {
        INSTANCE.printLog(Level.WARN, tag, fileName, message, null);
    }

    public static void w(String tag, Throwable t) {
        INSTANCE.printLog(Level.WARN, null, tag, null, t);
    }

    /**
     * Here the first argument goes into the tag slot and fileName stays null, the reverse of the
     * two-argument overloads.
     */
    public static void w(String fileName, Object message, Throwable t) {
        INSTANCE.printLog(Level.WARN, fileName, null, message, t);
    }

    public static void w(String tag, String fileName, Object message, Throwable t) {
        INSTANCE.printLog(Level.WARN, tag, fileName, message, t);
    }

    public static void e(String tag, Object message) {
        INSTANCE.printLog(Level.ERROR, null, tag, message, null);
    }

    public static void e(String tag, String fileName, String message) {
        INSTANCE.printLog(Level.ERROR, tag, fileName, message, null);
    }

    public static void e(String tag, Throwable t) {
        INSTANCE.printLog(Level.ERROR, null, tag, null, t);
    }

    public static void e(String tag, Object message, Throwable t) {
        INSTANCE.printLog(Level.ERROR, null, tag, message, t);
    }

    public static void e(String tag, String fileName, Object message, Throwable t) {
        INSTANCE.printLog(Level.ERROR, tag, fileName, message, t);
    }

    /**
     * 测试日志，计算打印两条日志之间的周期
     */
    public static void sPrepare() {
        INSTANCE.timeMillisThreadLocal.set(System.currentTimeMillis());
    }

    public static void sLog(Level level, String tag, Object message) {
        long currentTimeMillis = System.currentTimeMillis();
        // Without an earlier sPrepare on this thread the start is 0, so period is the whole
        // current epoch time. For example, sPrepare at 1000 and sLog at 1250 logs "[period: 250]
        // msg".
        long startTimeMillis = SafeUnbox.unbox(INSTANCE.timeMillisThreadLocal.get(), 0L);
        long period = currentTimeMillis - startTimeMillis;
        // Cleared so that each sLog needs its own sPrepare.
        INSTANCE.timeMillisThreadLocal.remove();
        INSTANCE.printLog(level, null, tag, "[period: " + period + "] " + message, null);
    }

    private void printLog(Level level, String tag, String fileName, Object message, Throwable t) {
        final String realTag = tag(tag, fileName);
        final String realMessage = message(message, t);
        for (Printer printer : PRINTER_LIST) {
            printer.logPrint(level, realTag, realMessage);
        }
    }

    private String message(Object message, Throwable t) {
        StringBuilder messageBuilder = new StringBuilder();
        // A null message is appended as the text null. With a throwable, only its getMessage text
        // follows on a new line, not its stack trace.
        messageBuilder.append(message);
        if (t != null) {
            messageBuilder.append('\n');
            messageBuilder.append(t.getMessage());
        }
        return messageBuilder.toString();
    }

    /**
     * Example: prefix P, version 2.1, empty env, build time B, a null tag and file Foo with module
     * tag net give P-2.1B--net-Foo. getModuleTag already returns -net, and appendTag adds one more
     * dash.
     */
    private String tag(String tag, String clazz) {
        StringBuilder tagBuilder = new StringBuilder();
        if (mLogSettings != null) {
            // tag中添加前缀、版本名、服务环境和构建时间
            tagBuilder.append(mLogSettings.getPrefix());
            tagBuilder.append(appendTag(mLogSettings.getVersionName()));
            tagBuilder.append(appendTag(mLogSettings.getServiceEnv()));
            tagBuilder.append(mLogSettings.getBuildTime());
        }
        // An explicit tag wins, and module tags are used only when the tag is empty and a file
        // name is present.
        if (TextUtils.isEmpty(tag) && !TextUtils.isEmpty(clazz)) {
            tag = getModuleTag(clazz);
        }
        tagBuilder.append(appendTag(tag));
        tagBuilder.append(appendTag(clazz));
        return tagBuilder.toString();
    }

    private String getModuleTag(String tag) {
        StringBuilder moduleTagBuilder = new StringBuilder();
        HashSet<String> tagSets = CLASS_MODULE_TAG_MAP.get(tag);
        if (ArrayUtils.isEmpty(tagSets)) {
            // Returning null leaves the tag empty, so appendTag adds nothing for it.
            return null;
        }
        // HashSet iteration has no fixed order, so several module tags may be joined in any order.
        for (String moduleTag : tagSets) {
            moduleTagBuilder.append(appendTag(moduleTag));
        }
        return moduleTagBuilder.toString();
    }

    private String appendTag(String source) {
        // Null or empty parts are dropped entirely, so no lone dash is left behind.
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        return "-" + source;
    }

    /**
     * 通过日志名称来获取级别
     * @param name name
     * @return level
     */
    public static Level getLevelByName(String name) {
        // The match is exact and case-sensitive against getName. Empty or unknown names fall back
        // to INFO.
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

    /**
     * Same as {@link #d(String, Object)}.
     */
    public static void debug(String tag, String message) {
        d(tag, message);
    }

    /**
     * Same as {@link #i(String, Object)}.
     */
    public static void info(String tag, String message) {
        i(tag, message);
    }

    /**
     * Same as {@link #w(String, Object)}.
     */
    public static void warn(String tag, String message) {
        w(tag, (Object) message);
    }

    /**
     * Same as {@link #e(String, Object)}.
     */
    public static void error(String tag, String message) {
        e(tag, (Object) message);
    }
}

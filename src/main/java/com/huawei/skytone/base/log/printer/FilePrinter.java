/*
 * Writes log lines to rotating files through java.util.logging, one set of files per process, with
 * the writing done by a background worker instead of the calling thread. initPrinter must run
 * first. It builds a file-name pattern from the workspace path and the process name, gets the JDK
 * logger of that name and attaches a fresh FileHandler, replacing any earlier one kept in the
 * shared HANDLERS map. logPrint records the timestamp and the calling thread, then queues a task
 * that formats the line and hands it to that logger. Any setup failure leaves the logger null,
 * after which queued records are dropped with only a logcat note.
 */
package com.huawei.skytone.base.log.printer;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.skytone.base.log.utils.LogPathUtils;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.printer.Printer;
import com.huawei.skytone.framework.ability.log.setting.Level;
import com.huawei.skytone.framework.ability.log.setting.LogSettings;
import com.huawei.skytone.framework.utils.ProcessUtils;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * 文件日志打印器.
 */
public class FilePrinter extends ThreadExecutor implements Printer {
    /**
     * Key表示进程名，Value为单个日志文件最大大小。
     */
    private static final Map<String, Integer> MAX_FILE_SIZE =
            new HashMap<String, Integer>() {
                // Sizes are in bytes and keyed by full process name "package:suffix". The main and
                // service processes get 2097152 bytes (2 MB), the others 204800 bytes (200 KB).
                private static final long serialVersionUID = -4268328421935654657L;

                {
                    // The package name is read when the class is first loaded, so ContextUtils
                    // must already hold an application context at that point.
                    String curPkgName = ContextUtils.getApplicationContext().getPackageName();
                    put(curPkgName, 2097152);  // 主进程文件大小2M
                    put(String.format(Locale.ENGLISH, "%s:%s", curPkgName, "library"), 204800);  // library进程文件大小200Kb
                    put(String.format(Locale.ENGLISH, "%s:%s", curPkgName, "provider"), 204800);
                    put(String.format(Locale.ENGLISH, "%s:%s", curPkgName, "service"), 2097152);
                    put(String.format(Locale.ENGLISH, "%s:%s", curPkgName, "third"), 204800);
                    put(String.format(Locale.ENGLISH, "%s:%s", curPkgName, "ui"), 204800);
                }
            };
    private static final String TAG = "FilePrinter";

    /**
     * 同一个进程使用同一个log文件 前后台日志均放到feedback目录下
     *
     * <pre>
     *      Key: FileHandler的文件名
     *      Value: 负责该文件写入的FileHandler
     * </pre>
     */
    private static final Map<String, FileHandler> HANDLERS = new HashMap<>(1);
    /**
     * Key表示进程名，Value为日志文件个数。
     */
    private static final Map<String, Integer> MAX_INDEX = new HashMap<String, Integer>(6) {
        // Paired with MAX_FILE_SIZE: a process needs an entry in both maps to get a file handler.
        // The count is the number of rotating files, so the main process keeps up to 4 × 2 MB
        // while the service process keeps one 2 MB file.
        private static final long serialVersionUID = 5015354988527884090L;

        {
            String curPkgName = ContextUtils.getApplicationContext().getPackageName();
            put(curPkgName, 4);  // 主进程日志文件个数4
            put(String.format(Locale.ENGLISH, "%s:%s", curPkgName, "library"), 1);  // 其他进程日志文件个数1
            put(String.format(Locale.ENGLISH, "%s:%s", curPkgName, "provider"), 1);
            put(String.format(Locale.ENGLISH, "%s:%s", curPkgName, "service"), 1);
            put(String.format(Locale.ENGLISH, "%s:%s", curPkgName, "third"), 1);
            put(String.format(Locale.ENGLISH, "%s:%s", curPkgName, "ui"), 1);
        }
    };
    /**
     * 框架日志级别到JDK日志级别的映射。
     */
    private static final Map<Level, java.util.logging.Level> LOGGING_LEVEL_MAP =
            new HashMap<Level, java.util.logging.Level>(4) {
                // Only these four levels are mapped, so getLoggingLevel yields null for any other
                // non-null Level.
                private static final long serialVersionUID = -2507109208335692957L;

                {
                    put(Level.DEBUG, java.util.logging.Level.FINE);
                    put(Level.INFO, java.util.logging.Level.INFO);
                    put(Level.WARN, java.util.logging.Level.WARNING);
                    put(Level.ERROR, java.util.logging.Level.SEVERE);
                }
            };

    /**
     * 日志消息最大存储个数
     */
    public static final int FILE_PRINTER_QUEUE_SIZE = 500;

    /**
     * FilePrinter，单线程写日志文件
     */
    public FilePrinter() {
        // Passes FILE_PRINTER_QUEUE_SIZE to ThreadExecutor as the bound on pending messages, and
        // "LogFilePrinter" as the worker's name.
        super(1, 1, FILE_PRINTER_QUEUE_SIZE, "LogFilePrinter");
    }

    /**
     * 获得反馈log目录下的文件集.
     *
     * @return File列表
     */
    public static List<File> getFeedbackLogFileLst() {
        // Reads the same run_log folder that initPrinter writes into, and works without
        // initPrinter because it only lists the directory.
        File feedbackLogPath = new File(LogPathUtils.getWorkspacePath(Config.FEEDBACK_DIR, Config.RUN_LOG_DIR));
        File[] feedbackLogFiles = feedbackLogPath.listFiles();
        if (feedbackLogFiles != null && feedbackLogFiles.length > 0) {
            List<File> logFileLst = new ArrayList<File>();
            for (File feedbackLogFile : feedbackLogFiles) {
                // The suffix test is on "log" without the dot, and the isFile check skips
                // subfolders. The ".lck" lock files that FileHandler creates do not end in "log",
                // so they are left out.
                if (feedbackLogFile.getName().endsWith("log") && feedbackLogFile.isFile()) {
                    logFileLst.add(feedbackLogFile);
                }
            }
            return logFileLst;
        }
        // Callers get null when the folder is missing, unreadable or empty, but an empty list when
        // it holds entries and none of them match.
        return null;
    }

    private Logger logger;

    @Override
    public void initPrinter(LogSettings logSettings) {
        // A null settings object turns file output off: later logPrint tasks see a null logger and
        // drop their records.
        if (null == logSettings) {
            logger = null;
            Log.i(TAG, "initPrinter failed,LogSettings is null.");
            return;
        }
        String namePattern = LogPathUtils.getWorkspacePath(Config.FEEDBACK_DIR, Config.RUN_LOG_DIR,
                Config.LOG_FILE_PATTERN);
        if (TextUtils.isEmpty(namePattern)) {
            logger = null;
            Log.i(TAG, "initPrinter failed,LogSettings is null.");
            return;
        }

        // MessageFormat fills {0} with the process name, while %g survives for FileHandler to
        // replace with the generation index. For example, process "pkg:ui" gives
        // ".../runtime_pkg:ui_%g.log", which is first written as runtime_pkg:ui_0.log.
        String loggerName = MessageFormat.format(namePattern, logSettings.getProcessName());
        // 根据进程名称获取对应的JDKLogger
        logger = Logger.getLogger(loggerName);

        // 不要使用默认的parent, 否则控制台中会出现对应的日志.
        logger.setUseParentHandlers(false);
        // With a null settings level the logger accepts ALL. A level outside the four mapped ones
        // yields null, which java.util.logging treats as inheriting the parent's level.
        logger.setLevel(getLoggingLevel(logSettings.getLevel(), java.util.logging.Level.ALL));

        // 删除当前进程的FileHandler. 后面进行重新的初始化
        FileHandler fileHandler = HANDLERS.remove(loggerName);
        // Logger.getLogger returns the same logger for the same name. Without removing the handler
        // left by an earlier initPrinter, each record would be written twice and the old file
        // would stay open.
        if (null != fileHandler) {
            logger.removeHandler(fileHandler);
            fileHandler.flush();
            fileHandler.close();
        }

        // FileHandler 生成
        fileHandler = makeFileHandler(loggerName);

        // When no handler could be made, the logger is nulled even though it was already fetched
        // and configured, so logPrint drops records for this process.
        if (null == fileHandler) {
            Log.i(TAG, "initPrinter failed,makeFileHandler is null.");
            logger = null;
            return;
        }

        // Add FileHandler
        logger.addHandler(fileHandler);
        // Stored under the logger name so that the next initPrinter for the same process can find
        // and close it.
        HANDLERS.put(loggerName, fileHandler);
    }

    /**
     * make FileHandler
     *
     * @param loggerName loggerName
     * @return FileHandler
     */
    private FileHandler makeFileHandler(String loggerName) {
        FileHandler fileHandler = null;

        try {
            // Runs before the FileHandler is constructed, because constructing it opens the file
            // named by loggerName.
            LogPathUtils.addSuperPathWhenUnExist(loggerName);
            final String current = ProcessUtils.getCurrentProcessName();
            // Checks the current process, not the name in the settings. A process missing from
            // either map, which means any process other than the six listed, gets no handler and
            // its logs are dropped.
            if (!MAX_FILE_SIZE.containsKey(current) || !MAX_INDEX.containsKey(current)) {
                Log.i(TAG, "Not skytone's own process. Do not init file handler!");
                return null;
            }
            // 文件大小限制
            int limit = MAX_FILE_SIZE.get(current);
            int count = MAX_INDEX.get(current);
            // 追加模式写入日志文件
            fileHandler = new FileHandler(loggerName, limit, count, true);
            fileHandler.setFormatter(getFormatter());
        } catch (IllegalArgumentException e) {
            // FileHandler throws IllegalArgumentException for a limit below zero, a count below
            // one or an empty pattern, and IOException when the file cannot be opened. Both leave
            // fileHandler null.
            Log.i(TAG, "IllegalArgumentException Error in initializing jdk logger and disabled logger.");
        } catch (IOException e) {
            Log.i(TAG, "IOException Error in initializing jdk logger and disabled logger.");
        }

        return fileHandler;
    }

    /**
     * 用于格式化日志，在消息后追加换行符。
     */
    static Formatter getFormatter() {
        // formatMessage fills in any parameters of the record. The handler adds no timestamp or
        // level of its own, only the platform line separator after the already assembled line.
        return new Formatter() {
            @Override
            public String format(LogRecord record) {
                return new StringBuilder(formatMessage(record))
                        .append(System.getProperty("line.separator")) /* 换行符 */
                        .toString();
            }
        };
    }

    @Override
    public void logPrint(final Level level, final String tag, final String message) {
        // Time and thread are read here on the caller's thread, because inside the task they would
        // give the worker thread and the moment of writing.
        final long time = System.currentTimeMillis();
        final long threadId = Thread.currentThread().getId();
        final String threadName = Thread.currentThread().getName();

        // 在调用线程中获取时间和线程信息，再提交到写日志线程
        submit(new Callable() {
            @Override
            public Object call() throws Exception {
                return printLog();
            }

            // The date pattern ends with a space so the level name follows directly. For thread 12
            // named "main", tag "Net" and message "ok", the rest of the line reads ":
            // [12|main][Net]ok".
            public String printLog() throws Exception {
                /**
                 * 进行本地时间的格式化，格式为：年-月-日 时:分:秒 毫秒
                 */
                String day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ",
                        Locale.ENGLISH).format(new Date(time));
                // 获取当前线程ID+线程名称
                String thread = threadId + "|" + threadName;
                // The null check and the write happen together under the class lock, since
                // initPrinter can set the logger field to null.
                synchronized (FilePrinter.class) {
                    if (logger == null) {
                        Log.i(TAG, "logger is null.");
                        return null;
                    }
                    // Passing null as the default makes a null or unmapped level skip the record
                    // instead of logging it at some fallback level.
                    java.util.logging.Level level1 = getLoggingLevel(level, null);
                    if (level1 == null) {
                        Log.i(TAG, "logger level is null.");
                        return null;
                    }

                    logger.log(level1,
                            day + level.getSimpName() + /* 输出级别 */
                                    ": " + formateLogParams(thread) /* 线程ID+线程名称 */
                                    + formateLogParams(tag) /* TAG */
                                    + message); /* 输出内容 */
                    return null;
                }
            }
        });

    }

    /**
     * get Logging Level
     *
     * @param level        level
     * @param defaultLevel defaultLevel
     * @return Logging Level
     */
    private java.util.logging.Level getLoggingLevel(final Level level, java.util.logging.Level defaultLevel) {
        java.util.logging.Level result = LOGGING_LEVEL_MAP.get(level);
        // The map is read before the null check, but its value is used only when level is
        // non-null; otherwise defaultLevel is returned.
        return (level != null) ? result : defaultLevel;
    }

    /**
     * 格式化组装字符串
     *
     * @param str 传入字符串
     * @return 组装之后的字符串
     */
    private String formateLogParams(String str) {
        // A null argument prints as "[null]".
        return ("[" + str + "]");
    }

    /**
     * Holds the folder names and file pattern used by getFeedbackLogFileLst and initPrinter.
     */
    interface Config {
        /**
         * 反馈日志文件根目录名
         */
        String FEEDBACK_DIR = "feedbacklogs";
        /**
         * 运行日志文件目录名称
         */
        String RUN_LOG_DIR = "run_log";
        /**
         * 日志名称,log
         */
        String LOG_FILE_PATTERN = "runtime_{0}_%g.log";
        /**
         * 日志最大文件个数
         */
        int LOG_FILE_COUNT = 5;
        /**
         * 单个日志文件最大大小
         */
        int MAX_FILE_SIZE_DEFAULT = 2 * 1024 * 1024;

    }

}

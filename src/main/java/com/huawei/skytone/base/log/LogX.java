package com.huawei.skytone.base.log;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.skytone.base.log.printer.FilePrinterProxy;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.log.setting.Level;
import com.huawei.skytone.framework.ability.log.setting.LogSettings;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.ProcessUtils;
import com.huawei.skytone.framework.utils.SysUtils;

import java.io.File;

/**
 * 日志相关的工具类
 */
public final class LogX {
    private static final String TAG = "LogX";

    /**
     * 日志前缀
     *
     */
    public static final String PREFIX = "DataSrv";

    /**
     * 模块名称：AP
     *
     */
    public static final String MODULE_AP = "AP";

    /**
     * 模块名称：TA
     *
     */
    public static final String MODULE_TA = "TA";

    /**
     * 模块名称：VSIM
     *
     */
    public static final String MODULE_VSIM = "VSIM";

    /**
     * 模块名称：SERVER
     *
     */
    public static final String MODULE_SERVER = "SERVER";

    /**
     * 分隔符
     *
     */
    public static final String SEPARATOR = "|";

    /**
     * 服务环境映射表
     */
    private static final SparseArray<String> SERVER_ENV_MAP = new SparseArray<>();

    static {
        // Index 0 is the one passed to setServiceEnv in init; the other entries are never read by
        // the code here.
        SERVER_ENV_MAP.put(0, "O");
        SERVER_ENV_MAP.put(1, "T");
        SERVER_ENV_MAP.put(2, "D");
    }

    private LogX() {
    }

    /**
     * 初始化日志框架
     */
    public static void init(Context context) {
        // Without a context there is no storage directory, so the framework logger stays
        // uninitialized and calls through this class go to it unconfigured.
        if (null == context) {
            Log.e(TAG, "context is null.");
            return;
        }
        Context storageContext = context;
        // On N and later, logs go to device-protected storage, so they can be written before the
        // user first unlocks the device.
        if (SysUtils.isNOrLater()) {
            Log.d(TAG, " create protected storage. ");
            storageContext = context.createDeviceProtectedStorageContext();
        }
        File fileDir = storageContext.getFilesDir();
        // An empty root path is still handed to the framework when getFilesDir returns null,
        // rather than aborting init.
        String fileDirPath = "";
        if (null != fileDir) {
            fileDirPath = FileUtils.getCanonicalPath(fileDir);
        } else {
            Log.w(TAG, "initLogger error,fileDir is null.");
        }
        // The level is fixed at INFO, so debug output is filtered no matter which wrapper is
        // called.
        Logger.init(new LogSettings()
                        .setPrefix(PREFIX)
                        .setServiceEnv(SERVER_ENV_MAP.get(0))
                        .setProcessName(ProcessUtils.getCurrentProcessName())
                        .setVersionName("11.0.3.301")
                        .setFileLogRootPath(fileDirPath)
                        .setBuildTime("-0412-15:49")
                        .setLevel(Level.INFO),
                new FilePrinterProxy());
    }


    /**
     * 日志打印接口  v，按info级别记录
     *
     * @param module module
     * @param msg    msg
     */
    public static void v(String module, String msg) {
        // v is deliberately routed to info level, so verbose calls are not dropped by the INFO
        // threshold.
        Logger.i(module, msg);
    }

    /**
     * 日志打印接口  d，空实现
     *
     * @param module module
     * @param msg    msg
     */
    public static void d(String module, String msg) {
    }

    /**
     * 服务端请求结果日志，空实现
     *
     * @param module   模块名
     * @param uninKey  用户识别信息
     * @param cwCode   Cw-Code
     * @param resultId 结果码
     * @param costime  耗时
     */
    public static void s(String module, String uninKey, long cwCode, long resultId,
                         int costime) {
    }

    /**
     * info
     *
     * @param module module
     * @param msg    info msg
     */
    public static void i(String module, String msg) {
        // All public wrappers only forward; the module string becomes the framework tag.
        Logger.i(module, msg);
    }

    /**
     * warning
     *
     * @param module module
     * @param msg    info msg
     */
    public static void w(String module, String msg) {
        Logger.w(module, msg);
    }

    /**
     * error
     *
     * @param module module
     * @param msg    info msg
     */
    public static void e(String module, String msg) {
        Logger.e(module, msg);
    }

    /**
     * Same as {@link #i(String, String)}.
     */
    public static void info(String module, String msg) {
        i(module, msg);
    }

    /**
     * Same as {@link #w(String, String)}.
     */
    public static void warn(String module, String msg) {
        w(module, msg);
    }

    /**
     * Same as {@link #e(String, String)}.
     */
    public static void error(String module, String msg) {
        e(module, msg);
    }
}

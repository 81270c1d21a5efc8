/*
 * Lazily created singleton that builds behaviour log records and posts them to LogCollector. The
 * constructor captures the platform VSim support flag as 1 or 0 and this app's own versionName
 * once, then reads the UI package version. refreshBaseInfo can re-read the UI version later; it
 * holds mInfoLock, so record creation never reads the version mid-update. log checks the type and
 * content and stamps each record with the current time or a positive caller-supplied timestamp
 * before handing it off. reportVSimStatus only stores a status code in LogUtils.
 */
package com.huawei.android.vsim.behaviour;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.android.vsim.behaviour.core.LogCollector;
import com.huawei.android.vsim.behaviour.model.BehaviourLog;
import com.huawei.android.vsim.behaviour.utils.LogUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.ap.ApProxyService;

public final class LogEjector {

    private static final String TAG = "LogEjector";

    /**
     * Volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private static volatile LogEjector sInstance = null;

    private final Object mInfoLock = new Object();

    /**
     * Guarded by mInfoLock; written by initBaseInfo, which the constructor calls, and read only
     * inside createBehaviourLog.
     */
    private String mUiVer = null;

    /**
     * 是否支持VSim
     */
    private int mIsSupportVSim = 0;

    /**
     * Set once in the constructor; it becomes "0" when the app's own package lookup fails.
     */
    private String mSrvVer = null;


    private LogEjector() {
        mIsSupportVSim = Hive.INST.route(ApProxyService.class).isPlatformSupportVsim() ? 1 : 0;

        // 获得PackageManager引用
        PackageManager mPm = ContextUtils.getApplicationContext().getPackageManager();

        try {
            // 获得本应用的PackageInfo
            PackageInfo mPackageInfo = mPm.getPackageInfo(ContextUtils.getApplicationContext()
                .getPackageName(), 0);
            mSrvVer = mPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogX.d(TAG, "My Package name not found!");
            mSrvVer = "0";
        }

        initBaseInfo();
    }

    /**
     * 获取单一实例对象
     *
     * @return 单一实例对象
     */
    public static LogEjector getInstance() {
        if (sInstance == null) {
            synchronized (LogEjector.class) {
                if (sInstance == null) {
                    sInstance = new LogEjector();
                }
            }
        }

        return sInstance;
    }

    private void initBaseInfo() {
        synchronized (mInfoLock) {
            mUiVer = PackageUtils.getPackageVersion("com.huawei.hiskytone");
        }
    }

    /**
     * 尝试更新版本号
     */
    public void refreshBaseInfo() {
        initBaseInfo();
    }

    /**
     * Holds mInfoLock so that the UI version copied into the record matches one whole refresh; the
     * record's timestamp is the current epoch milliseconds as a decimal string.
     */
    private BehaviourLog createBehaviourLog(int type, int tlvTag, String traceLog) {
        BehaviourLog behaviourLog;

        synchronized (mInfoLock) {
            behaviourLog = new BehaviourLog(tlvTag, mUiVer, mIsSupportVSim, mSrvVer,
                    String.valueOf(System.currentTimeMillis()), traceLog);
            behaviourLog.setTraceLogType(type);
        }

        return behaviourLog;
    }

    /**
     * 上报log, 使用当前时间戳
     *
     * @param type     type
     * @param tlvTag   tlv tag
     * @param traceLog 上报内容
     * @return true/false
     */
    public boolean log(int type, int tlvTag, String traceLog) {
        // A timestamp of 0 keeps the creation time, because the overload overrides it only when it
        // is positive.
        return log(type, tlvTag, traceLog, 0L);
    }

    /**
     * 根据指定的时间戳上报数据
     *
     * @param type     type
     * @param tlvTag   tlv tag
     * @param traceLog 上报内容
     * @param timeStamp timeStamp
     * @return true/false
     */
    public boolean log(int type, int tlvTag, String traceLog, long timeStamp) {
        // 校验参数
        if (type != 1 && type != 3) {
            // Only types 1 and 3 are accepted; type 2, for example, ends here with false and
            // nothing is posted.
            LogX.e(TAG, "not implements type: " + type);
            return false;
        }
        if (StringUtils.isEmpty(traceLog)) {
            // An empty traceLog is rejected the same way, before any record is built.
            LogX.e(TAG, "content is empty ");
            return false;
        }

        BehaviourLog log = createBehaviourLog(type, tlvTag, traceLog);

        // Only positive values replace the creation time: 1500 becomes "1500", while 0 or a
        // negative value leaves the current-time stamp.
        if (timeStamp > 0) {
            log.setTimeStamp(String.valueOf(timeStamp));
        }

        LogCollector.getInstance().postBehaviourLog(log);

        // True means the record was handed to LogCollector, not that it was delivered anywhere.
        return true;
    }

    /**
     * save new status
     *
     * @param nets vsim status
     */
    public void reportVSimStatus(int nets) {
        // Only stores the code; no log record is created or posted.
        LogUtils.setStatusCode(nets);
    }
}

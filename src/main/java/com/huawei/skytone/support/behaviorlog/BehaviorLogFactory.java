/*
 * Builds behaviour log records and hands them, serialized, to VSimLogicService for asynchronous or
 * synchronous storage. A single instance, created on the first getInstance call, registers the
 * Base64, WB and URL encoders with the shared EncodeFactory and reads the UI app version.
 * setAppLogHeader fills header fields from that version, a core-service version and a vsim-support
 * flag, the last two computed once at class load. Both save paths run the optional interceptor
 * first. On oversea builds they then drop any log whose class has no LogModel annotation marked
 * oversea, and finally serialize the log and route the string.
 */
package com.huawei.skytone.support.behaviorlog;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.scaffold.log.encode.EncodeFactory;
import com.huawei.skytone.scaffold.log.factory.AbstractAppLogFactory;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.AppLogHeader;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;
import com.huawei.skytone.support.behaviorlog.encode.Base64Encoder;
import com.huawei.skytone.support.behaviorlog.encode.UrlEncoder;
import com.huawei.skytone.support.behaviorlog.encode.WBEncoder;

/**
 * 日志工厂
 * <p>
 * 使用LogType定义的枚举对具体日志类型进行设置
 */
public class BehaviorLogFactory extends AbstractAppLogFactory {
    private static final String TAG = "BehaviorLogFactory";

    /**
     * Evaluated once when the class loads, so a later change in platform vsim support never
     * reaches the headers; Hive routing must already work at that point.
     */
    private static final BooleanResponse IS_SUPPORT_VSIM =
            Hive.INST.route(ApProxyService.class).isPlatformSupportVsim() ? BooleanResponse.YES : BooleanResponse.NO;

    /**
     * Read once at class load, unlike uiVer, which refreshBaseInfo can update.
     */
    private static final String CORE_SRV_VER = PackageUtils.getTargetApkVerName(
            ContextUtils.getApplicationContext(), "com.huawei.skytone");

    private InterceptLog interceptLog;

    /**
     * Encoders are registered before any log is created so serialization can look them up by
     * EncodeType; the constructor is package-private and is reached through SingletonHolder.
     */
    BehaviorLogFactory() {
        EncodeFactory.getInstance().registeEncoder(EncodeType.BASE64, new Base64Encoder());
        EncodeFactory.getInstance().registeEncoder(EncodeType.WB, new WBEncoder());
        EncodeFactory.getInstance().registeEncoder(EncodeType.URL, new UrlEncoder());
        refreshBaseInfo();
    }

    /**
     * Field initializers run before the constructor body, so this "0" is replaced at once by the
     * refreshBaseInfo call in the constructor.
     */
    private String uiVer = "0";

    /**
     * Until this is called interceptLog stays null, and every log goes on to the oversea check.
     */
    public void init(InterceptLog logInterceptor) {
        interceptLog = logInterceptor;
    }

    public static BehaviorLogFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Call again after the UI app is installed or updated so later headers carry its new version
     * name.
     */
    public void refreshBaseInfo() {
        uiVer = PackageUtils.getTargetApkVerName(
                ContextUtils.getApplicationContext(), "com.huawei.hiskytone");
    }

    @Override
    public <T extends AppLog> T createLog(LogType logType) {
        // Each new log gets the current oversea id; the unchecked cast means a T that does not
        // match logType fails only where the caller uses the result.
        AppLog result = super.createLog(logType);
        result.setOverseaId(Hive.INST.route(VSimLogicService.class).getOverseaId());
        return (T) result;
    }

    @Override
    public void setAppLogHeader(AppLogHeader appLogHeader) {
        appLogHeader.setCoreSrvVer(CORE_SRV_VER);
        appLogHeader.setUiVer(uiVer);
        appLogHeader.setLogType(AppLogHeader.LogType.BEHAVIOUR_LOG);
        appLogHeader.setModule(AppLogHeader.LogModule.VSIM);
        appLogHeader.setIsSupportVSim(IS_SUPPORT_VSIM);
        // Wall-clock milliseconds at the moment the header is filled, not when the log was
        // created.
        appLogHeader.setTimestamp(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 进行重复规则检查再保存日志
     */
    public <T extends AbstractLog> void saveLog(@NonNull T log, int actionId, Class<T> tClazz) {
        // hasRepeatRule also stores the rule when no match exists, so a second call with the same
        // rule and actionId skips the save; the debug line below prints in both cases.
        boolean hasLog = BehaviorLogFreqCtrl.hasRepeatRule(log, actionId, tClazz);
        if (!hasLog) {
            Logger.d(TAG, "no exist log, save this log");
            saveLog(log);
        }

        Logger.d(TAG, "finish save notification decision log,  log:" + log);
    }

    /**
     * 就是简单的保存
     */
    public <T extends AbstractLog> void saveLog(T log) {
        // A false result from the interceptor drops the log; true lets it continue.
        if (interceptLog != null && !interceptLog.interceptor(log)) {
            return;
        }
        // 海外版只支持保存海外日志
        if (SysUtils.isOversea()) {
            // A null log is rejected only on oversea builds; elsewhere it goes straight to
            // serializeLog.
            if (log == null) {
                Logger.e(TAG, "isOversea log is null");
                return;
            }
            LogModel logModel = log.getClass().getAnnotation(LogModel.class);
            if (logModel == null) {
                Logger.e(TAG, "isOversea logModel is null");
                return;
            }
            if (!logModel.isOversea()) {
                Logger.e(TAG, "reportImpl log is china log");
                return;
            }
        }
        String logString;
        // Failures in serialization and in routing are caught together and only logged, so callers
        // never learn that a log was lost.
        try {
            logString = serializeLog(log);
            Hive.INST.route(VSimLogicService.class).behaviourLogAync(logString);
            if (Logger.isSupportDebug()) {
                Logger.d(TAG, logString);
                Logger.d(TAG, translateLog(logString));
            }
        } catch (Exception e) {
            Logger.e(TAG, "BehaviorLogFactory serialize log error:Exception");
        }
    }

    /**
     * 就是简单的保存
     */
    public void saveLogSync(AbstractLog log) {
        if (interceptLog != null && !interceptLog.interceptor(log)) {
            return;
        }
        // 海外版只支持保存海外日志
        if (SysUtils.isOversea()) {
            // The same oversea checks as saveLog, folded into a single condition with one error
            // message.
            LogModel logModel = log == null ? null : log.getClass().getAnnotation(LogModel.class);
            if (logModel == null || !logModel.isOversea()) {
                Logger.e(TAG, "saveLogSync log is null or china log");
                return;
            }
        }
        String logString;
        try {
            logString = serializeLog(log);
            // The only difference from saveLog is that behaviourLogSync is called here.
            Hive.INST.route(VSimLogicService.class).behaviourLogSync(logString);
            if (Logger.isSupportDebug()) {
                Logger.d(TAG, logString);
                Logger.d(TAG, translateLog(logString));
            }
        } catch (Exception e) {
            Logger.e(TAG, "BehaviorLogFactory serialize log error:Exception");
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, so INSTANCE and its encoder
     * registration are created lazily, with thread safety from JVM class initialization.
     */
    static class SingletonHolder {
        private static final BehaviorLogFactory INSTANCE = new BehaviorLogFactory();

        private SingletonHolder() {
        }
    }
}

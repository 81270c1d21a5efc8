/*
 * Uploads stored behaviour logs to the server and deletes rows only after a successful response.
 * Uploads are triggered by a content observer on the behaviour URI registered in init, by network
 * changes forwarded from LogReportFlow, and by forced reports; each trigger submits a task to this
 * executor that ends in reportAllLog. reportAllLog gates on isAllowReportLog, uploads legacy logs
 * until that succeeds once, then sends current rows in chunks of 500. A persisted force-reporting
 * flag makes later data or network triggers skip their policy checks until a successful chunk or
 * an empty store clears it.
 */
package com.huawei.android.vsim.behaviour.core;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.huawei.android.vsim.behaviour.data.ContentDataV2;
import com.huawei.android.vsim.behaviour.utils.LogUtils;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.support.utils.policy.FlowControlPolicy;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 日志上报类
 *
 */
public final class LogReporter extends ThreadExecutor {
    private static final String TAG = "LogReporter";

    /**
     * 单次上报的日志数目
     */
    private static final int ONCE_REPORT_COUNT = 500;

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile LogReporter sInstance;

    /**
     * Serializes trigger submission and the flag-then-action sequence of forceReportSyncThenDo;
     * the uploads themselves run later on the worker outside this lock.
     */
    private static final Object REPORT_LOCK = new Object();

    private LogReporter() {
        super(1, 1);
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static LogReporter getInstance() {
        if (sInstance == null) {
            // Synchronizes on LogCollector.class, the same monitor LogCollector.getInstance uses.
            synchronized (LogCollector.class) {
                if (sInstance == null) {
                    sInstance = new LogReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化工作
     */
    public void init() {
        // With a null context no observer is registered, so only network changes and forced
        // reports start uploads.
        Context context = ContextUtils.getApplicationContext();
        if (context != null) {
            // Descendant URIs also notify; the callback runs on the main looper but only submits a
            // task, so no network work happens there. Each init call registers one more observer.
            context.getContentResolver().registerContentObserver(ContentDataV2.BEHAVIOUR_V2_URI, true,
                    new ContentObserver(new Handler(Looper.getMainLooper())) {
                        @Override
                        public void onChange(boolean selfChange) {
                            LogX.i(TAG, "onChange");
                            notifyDataChangeCheck();
                        }
                    });
        }
    }

    /**
     * 数据库日志变化后的日志上传检查
     */
    public void notifyDataChangeCheck() {
        LogX.i(TAG, "notifyDataChangeCheck");
        synchronized (REPORT_LOCK) {
            onDataChangeProcess();
        }
    }

    private void onDataChangeProcess() {
        // Queued behind any running upload on the executor.
        submitWithoutReturn(new DataChangeCallable());
    }

    /**
     * 网络变化时日志上传检查
     */
    void notifyNetworkChange() {
        LogX.i(TAG, "notifyNetworkChange");
        synchronized (REPORT_LOCK) {
            onNetworkChangeProcess();
        }
    }

    /**
     * 强制上报日志
     */
    public void forceReport() {
        // The force flag is set inside the task, when the worker reaches it, not at submit time.
        synchronized (REPORT_LOCK) {
            submitWithoutReturn(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    return forceReportTask();
                }

                public Void forceReportTask() throws Exception {
                    VSimSpManager.getInstance().setLogForceReporting(true);
                    reportAllLog();
                    return null;
                }
            });
        }
    }

    /**
     * 设置强制日志上报标记后回调
     *
     * @param action 回调
     */
    public void forceReportSyncThenDo(Action0 action) {
        // The flag is persisted before action runs, and action runs holding REPORT_LOCK, so other
        // triggers wait until it returns.
        synchronized (REPORT_LOCK) {
            VSimSpManager.getInstance().setLogForceReporting(true);
            action.call();
        }
    }

    /**
     * 上报数据库中所有日志至服务器
     */
    private void reportAllLog() {
        LogX.i(TAG, "reportAllLog(), start.");

        // 检查上报条件
        if (!isAllowReportLog()) {
            return;
        }

        // Legacy logs go first; if that upload fails the flag stays unset and it is retried on the
        // next report, while current logs are still sent.
        if (!VSimSpManager.getInstance().isOldLogReported()) {
            reportOldLog();
        }

        // 读取所有数据后上报到服务器, 请求成功再删除对应主键的行
        Pair<String[], List<Integer>> allRunningLog = LogUtils.queryAllRunningLogV2();
        String[] reportLogs = allRunningLog.first;
        List<Integer> ids = allRunningLog.second;
        // An empty store clears the force flag, since there is nothing left to push.
        if (ArrayUtils.isEmpty(reportLogs) || ArrayUtils.isEmpty(ids)) {
            LogX.i(TAG, "reportAllLog(), Log is null. ");
            VSimSpManager.getInstance().setLogForceReporting(false);
            return;
        }

        LogX.i(TAG, "reportAllLog(), need report Log size:" + reportLogs.length);

        // Example: 1200 logs are sent as index ranges 0-499, 500-999 and 1000-1199; each chunk
        // succeeds or fails on its own, and failed chunks keep their rows.
        if (reportLogs.length > ONCE_REPORT_COUNT) {
            Integer[] ids2 = ids.toArray(new Integer[ids.size()]);
            for (int i = 0; i < reportLogs.length; i = i + ONCE_REPORT_COUNT) {
                int end = i + ONCE_REPORT_COUNT;
                String[] reportLogs1 = Arrays.copyOfRange(reportLogs, i,
                        end > reportLogs.length ? reportLogs.length : end);
                Integer[] ids3 = Arrays.copyOfRange(ids2, i, end > ids2.length ? ids2.length : end);
                List<Integer> ids4 = Arrays.asList(ids3);
                LogX.i(TAG, "reportAllLog(), need report part Log size:" + ids3.length);
                reportLogToServer(reportLogs1, ids4);
            }
        } else {
            reportLogToServer(reportLogs, ids);
        }

        // Logged even when some chunks failed; per-chunk failures are only reported inside
        // reportLogToServer.
        LogX.i(TAG, "reportAllLog(),  Success");
    }

    /**
     * 上报日志到服务端
     *
     * @param logs 日志字符串数组
     * @param ids 日志ID集合
     */
    private void reportLogToServer(String[] logs, List<Integer> ids) {
        // A null response or non-zero code returns early, keeping the rows and the force flag for
        // the next trigger.
        VSimResponse rsp = ServerInterface.getInstance().reportLogs(logs);
        if (rsp == null) {
            LogX.e(TAG, "reportAllLog(), rsp is null!");
            return;
        }
        int errorCode = rsp.getCode();
        if (errorCode != 0) {
            LogX.e(TAG, "reportAllLog(), fail errorCode:" + errorCode);
            return;
        }

        // 记录上传结果
        updateReportLogInfo(ids.size(), LogUtils.getNetworkType());
        // Only the ids of this chunk are deleted.
        LogUtils.delAllRunningLog(ids, true);
        VSimSpManager.getInstance().setReportLogTime(System.currentTimeMillis());
        // The force flag clears after the first successful chunk, even if later chunks fail.
        VSimSpManager.getInstance().setLogForceReporting(false);
    }

    /**
     * 上报老日志至服务器
     */
    private void reportOldLog() {
        // 读取所有数据后上报到服务器, 请求成功再删除对应主键的行
        Pair<String[], List<Integer>> allRunningLog = LogUtils.queryAllRunningLog();
        String[] reportLogs = allRunningLog.first;
        List<Integer> ids = allRunningLog.second;
        if (ArrayUtils.isEmpty(reportLogs) || ArrayUtils.isEmpty(ids)) {
            LogX.i(TAG, "report old log, Log is null. ");
            VSimSpManager.getInstance().setOldLogReported(true);
            return;
        }

        LogX.i(TAG, "report old Log, need report Log size:" + reportLogs.length);
        // Full log contents are written at debug level.
        LogX.d(TAG, "report -- " + Arrays.toString(reportLogs));

        VSimResponse rsp = ServerInterface.getInstance().reportOldLogs(reportLogs);
        if (rsp == null) {
            LogX.e(TAG, "report old Log, rsp is null!");
            return;
        }
        int errorCode = rsp.getCode();
        if (errorCode != 0) {
            LogX.e(TAG, "report old Log, fail errorCode:" + errorCode);
            return;
        }

        // 记录上传结果
        LogUtils.delAllRunningLog(ids, false);
        VSimSpManager.getInstance().setOldLogReported(true);
        LogX.i(TAG, "report old Log, size: " + ids.size() + ",  Success");
    }

    /**
     * 是否允许上传日志
     *
     * @return true :可以上传 false:不可以上传不处理
     */
    private boolean isAllowReportLog() {
        // 没网络时不上报日志
        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            LogX.i(TAG, "reportAllLog(), network not connect, report fail!");
            return false;
        }

        // 没有WLAN，但是只连接master网络时，不上报日志
        if (!Hive.INST.route(SysApiService.class).isWifiConnected() && LogUtils.isMasterStatus()) {
            LogX.i(TAG, "reportAllLog(), can not report with master net!");
            return false;
        }

        // 用户同意隐私声明，但是后台服务未被允许，不上报日志
        if (PrivacyUtils.isAllowPrivacy() && !PrivacyUtils.isAllowBackgroundService()) {
            LogX.i(TAG, "reportAllLog(), Background Service is not allowed, no report!");
            return false;
        }

        // 没签免申明时，无proxy通道不上报日志
        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isOOBEProxy()) {
            LogX.i(TAG, "reportAllLog(), privacy is not allowed, no report!");
            return false;
        }

        // 检测卡状态
        if (!Hive.INST.route(TaInterfaceService.class).hasMaster()) {
            LogX.i(TAG, "reportAllLog(), without master card !");
            return false;
        }
        return true;
    }

    private void onNetworkChangeProcess() {
        submitWithoutReturn(new NetworkChangeCallable());
    }

    /**
     * 按上报时的网络类型累计上报日志数
     *
     * @param count 上报的日志数
     * @param networkType 网络类型，2为VSim，1为Sim
     */
    private void updateReportLogInfo(int count, int networkType) {
        // Any networkType other than 1 or 2 is not counted.
        if (networkType == 2) {
            VSimSpManager.getInstance().addVSimReportLogNum(count);
        } else if (networkType == 1) {
            VSimSpManager.getInstance().addSimReportLogNum(count);
        }
    }

    /**
     * Static, so it reaches the reporter through getInstance rather than an outer instance.
     */
    static class NetworkChangeCallable implements Callable<Bundle> {
        private NetworkChangeCallable() {}

        @Override
        public Bundle call() throws Exception {
            return runNetworkChangeReport();
        }

        public Bundle runNetworkChangeReport() throws Exception {
            // 网络连接
            if (Hive.INST.route(SysApiService.class).isNetworkConnected()) {
                // The force flag bypasses flow control and the Wi-Fi or mobile checks.
                if (VSimSpManager.getInstance().isLogForceReporting()) {
                    LogX.i(TAG, "NetworkChange, force report all logs.");
                    getInstance().reportAllLog();
                } else if (!FlowControlPolicy.checkFlowControl(FlowControlPolicy.getFlowControlPolicy(), 3)) {
                    LogX.i(TAG, "checkFlowControl negative");
                } else {
                    // 区分wifi 和 蜂窝网络
                    if (Hive.INST.route(SysApiService.class).isWifiConnected()) {
                        LogX.i(TAG, "NetChange wifi net");
                        getInstance().reportAllLog();
                    } else {
                        LogX.i(TAG, "NetChange mobile net");
                        // On mobile data more than 50 stored rows are needed, e.g. 50 rows upload
                        // nothing, and mobile upload must be allowed.
                        if (LogUtils.getLogCount() > 50 && LogUtils.isAllowUploadInMobileNetwrok()) {
                            getInstance().reportAllLog();
                        }
                    }
                }
            } else {
                LogX.i(TAG, "notifyNetworkChange Network is not connected");
            }

            // The result is unused because the task is submitted with submitWithoutReturn.
            return null;
        }
    }

    static class DataChangeCallable implements Callable<Bundle> {
        private DataChangeCallable() {}

        @Override
        public Bundle call() throws Exception {
            return runDataChangeReport();
        }

        public Bundle runDataChangeReport() throws Exception {
            // 网络连接
            if (Hive.INST.route(SysApiService.class).isNetworkConnected()) {
                // Same force bypass as the network path, but data changes are gated by
                // isNeedUploadInRecord instead of flow control.
                if (VSimSpManager.getInstance().isLogForceReporting()) {
                    LogX.i(TAG, "DataChange, force report all logs.");
                    getInstance().reportAllLog();
                } else if (LogUtils.isNeedUploadInRecord()) {
                    // 区分wifi 和 蜂窝网络
                    if (Hive.INST.route(SysApiService.class).isWifiConnected()) {
                        LogX.i(TAG, "DataChange wifi net");
                        getInstance().reportAllLog();
                    } else {
                        LogX.d(TAG, "DataChange mobile net");
                        // Unlike the network path, mobile uploads here have no 50-row threshold.
                        if (LogUtils.isAllowUploadInMobileNetwrok()) {
                            getInstance().reportAllLog();
                        }
                    }
                }
            } else {
                LogX.i(TAG, "notifyDataChangeCheck Network is not connected");
            }

            return null;
        }
    }
}

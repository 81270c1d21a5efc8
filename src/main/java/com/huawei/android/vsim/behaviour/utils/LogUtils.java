/*
 * Decides whether locally stored behaviour logs may be uploaded, and reads and deletes those logs
 * through the application's content resolver. Upload gating depends on the static statusCode, set
 * via setStatusCode, which is checked against a master code set and a slave code set. Each case
 * keeps its own start time and counter in VSimSpManager and caps reported plus pending rows within
 * one report interval. That interval comes from configuration and defaults to one day. The two
 * query methods flatten rows into pipe-joined strings paired with their ids, which
 * delAllRunningLog later deletes in batches; delOldLog trims the 50 lowest V2 ids.
 */
package com.huawei.android.vsim.behaviour.utils;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.android.vsim.behaviour.data.ContentData;
import com.huawei.android.vsim.behaviour.data.ContentDataV2;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.overseasoperation.OverseasOperationConfig;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.support.utils.policy.SyncConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogUtils {

    private static final String TAG = "LogUtils";

    /**
     * Single-column projection that makes the query return the row count, which getLogCount reads
     * from column 0.
     */
    public static final String COUNT_PROJECTION = "COUNT ( _id ) AS logcount";

    /**
     * Written by setStatusCode and read without locking by the status checks; volatile so updates
     * from other threads are visible.
     */
    public static volatile int statusCode = 0;

    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    // 物理卡上报最大日志数量
    public static final int MAX_SIM_LOGREPORT_COUNT = 1000;

    // vsim最大支持日志数量
    public static final int MAX_VSIM_LOGREPORT_COUNT = 2000;

    // 允许在移动网络状态下上报日志
    public static boolean isAllowUploadInMobileNetwrok() {
        boolean result = false;

        // Master status blocks mobile uploads outright; slave status uses the vSIM quota, and any
        // other code uses the physical SIM quota.
        if (isMasterStatus()) {
            LogX.d(TAG, "in master status ");
            result = false;
        } else {
            if (isSlaveStatus()) {
                result = isAllowUploadLogInVSimNetwork();
            } else {
                result = isAllowUploadLogInSimNetwork();
            }
        }
        return result;
    }

    /**
     * Returns 0 without a mobile connection, otherwise 3, 2 or 1 for master, slave or neither,
     * mirroring the split in isAllowUploadInMobileNetwrok.
     */
    public static int getNetworkType() {
        if (Hive.INST.route(SysApiService.class).isMobileConnected()) {
            LogX.i(TAG, "report log, mobile network !");

            if (isMasterStatus()) {
                return 3;
            } else {
                if (isSlaveStatus()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        }

        return 0;
    }

    private static boolean isAllowUploadLogInVSimNetwork() {
        LogX.d(TAG, "isAllowUploadLogInVSimNetwork ");
        long reportStartTime = VSimSpManager.getInstance().getVSimReportLogTime();
        // A zero start time means no window is open yet: one opens now and the upload is allowed
        // without checking counts.
        if (reportStartTime == 0) {
            VSimSpManager.getInstance().setVSimReportLogTime(System.currentTimeMillis());
            return true;
        } else {
            // Once the interval has passed, the counter is cleared and a new window starts now; if
            // clearing fails, the window is not renewed and the upload is refused.
            if (System.currentTimeMillis() - reportStartTime >= getReportLogInterval()) {
                // 上报日志成功之后 清空上报日志的次数
                if (VSimSpManager.getInstance().clearVSimReportLogNum()) {
                    VSimSpManager.getInstance().setVSimReportLogTime(System.currentTimeMillis());
                    return true;
                }
                return false;
            } else {
                // Inside the window, for example 1500 already reported plus 400 pending is 1900,
                // which is allowed; plus 600 would be 2100, which is refused. The pending count
                // comes from the V2 table.
                return (VSimSpManager.getInstance().getVSimReportLogNum() + getLogCount())
                        <= MAX_VSIM_LOGREPORT_COUNT;
            }
        }
    }

    /**
     * Same window logic as the vSIM variant, but with separate SIM time and counter keys and a cap
     * of 1000.
     */
    private static boolean isAllowUploadLogInSimNetwork() {
        LogX.d(TAG, "isAllowUploadLogInSimNetwork ");
        long reportStartTime = VSimSpManager.getInstance().getSimReportLogTime();
        if (reportStartTime == 0) {
            VSimSpManager.getInstance().setSimReportLogTime(System.currentTimeMillis());
            return true;
        } else {
            if (System.currentTimeMillis() - reportStartTime >= getReportLogInterval()) {
                // 上报日志成功之后 清空上报日志的次数
                if (VSimSpManager.getInstance().clearSimReportLogNum()) {
                    VSimSpManager.getInstance().setSimReportLogTime(System.currentTimeMillis());
                    return true;
                }
                return false;
            } else {
                return (VSimSpManager.getInstance().getSimReportLogNum() + getLogCount())
                        <= MAX_SIM_LOGREPORT_COUNT;
            }
        }
    }

    public static boolean isNeedUploadInRecord() {
        long dbStartTime = VSimSpManager.getInstance().getReportLogTime();
        // True when the interval since the stored report time has elapsed or at least 50 V2 rows
        // are pending; a stored time of 0 makes the first condition true.
        boolean isNeedUpload = (System.currentTimeMillis() - dbStartTime) >= getReportLogInterval()
                || (LogUtils.getLogCount() >= 50);
        return isNeedUpload;
    }

    /**
     * Overseas builds read the interval in seconds from OverseasOperationConfig. Others look up
     * policy type 3 in SyncConfig's period map and keep ONE_DAY when it is absent. Example: period
     * 3600 gives 3,600,000 ms.
     */
    private static long getReportLogInterval() {
        long reportPeriod = ONE_DAY;
        // 是否是海外版
        if (VSimSpManager.getInstance().isOverseas()) {
            // 获取海外日志上报间隔
            reportPeriod = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(OverseasOperationConfig.class).getOverseaRptInterval() * 1000L;
            LogX.i(TAG, "ConfigurableFactory update log report interval. interval: " + reportPeriod);
        } else {
            Map<String, Integer> map = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(SyncConfig.class).getPeriod();
            // 策略类型3对应的上报周期（秒）
            Integer period = map.get(String.valueOf(3));
            if (null != period) {
                // Multiplying by 1000L promotes to long, so large second values cannot overflow
                // int.
                reportPeriod = period * 1000L;
                LogX.i(TAG, "update log report interval. interval: " + period);
            }
        }
        return reportPeriod;
    }

    /**
     * Returns 0 when the cursor is null or empty or the query throws, so callers treat a failed
     * count as no pending logs.
     */
    public static int getLogCount() {
        LogX.d(TAG, "getLogCount ");
        Cursor cursor = null;
        try {
            cursor = ContextUtils.getApplicationContext().getContentResolver()
                    .query(ContentDataV2.BEHAVIOUR_V2_URI,
                            new String[]{COUNT_PROJECTION},
                            null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int ret = cursor.getInt(0);
                LogX.i(TAG, "current count log: " + ret);
                return ret;
            }
        } catch (Exception e) {
            LogX.e(TAG, "getLogCount Exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        LogX.i(TAG, "getLogCount end");
        return 0;
    }

    public static void setStatusCode(int code) {
        statusCode = code;
    }

    /**
     * Checks only the last value passed to setStatusCode; codes 103 and 104 count as master.
     */
    public static boolean isMasterStatus() {
        return (statusCode == 104) || (statusCode == 103);
    }

    private static boolean isSlaveStatus() {
        return statusCode == 203 || statusCode == 202 || statusCode == 204
                || statusCode == 201;
    }

    /**
     * 查询本地行为日志，组装成上报内容及对应的id列表
     */
    public static Pair<String[], List<Integer>> queryAllRunningLog() {
        LogX.d(TAG, "queryAllRunningLog start");

        // 组装上报日志
        List<String> logList = new ArrayList<>();
        List<Integer> idList = new ArrayList<>();

        Cursor logCursor = null;
        try {
            logCursor = ContextUtils.getApplicationContext().getContentResolver().query(
                    ContentData.BEHAVIOUR_URI, null, null, null,
                    null, null);

            if (logCursor != null) {
                // getColumnIndexOrThrow throws if a column is missing; the catch below then
                // returns an empty result.
                int idIndex = logCursor.getColumnIndexOrThrow("_id");
                int logTypeIndex = logCursor.getColumnIndexOrThrow("logtype");
                int moduleIndex = logCursor.getColumnIndexOrThrow("module");
                int uiVerIndex = logCursor.getColumnIndexOrThrow("ui_ver");
                int isVsimSupportedIndex = logCursor.getColumnIndexOrThrow("is_vsim_supported");
                int coreVerIndex = logCursor.getColumnIndexOrThrow("core_service_ver");
                int timeIndex = logCursor.getColumnIndexOrThrow("time");
                int contentIndex = logCursor.getColumnIndexOrThrow("content");

                // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop does not
                // run and empty arrays are returned.
                logCursor.moveToFirst();
                while (!logCursor.isAfterLast()) {
                    int logType = logCursor.getInt(logTypeIndex);
                    int module = logCursor.getInt(moduleIndex);
                    String uiVer = logCursor.getString(uiVerIndex);
                    int isVsimSupported = logCursor.getInt(isVsimSupportedIndex);
                    String coreVer = logCursor.getString(coreVerIndex);
                    String time = logCursor.getString(timeIndex);
                    int id = logCursor.getInt(idIndex);

                    String content = logCursor.getString(contentIndex);
                    // Field order is logType|module|uiVer|isVsimSupported|coreVer|time|id|content.
                    // The id goes both into the string and into idList, so uploaded rows can be
                    // deleted afterwards.
                    String logContent =
                            StringUtils.join("|", String.valueOf(logType), String.valueOf(module),
                                    uiVer, String.valueOf(isVsimSupported), coreVer, time, String.valueOf(id), content);
                    logList.add(logContent);
                    idList.add(id);
                    logCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogX.e(TAG, "queryAllRunningLog, exception:" + e.getMessage());
        } finally {
            if (logCursor != null) {
                logCursor.close();
            }
        }

        // If a row throws mid-loop, the rows already read are still returned, and both lists were
        // appended together, so they stay aligned.
        int logSize = logList.size();
        LogX.d(TAG, "queryAllRunningLog size: " + logSize);
        return new Pair<>(logList.toArray(new String[logSize]), idList);
    }

    /**
     * 查询behaviourV2中的本地日志，组装成上报内容及对应的id列表
     */
    public static Pair<String[], List<Integer>> queryAllRunningLogV2() {
        LogX.d(TAG, "queryAllRunningLog from behaviourV2 start");

        // 组装上报日志
        List<String> logList = new ArrayList<>();
        List<Integer> idList = new ArrayList<>();

        Cursor logCursor = null;
        try {
            logCursor = ContextUtils.getApplicationContext().getContentResolver().query(
                    ContentDataV2.BEHAVIOUR_V2_URI, null, null, null,
                    null, null);

            if (logCursor != null) {
                int idIndex = logCursor.getColumnIndexOrThrow("_id");
                int verIndex = logCursor.getColumnIndexOrThrow("ver");
                int randIndex = logCursor.getColumnIndexOrThrow("rand");
                int logIndex = logCursor.getColumnIndexOrThrow("log");

                logCursor.moveToFirst();
                while (!logCursor.isAfterLast()) {
                    int id = logCursor.getInt(idIndex);
                    int ver = logCursor.getInt(verIndex);
                    String rand = logCursor.getString(randIndex);
                    String log = logCursor.getString(logIndex);
                    // V2 rows serialise as ver|rand|log; the id is kept only in idList, not in the
                    // uploaded string.
                    String logContent =
                            StringUtils.join("|", String.valueOf(ver), rand, log);
                    logList.add(logContent);
                    idList.add(id);
                    logCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogX.e(TAG, "queryAllRunningLog from behaviourV2, exception:" + e.getMessage());
        } finally {
            if (logCursor != null) {
                logCursor.close();
            }
        }

        int logSize = logList.size();
        LogX.d(TAG, "queryAllRunningLog from behaviourV2 size: " + logSize);
        return new Pair<>(logList.toArray(new String[logSize]), idList);
    }

    /**
     * 行为日志上报成功后 删除数据库中对应的数据
     */
    public static void delAllRunningLog(List<Integer> dbIdList, boolean isBehaviourV2) {
        List<List<Integer>> groupList;
        // 批量删除，每组999项
        groupList = ArrayUtils.splitList(dbIdList, 999);
        for (List<Integer> list : groupList) {
            LogUtils.deleteLogs(list, isBehaviourV2);
        }
    }

    private static void deleteLogs(List<Integer> idList, boolean isBehaviourV2) {
        if (ArrayUtils.isEmpty(idList)) {
            LogX.e(TAG, "deleteLogs fail. idList is empty");
            return;
        }
        List<String> idsForQuery = new ArrayList<>();
        List<String> placeholdersForQuery = new ArrayList<>();
        for (Integer id : idList) {
            // Null ids are skipped so placeholders and arguments stay in step; a list holding only
            // nulls stops at the next check.
            if (id != null) {
                idsForQuery.add(String.valueOf(id));
                placeholdersForQuery.add("?");
            }
        }
        if (ArrayUtils.isEmpty(idsForQuery)) {
            LogX.e(TAG, "deleteLogs fail. valid ids is empty");
            return;
        }
        Uri uri = isBehaviourV2 ? ContentDataV2.BEHAVIOUR_V2_URI : ContentData.BEHAVIOUR_URI;
        // Builds "_id in (? , ? )" with one placeholder per id and passes the ids as selection
        // arguments rather than placing them into the SQL text.
        int effectCount = ContextUtils.getApplicationContext().getContentResolver()
                .delete(uri, "_id in (" + TextUtils.join(" , ", placeholdersForQuery) + " )",
                        idsForQuery.toArray(new String[idsForQuery.size()]));
        // The outcome is only logged; nothing is retried or returned to the caller.
        if (effectCount != idList.size()) {
            LogX.e(TAG, "deleteLogs fail. delete count :" + effectCount + " report size: " + idsForQuery.size());
        } else {
            LogX.i(TAG, "deleteLogs success. delete Count :" + effectCount + " report size: " + idsForQuery.size());
        }
    }

    /**
     * 删除最早的50条旧日志
     */
    public static void delOldLog() {
        LogX.i(TAG, "delOldLog last 50 log !");
        List<Integer> dbIdList = new ArrayList<>();
        Cursor logCursor = null;
        try {
            // The sort string carries the limit clause, so the query selects the 50 rows with the
            // lowest ids.
            logCursor = ContextUtils.getApplicationContext().getContentResolver().query(ContentDataV2.BEHAVIOUR_V2_URI,
                    null, null, null, "_id asc limit 50 offset 0");
            if (logCursor != null) {
                int idIndex = logCursor.getColumnIndexOrThrow("_id");
                if (logCursor.moveToFirst()) {
                    do {
                        int id = logCursor.getInt(idIndex);
                        dbIdList.add(id);
                    } while (logCursor.moveToNext());
                }
            }
        } finally {
            if (logCursor != null) {
                logCursor.close();
            }
        }
        // 确定所有删除id
        if (dbIdList.size() > 0) {
            LogX.d(TAG, "ids: " + TextUtils.join(" ", dbIdList));
            // Reuses the batched path against the V2 table.
            delAllRunningLog(dbIdList, true);
        } else {
            LogX.i(TAG, "delOldLog reportIdList is empty !");
        }
    }
}

/*
 * Records bad base-station self-check events as BadStationCheckLog entries. The public
 * saveCheckResult overloads and saveCheckOut all funnel into the private saveLog. That method sets
 * the check type and the enter, reset and exit times and, when a station is given, packs the
 * station fields into one result string before saving through BehaviorLogFactory.
 */
package com.huawei.android.vsim.behaviour.record;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.vsim.logic.basestationcheck.model.BaseStation;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.servicequality.BadStationCheckLog;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;

/**
 * 劣质基站自检log记录
 */
public class BadStationCheckLogRecorder extends Recorder {

    private static final String TAG = "BadStationCheckLogRecorder";

    /**
     * Any of baseStation, restTime and exitTime may be null. A null station leaves the result
     * field unset, which saveCheckOut relies on.
     */
    private static void saveLog(@NonNull final BadStationCheckLog.CheckType checkType,
        @Nullable BaseStation baseStation, @NonNull Long enterTime, @Nullable Long restTime,
        @Nullable Long exitTime) {
        LogX.d(TAG, "saveCheckResult");
        final BadStationCheckLog log =
            (BadStationCheckLog) BehaviorLogFactory.getInstance().createLog(LogType.BadStationCheckLog);
        log.setType(checkType);
        log.setEnterTime(enterTime);
        log.setResetTime(restTime);
        log.setExitTime(exitTime);
        if (baseStation != null) {
            // The result joins plmn, cell id, lac, status and check timestamp with '|'. For
            // example, plmn "A", cell 12, lac 7, status 0 and timestamp 1700 give "A|12|7|0|1700".
            StringBuilder resultSb = new StringBuilder();
            resultSb.append(baseStation.getPlmn()).append('|')
                .append(baseStation.getCellid()).append('|')
                .append(baseStation.getLac()).append('|')
                .append(baseStation.getStatus()).append('|')
                .append(baseStation.getCheckTimeStamp());
            log.setResult(resultSb.toString());
        }
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    /**
     * 记录基站自检结果
     *
     * @param baseStation 基站信息
     * @param enterTime         开始自检时间
     * @param restTime          重置时间
     */
    public static void saveCheckResult(@NonNull final BaseStation baseStation, @NonNull final Long enterTime,
        @Nullable final Long restTime) {
        LogX.d(TAG, "saveCheckResult-reset");
        // A null station is written to the error log and no behaviour log is saved.
        if (baseStation == null) {
            LogX.e(TAG, "baseStation is null , save log failed!");
            return;
        }
        // Status 0 maps to CHECK_SUCCESS; any other status, such as 1 or -1, maps to CHECK_FAILED.
        BadStationCheckLog.CheckType checkType =
            baseStation.getStatus() == 0 ? BadStationCheckLog.CheckType.CHECK_SUCCESS
                : BadStationCheckLog.CheckType.CHECK_FAILED;
        // The exit time is null for every result log; only saveCheckOut sets one.
        saveLog(checkType, baseStation, enterTime, restTime, null);
    }

    /**
     * 记录基站自检结果
     *
     * @param baseStation 基站信息
     * @param enterTime         开始自检时间
     */
    public static void saveCheckResult(@NonNull final BaseStation baseStation, @NonNull final Long enterTime) {
        // Delegates with a null reset time, so the saved log carries only the enter time.
        saveCheckResult(baseStation, enterTime, null);
    }

    /**
     * 记录退出自检
     *
     * @param enterTime 开始自检时间
     * @param exitTime  退出时间
     */
    public static void saveCheckOut(@NonNull final Long enterTime, @NonNull final Long exitTime) {
        LogX.d(TAG, "saveCheckResult-out");
        // An exit log has no station and no reset time, so its result field stays unset.
        saveLog(BadStationCheckLog.CheckType.CHECK_OUT, null, enterTime, null, exitTime);
    }

}

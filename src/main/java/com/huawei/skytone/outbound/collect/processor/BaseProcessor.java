/*
 * Gives every processor a persisted preference store and a single-thread executor. All external
 * events pass through that executor, so the subclass hooks run one at a time, in submission order.
 * Outbound and location events are dropped at run time when the collect switch is off.
 * Service-parameter and ticket updates always run, so a subclass can react to the switch turning
 * off. It also holds the shared MCC-list match and collect-interval checks.
 */
package com.huawei.skytone.outbound.collect.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.outbound.collect.schema.ReportEntity;
import com.huawei.skytone.service.location.LocationInfo;

import java.util.List;

/**
 * 上报数据处理基类.
 */
public abstract class BaseProcessor {
    private static final int EXECUTOR_TASK_QUEUE_SIZE = 10;

    private static final int EXECUTOR_SIZE = 1;

    private static final String MATCH_ALL = "*";

    private final ProcessorSpManager spManager;

    private final ThreadExecutor executor;

    /**
     * Get SpManager.
     *
     * @return ProcessorSpManager
     */
    public ProcessorSpManager getSpManager() {
        return spManager;
    }

    /**
     * Get ThreadExecutor.
     *
     * @return ThreadExecutor
     */
    public ThreadExecutor getExecutor() {
        return executor;
    }

    BaseProcessor(@NonNull String spName, @NonNull String executorName) {
        spManager = new ProcessorSpManager(spName);
        // One core and one maximum thread keep all hook calls serialized, so subclass state needs
        // no locking as long as only submitted tasks touch it.
        executor = new ThreadExecutor(EXECUTOR_SIZE, EXECUTOR_SIZE, executorName, EXECUTOR_TASK_QUEUE_SIZE);
    }

    /**
     * Init.
     */
    protected abstract void restore();

    protected abstract int getCollectSize();

    protected abstract boolean isCollectSwitchOn();

    protected abstract long getReportInterval();

    protected abstract List<String> getReportMccList();

    protected abstract void onOutbound(String mcc);

    protected abstract void onLocationInfo(LocationInfo locationInfo);

    protected abstract void onServiceParamUpdated();

    protected abstract void onTicketUpdated();

    protected abstract String getTag();

    /**
     * Action for outbound event.
     *
     * @param mcc mcc on outbound event message
     */
    public void handleOutboundEvent(final String mcc) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The switch is read inside the task, not at submit time, so an event queued
                // before the switch turned off is still discarded.
                if (isCollectSwitchOn()) {
                    onOutbound(mcc);
                }
            }
        });
    }

    /**
     * Action for locationInfo.
     *
     * @param locationInfo locationInfo
     */
    public void handleLocationInfo(final LocationInfo locationInfo) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                LogX.d(getTag(), "isCollectSwitchOn: " + isCollectSwitchOn());
                if (isCollectSwitchOn()) {
                    onLocationInfo(locationInfo);
                }
            }
        });
    }

    /**
     * Action for service param updated.
     */
    public void handleServiceParamUpdated() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                onServiceParamUpdated();
            }
        });
    }

    /**
     * Action for ticket updated.
     */
    public void handleTicketUpdated() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                onTicketUpdated();
            }
        });
    }

    /**
     * Support all mccList.
     *
     * @param inputMcc mcc to check
     * @return True/False
     */
    boolean isOutbountMccMatch(String inputMcc) {
        List<String> mccList = getReportMccList();
        // An empty list rejects every MCC, even before the wildcard is considered.
        if (ArrayUtils.isEmpty(mccList)) {
            LogX.e(getTag(), "Mcc list is empty!");
            return false;
        }
        // A "*" entry accepts any input, including an empty MCC, because it is checked before the
        // input itself.
        if (mccList.contains(MATCH_ALL)) {
            LogX.i(getTag(), "Match all!");
            return true;
        }
        if (TextUtils.isEmpty(inputMcc)) {
            LogX.i(getTag(), "Input mcc is empty!");
            return false;
        }
        return mccList.contains(inputMcc);
    }

    /**
     * 采集时间是否达采集上报时间间隔.
     *
     * @param entity 预置上报对象
     * @return true标识已经达到采集上报的时间间隔
     */
    boolean isOverCollectInterval(@NonNull ReportEntity entity) {
        long lastCollectTime = entity.getLastCollectTime();
        long currentTime = System.currentTimeMillis();
        // Example: with an interval of 600000 ms and a last collect 700000 ms ago, 700000 >=
        // 600000, so this returns true. A last collect time of 0 passes for any interval below the
        // current time.
        return currentTime - lastCollectTime >= getReportInterval();
    }

    static protected class ProcessorSpManager extends BaseSpManager {
        ProcessorSpManager(String spName) {
            super(spName, true);
        }
    }
}

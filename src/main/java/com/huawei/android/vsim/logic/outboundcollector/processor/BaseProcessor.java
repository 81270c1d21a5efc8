/*
 * Base for the outbound collectors. Each instance owns a preference store named by the subclass
 * and a ThreadExecutor built with 1 for both size arguments and a queue size of 10. The public
 * handle methods only submit Runnables that call the abstract hooks, so subclass state is changed
 * in this executor's tasks and not on the caller's thread. Outbound and location work is skipped
 * when isCollectSwitchOn is false at the moment the task runs, not when it was submitted.
 */
package com.huawei.android.vsim.logic.outboundcollector.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.location.schema.LocationInfo;
import com.huawei.android.vsim.logic.outboundcollector.schema.ReportEntity;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.ArrayUtils;

import java.util.List;

/**
 * 基类
 *
 */
public abstract class BaseProcessor {

    private static final int EXECUTOR_SIZE = 1;
    private static final int EXECUTOR_TASK_QUEUE_SIZE = 10;
    private static final String MATCH_ALL = "*";

    private final ProcessorSpManager spManager;
    private final ThreadExecutor executor;

    public ProcessorSpManager getSpManager() {
        return spManager;
    }

    public ThreadExecutor getExecutor() {
        return executor;
    }

    BaseProcessor(@NonNull String spName, @NonNull String executorName) {
        this.spManager = new ProcessorSpManager(spName);
        this.executor = new ThreadExecutor(EXECUTOR_SIZE, EXECUTOR_SIZE, executorName, EXECUTOR_TASK_QUEUE_SIZE);
    }

    /**
     * 处理出境事件
     *
     * @param mcc MCC值
     */
    public void handleOutboundEvent(final String mcc) {
        // The switch is checked inside the task, so a switch turned off while the task waited in
        // the queue still blocks onOutbound.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (isCollectSwitchOn()) {
                    onOutbound(mcc);
                }
            }
        });
    }

    /**
     * 定位回调，添加位置信息
     *
     * @param locationInfo 位置上下文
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
     * 服务Parameter更新
     */
    public void handleServiceParamUpdated() {
        // Parameter updates run whatever the switch says, so a subclass can react when collection
        // has been turned off.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                onServiceParamUpdated();
            }
        });
    }

    /**
     * 车票，登记信息变化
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
     * 判断mcc是否在上报的mcc列表中
     *
     * @param mcc MCC值
     * @return true：匹配
     */
    boolean isOutbountMccMatch(String mcc) {
        // An empty list never matches. A list containing * matches any mcc, even an empty one.
        // Otherwise the mcc must be non-empty and listed; for example, [310] matches 310 but not
        // an empty string.
        boolean isMatch = false;
        List<String> mccList = getReportMccList();
        if (ArrayUtils.isEmpty(mccList)) {
            LogX.e(getTag(), "Mcc list is empty!");
        } else if (mccList.contains(MATCH_ALL)) {
            LogX.i(getTag(), "Match all!");
            isMatch = true;
        } else if (TextUtils.isEmpty(mcc)) {
            LogX.i(getTag(), "Input mcc is empty!");
        } else {
            isMatch = mccList.contains(mcc);
        }

        return isMatch;
    }

    /**
     * 判断是否过了收集阈值
     *
     * @param reportEntity 欲判断的entity
     * @return true: 过了阈值
     */
    boolean isOverCollectInterval(@NonNull ReportEntity reportEntity) {
        // True when at least one report interval has passed since the entity's last collect. With
        // an interval of 600000 ms, a last collect 700000 ms ago gives true.
        return System.currentTimeMillis() - reportEntity.getLastCollectTime() >= getReportInterval();
    }

    protected abstract void onTicketUpdated();

    protected abstract void onOutbound(String mcc);

    protected abstract void onServiceParamUpdated();

    protected abstract void onLocationInfo(LocationInfo locationInfo);

    protected abstract boolean isCollectSwitchOn();

    protected abstract List<String> getReportMccList();

    protected abstract String getTag();

    protected abstract void restore();

    protected abstract long getReportInterval();

    protected abstract int getCollectSize();

    /**
     * Passes true as the second BaseSpManager argument. Each processor gets its own store under
     * its subclass's spName.
     */
    protected static class ProcessorSpManager extends BaseSpManager {
        ProcessorSpManager(String spName) {
            super(spName, true);
        }
    }
}

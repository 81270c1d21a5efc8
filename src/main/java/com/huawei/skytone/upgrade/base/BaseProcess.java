/*
 * Base for upgrade handlers: process runs the subclass preCheck, then atomically moves the handler
 * from IDLE to PROCESSING, runs doUpgrade synchronously and returns to IDLE afterwards.
 * UpgradeManager reads this state to detect conflicts, and subclasses fill conflictList with the
 * types that must be idle first.
 */
package com.huawei.skytone.upgrade.base;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.upgrade.UpgradeConstants.UpgradeType;
import com.huawei.skytone.service.upgrade.UpgradeResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级处理工具基类
 */
public abstract class BaseProcess {
    private static final String TAG = "BaseProcess";

    /**
     * Volatile so isIdle calls from other threads see the latest value without taking the lock.
     */
    private volatile State state = State.IDLE;

    public static final UpgradeResultListener DEFAULT_LISTENER = new UpgradeResultListener() {
        @Override
        public void onSuccess() {
            Logger.d(TAG, "Process successfully.");
        }

        @Override
        public void onFailed(int code) {
            Logger.e(TAG, "Process failed. Fail reason: " + code);
        }

        @Override
        public void onCancel() {
            Logger.d(TAG, "Process cancelled.");
        }
    };

    protected final List<UpgradeType> conflictList = new ArrayList<>();

    /**
     * 升级工具通用处理流程
     */
    public final void process(UpgradeResultListener listener, int eventType) {
        // preCheck runs before the busy test and outside the lock, so a rejected request cancels
        // without touching the state.
        boolean allowProcess = preCheck(eventType);
        if (!allowProcess) {
            Logger.i(TAG, "Policy not satisfied.");
            listener.onCancel();
            return;
        }

        Logger.d(TAG, "Pre check passed. Begin upgrade process.");
        boolean busy;
        // Test and set share one lock, so two threads calling process on the same handler cannot
        // both start doUpgrade; the later one gets onCancel.
        synchronized (this) {
            busy = !isIdle();
            if (!busy) {
                setProcessing();
            }
        }
        if (busy) {
            Logger.i(TAG, "Process already running.");
            listener.onCancel();
            return;
        }
        try {
            doUpgrade(listener);
        } finally {
            setIdle();
        }
    }

    /**
     * 防止重复触发相同的处理流程
     */
    private void setProcessing() {
        state = State.PROCESSING;
    }

    private void setIdle() {
        state = State.IDLE;
    }

    /**
     * 判断流程是否可进行
     *
     * @return true or false
     */
    public boolean isIdle() {
        return state == State.IDLE;
    }

    /**
     * 获取冲突列表
     *
     * @return 冲突列表
     */
    public List<UpgradeType> getConflictList() {
        // Returns the live list itself, not a copy.
        return conflictList;
    }

    /**
     * 预处理，判断是否符合升级的条件
     * 只校验单次升级流程的条件是否满足，不需要判断流程间冲突的信息。
     *
     * @return true or false
     */
    protected abstract boolean preCheck(int eventType);

    /**
     * 真正进行升级包处理流程
     */
    protected abstract void doUpgrade(UpgradeResultListener listener);

    /**
     * 处理工具状态，便于协调多个升级处理工具的优先级
     */
    public enum State {
        /**
         * 工具正在处理升级包
         */
        PROCESSING,

        /**
         * 工具空闲，满足升级包的初步要求后可进入升级逻辑
         */
        IDLE
    }
}

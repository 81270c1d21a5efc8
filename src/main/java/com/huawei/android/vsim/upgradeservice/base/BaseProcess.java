/*
 * Template for one kind of upgrade. process runs the subclass's preCheck, then switches state from
 * idle to processing under the instance lock, runs doUpgrade on the calling thread, and sets the
 * state back to idle. A failed preCheck or an already running process reports onCancel, while
 * success and failure reporting is left to doUpgrade. Subclasses may add to conflictList, which
 * UpgradeManager reads before calling process.
 */
package com.huawei.android.vsim.upgradeservice.base;

import com.huawei.android.vsim.upgradeservice.base.UpgradeConstants.UpgradeType;
import com.huawei.skytone.base.log.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级进程基类
 */
public abstract class BaseProcess {
    private static final String TAG = "BaseProcess";

    /**
     * Only logs each outcome; UpgradeManager passes it for event-driven runs where no caller waits
     * for a result.
     */
    public static final UpgradeResultListener DEFAULT_LISTENER = new UpgradeResultListener() {
        @Override
        public void onSuccess() {
            LogX.d(TAG, "Process successfully.");
        }

        @Override
        public void onFailed(int failType) {
            LogX.e(TAG, "Process failed. Fail reason: " + failType);
        }

        @Override
        public void onCancel() {
            LogX.d(TAG, "Process cancelled.");
        }
    };

    /**
     * Starts empty, so a process is blocked by no other type until a subclass adds entries.
     */
    protected final List<UpgradeType> conflictList;

    /**
     * Volatile, as other threads read it through isIdle; process() checks and sets it under a lock.
     */
    private volatile State state;

    public BaseProcess() {
        conflictList = new ArrayList<>();
        state = State.IDLE;
    }

    public final void process(UpgradeResultListener listener, int eventType) {
        // preCheck runs before the lock, so it also runs when this process turns out to be busy.
        if (!preCheck(eventType)) {
            LogX.i(TAG, "Policy not satisfied.");
            listener.onCancel();
        } else {
            LogX.d(TAG, "Pre check passed. Begin upgrade process.");
            boolean busy;
            // The idle check and the switch to processing share one lock, so two threads cannot
            // both see idle and both start. The listener is called outside the lock.
            synchronized (this) {
                busy = !isIdle();
                if (!busy) {
                    setProcessing();
                }
            }
            if (busy) {
                LogX.i(TAG, "Process already running.");
                listener.onCancel();
                return;
            }
            doUpgrade(listener);
            // Runs after doUpgrade returns, so isIdle stays false for the whole upgrade.
            setIdle();
        }
    }

    protected abstract void doUpgrade(UpgradeResultListener listener);

    /**
     * 升级前策略检查
     *
     * @param eventType 消息事件
     * @return boolean 是否需要升级
     */
    protected abstract boolean preCheck(int eventType);

    private void setProcessing() {
        state = State.PROCESSING;
    }

    private void setIdle() {
        state = State.IDLE;
    }

    public boolean isIdle() {
        return state == State.IDLE;
    }

    public List<UpgradeType> getConflictList() {
        return conflictList;
    }

    public interface UpgradeResultListener {
        void onSuccess();

        void onFailed(int failType);

        void onCancel();
    }

    public enum State {
        /** 流程正在进行 */
        PROCESSING,
        /** 流程闲置 */
        IDLE
    }
}

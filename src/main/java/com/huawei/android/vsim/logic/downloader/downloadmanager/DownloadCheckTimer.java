/*
 * Schedules one delayed check on the shared VSimCommonTimer, and collapses repeated start requests
 * into the check that is already pending.
 */
package com.huawei.android.vsim.logic.downloader.downloadmanager;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.framework.ability.concurrent.Action0;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 周期检查下载进度的Timer
 */
public class DownloadCheckTimer {
    private static final String TAG = "DownloadCheckTimer";
    private AtomicBoolean isStarted = new AtomicBoolean(false);

    /**
     * 开启定时器
     *
     * @param action Timer到期响应事件
     * @param delay  Timer的间隔，单位：毫秒
     */
    public void startTimer(Action0 action, long delay) {
        // Only the caller that flips the flag from false to true schedules anything. The flag is
        // cleared before the action runs, so the action itself can call startTimer again to re-arm
        // the check.
        if (isStarted.compareAndSet(false, true)) {
            VSimCommonTimer.getInstance().setTimerTask(new TimerTask() {
                @Override
                public void run() {
                    LogX.i(TAG, "Download check time up.");
                    isStarted.set(false);
                    action.call();
                }
            }, delay);
        }
    }
}

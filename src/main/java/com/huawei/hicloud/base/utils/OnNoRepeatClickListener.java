/*
 * Click listener that passes a click on to onNoRepeatClick only when more than the interval has
 * passed since the last accepted click, and logs and drops faster clicks. Each instance keeps its
 * own last-accepted time unless it is built with globalInterval true. In that case it reads and
 * writes one static time shared by every such instance, so a click on one view blocks all of them
 * for the interval.
 */
package com.huawei.hicloud.base.utils;

import android.view.View;

import com.huawei.hicloud.base.log.Logger;

/**
 * 防连续点击listener, 间隔x毫秒内只有一次触发有效
 *
 */
public abstract class OnNoRepeatClickListener implements View.OnClickListener {

    /**
     * 两次点击按钮之间的点击间隔不能少于指定毫秒设置
     */
    public static final int MIN_CLICK_DELAY_TIME_DEFAULT = 500;
    private static final String TAG = "OnNoRepeatClickListener";
    private final long interval;
    /**
     * Zero until the first accepted click, so the first click passes whenever the clock already
     * exceeds the interval.
     */
    private long mLastClickTime = 0;
    /**
     * 全局间隔还是View间隔
     */
    private boolean globalInterval;
    /**
     * 全局上一次点击时间
     */
    private static long globalLastClickTime;

    /**
     * 如果不传,默认使用MIN_CLICK_DELAY_TIME_DEFAULT的间隔
     */
    public OnNoRepeatClickListener() {
        this(MIN_CLICK_DELAY_TIME_DEFAULT);
    }

    /**
     * 传入需要间隔的毫秒数
     *
     * @param interval 间隔毫秒数
     */
    public OnNoRepeatClickListener(long interval) {
        this.interval = interval;
    }

    /**
     * 传入是否需要全局间隔事件和间隔毫秒数
     *
     * @param globalInterval 全局间隔事件
     * @param interval       间隔毫秒数
     */
    public OnNoRepeatClickListener(boolean globalInterval, long interval) {
        this(interval);
        this.globalInterval = globalInterval;
    }

    /**
     * 非重复出发点击的子类必须覆写
     *
     * @param view
     */
    public abstract void onNoRepeatClick(View view);

    @Override
    public void onClick(View view) {
        long clickInterval = mLastClickTime;
        if (globalInterval) {
            clickInterval = globalLastClickTime;
        }
        long currentClickTime = System.currentTimeMillis();
        // The test is strictly greater: with interval 500 and a last accepted click at 1000, a
        // click at 1500 is dropped and one at 1501 fires. Dropped clicks leave the stored time
        // unchanged, and Math.abs also counts a clock set backwards as distance.
        if (Math.abs(currentClickTime - clickInterval) > interval) {
            if (globalInterval) {
                updateGlobalLastClickTime(currentClickTime);
            } else {
                mLastClickTime = currentClickTime;
            }
            onNoRepeatClick(view);
        } else {
            Logger.d(TAG, "You are click too fast!");
        }
    }

    private static void updateGlobalLastClickTime(long mills) {
        globalLastClickTime = mills;
    }
}

package com.huawei.skytone.base.timer.lighttimer.interf;

/**
 * 轻量级定时器，定时器到达触发的回调
 *
 */
public interface LightTimerListener {
    /**
     * 定时器时间到达后回调，仅触发一次，触发后移除
     */
    void timeUp();
}

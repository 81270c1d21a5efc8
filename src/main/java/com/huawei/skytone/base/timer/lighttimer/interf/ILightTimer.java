package com.huawei.skytone.base.timer.lighttimer.interf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.skytone.base.timer.lighttimer.schema.LightTimerTask;

/**
 * 轻量级定时器，适用于非高精度场景
 */
public interface ILightTimer {
    /**
     * 触发定时器，定时器到达后触发
     * @param task 定时器任务
     */
    void schedule(@NonNull LightTimerTask task);

    /**
     * 触发定时器，定时器到达后触发
     * @param listener 超时回调
     * @param delay 定时器延时长度
     */
    void schedule(@NonNull LightTimerListener listener, long delay);

    /**
     * 触发定时器，定时器到达后触发
     * @param listener 定时器超时回调
     * @param delay 定时器延时长度，单位：毫秒
     * @param label 定时器标签
     */
    void schedule(@NonNull LightTimerListener listener, long delay, @Nullable String label);

    /**
     * 取消定时器，依据任务
     * @param task 定时器任务
     */
    void cancel(@NonNull LightTimerTask task);

    /**
     * 取消定时器，依据回调
     * @param listener 超时回调
     */
    void cancel(@NonNull LightTimerListener listener);

    /**
     * 取消定时器
     * @param label 定时器标签
     */
    void cancel(@NonNull String label);
}

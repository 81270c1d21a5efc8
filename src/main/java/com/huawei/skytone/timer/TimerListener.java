package com.huawei.skytone.timer;

import java.io.Serializable;

/**
 * 定时器监听者。<p>
 * 可实现此接口，定时器倒计时结束后会通过此接口回调。
 *
 */
public interface TimerListener extends Serializable {
    /**
     * 倒计时结束
     */
    void timeUp();
}

/*
 * Timer listener named in PowerKitManager.startTimer; when the alarm fires, it forwards to
 * PowerKitManager.onTimeUp, which does its work on the manager's executor.
 */
package com.huawei.skytone.powerkit.timer;

import com.huawei.skytone.powerkit.PowerKitManager;
import com.huawei.skytone.timer.TimerListener;

/**
 * 定时器监听器
 *
 */

public class PowerKitTimerUpListener implements TimerListener {
    private static final long serialVersionUID = -98478197302916330L;

    @Override
    public void timeUp() {
        PowerKitManager.getInstance().onTimeUp();
    }
}

/*
 * Hands out one shared ILightTimer, created lazily by the nested holder class the first time
 * getInstance is called.
 */
package com.huawei.skytone.base.timer.lighttimer;

import com.huawei.skytone.base.timer.lighttimer.interf.ILightTimer;

/**
 * 暴露给外部的轻量定时器单例
 *
 */
public class LightTimerFacade {

    public static ILightTimer getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static final ILightTimer INSTANCE = new LightTimerImpl();

        private Holder() {
        }
    }
}

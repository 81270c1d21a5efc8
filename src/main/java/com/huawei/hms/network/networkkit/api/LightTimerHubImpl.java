package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.skytone.base.timer.lighttimer.LightTimerFacade;
import com.huawei.skytone.base.timer.lighttimer.interf.ILightTimer;
import com.huawei.skytone.base.timer.lighttimer.interf.LightTimerListener;
import com.huawei.skytone.base.timer.lighttimer.schema.LightTimerTask;

/**
 * Light timer of the hub: hands every call to the shared light timer of {@link LightTimerFacade}.
 */
public class LightTimerHubImpl implements LightTimer {
    private final ILightTimer timer = LightTimerFacade.getInstance();

    @Override
    public void schedule(@NonNull LightTimerTask task) {
        timer.schedule(task);
    }

    @Override
    public void schedule(@NonNull LightTimerListener listener, long delay) {
        timer.schedule(listener, delay);
    }

    @Override
    public void schedule(@NonNull LightTimerListener listener, long delay, @Nullable String label) {
        timer.schedule(listener, delay, label);
    }

    @Override
    public void cancel(@NonNull LightTimerTask task) {
        timer.cancel(task);
    }

    @Override
    public void cancel(@NonNull LightTimerListener listener) {
        timer.cancel(listener);
    }

    @Override
    public void cancel(@NonNull String label) {
        timer.cancel(label);
    }
}

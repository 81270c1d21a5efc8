/*
 * Reacts to two numeric events delivered to this bean. Event 5 requests an asynchronous strategy
 * update limited to the preload state, and event 64 may switch the virtual SIM off. The switch-off
 * path runs only outside the China region, with a non-null bundle and a current strategy present.
 * It fires only when that strategy's act value differs from 1.
 */
package com.huawei.android.vsim.logic.hwid;

import android.os.Bundle;

import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.region.RegionService;

/**
 * Hwid refresh slave switch strategy flow processor
 *
 */
@Bean(age = 60)
public class RefreshSlaveStrategyFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "RefreshSlaveStrategyFlow";

    /**
     * Handle event.
     *
     * @param event event
     * @param data  data
     */
    @Override
    @OnEvent({ 5, 64 })
    public void handleEvent(final int event, final Bundle data) {
        LogX.i(TAG, "handle event " + event);
        // Any other event number is only logged.
        if (event == 5) {
            syncSlaveStrategy();
        } else if (event == 64) {
            handleAuthFailed(data);
        }
    }

    /**
     * request a strategy update for the preload state only
     */
    private void syncSlaveStrategy() {
        LogX.i(TAG, "syncSlaveStrategy, start.");
        SafeBundle input = new SafeBundle();
        input.putBoolean("PreloadStateOnly", true);
        VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.UPDATE_STRATEGY, input));
    }

    private void handleAuthFailed(Bundle input) {
        // Each guard below returns silently, so nothing is switched off when the data is null, the
        // region is China, or no strategy is known.
        if (input == null) {
            return;
        }

        // China region, no need handle auth failed
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            return;
        }

        CurrStrategy strategy = VSimStatus.getCurrStrategy();
        if (strategy == null) {
            return;
        }

        Strategy currStrategy = strategy.getStrategy();

        if (currStrategy == null) {
            return;
        }
        // not in preload state, switch off
        if (currStrategy.getAct() != 1) {
            LogX.d(TAG, "AT is null, not preload, need switch off");
            SafeBundle offInput = new SafeBundle().putBoolean("close_by_coresrv", true)
                .putInt("cause", 28);
            VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.SWITCH_OFF, offInput));
        } else {
            LogX.d(TAG, "AT is null, preload status");
        }
    }
}

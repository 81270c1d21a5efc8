/*
 * Keeps feature configuration caches fresh in response to device events, as a lazily created
 * singleton bean. A charging event refreshes ConfigCache only if the configured interval has
 * passed, Wi-Fi is connected, the temperature level allows work and flow control check 9 passes.
 * It then stores the update time. Dispatcher events 2 and 6 trigger asynchronous work on the
 * instance's own executor: cache refreshes gated by flow control checks 12 and 9, or
 * FenceDBDownloadHelper.handleInit.
 */
package com.huawei.android.vsim.cache;

import android.os.Bundle;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.beans.annotation.OnSubscribe;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.model.config.iaware.FenceBaysUpdateOnChargeConfig;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.iaware.IAwareService;
import com.huawei.skytone.support.event.busevent.ChargeEvent;
import com.huawei.skytone.support.utils.policy.FlowControlPolicy;

import java.util.concurrent.Callable;

@Bean(age = 60)
public class FeatureDataFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "FeatureDataFlow";
    /**
     * Double-checked locking below relies on this field being volatile so other threads never see
     * a partly built instance.
     */
    private static volatile FeatureDataFlow sInstance = null;
    /**
     * Shared by both asynchronous handlers, so network and init work goes through this one
     * executor owned by the singleton.
     */
    private FeatureDataExecutor mExecutor = new FeatureDataExecutor();

    private FeatureDataFlow() {
    }

    public static FeatureDataFlow getInstance() {
        if (sInstance == null) {
            synchronized (FeatureDataFlow.class) {
                if (sInstance == null) {
                    sInstance = new FeatureDataFlow();
                }
            }
        }
        return sInstance;
    }

    @OnSubscribe
    public void onChargeEvent(ChargeEvent event) {
        LogX.d(TAG, "on charge event is charging: " + event.isCharging());
        // Only the start of charging is acted on; charging-stopped events return immediately.
        if (!event.isCharging()) {
            return;
        }
        //判断是否到达检查时间
        FenceBaysUpdateOnChargeConfig configuration =
                Hive.INST.route(ConfigurableService.class).getConfigurable(FenceBaysUpdateOnChargeConfig.class);
        // The interval comes from FenceBaysUpdateOnChargeConfig; the update time saved below
        // restarts it.
        if (!configuration.isOverLastUpdateInterval()) {
            LogX.d(TAG, "Not over last check on charge event!");
            return;
        }
        // Requires both a connection and Wi-Fi, so a mobile-data-only connection skips the
        // refresh.
        if (!NetworkUtils.isNetWorkConnected() || !NetworkUtils.isWifiConnected()) {
            LogX.d(TAG, "Network not available or not wifi network.");
            return;
        }
        if (!Hive.INST.route(IAwareService.class).getTemperatureLevel().isWorkAllow()) {
            LogX.d(TAG, "Current temperature not allow!");
            return;
        }
        // Uses the same flow-control check 9 that gates ConfigCache in onNetworkConnected.
        if (FlowControlPolicy.checkFlowControl(FlowControlPolicy.getFlowControlPolicy(), 9)) {
            LogX.i(TAG, "ConfigCache update!");
            ConfigCache.getInstance().update();
            // The update time is saved only when the refresh actually ran, so a charge event
            // rejected by flow control leaves the interval open and a later charge event can try
            // again.
            Hive.INST.route(ConfigurableService.class).saveConfigurable(
                    FenceBaysUpdateOnChargeConfig.class, new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configuration) {
                            saveUpdateTime((FenceBaysUpdateOnChargeConfig) configuration);
                        }

                        public void saveUpdateTime(FenceBaysUpdateOnChargeConfig configuration) {
                            // Stored as wall-clock milliseconds, which the interval check compares
                            // against.
                            configuration.setUpdateTime(System.currentTimeMillis());
                        }
                    });
        }
    }

    @Override
    @OnEvent({2, 6})
    public void handleEvent(int event, Bundle bundle) {
        // The OnEvent annotation subscribes to events 2 and 6 only; any other value would be
        // logged and ignored.
        Logger.i(TAG, "handle event: " + event);
        // 2: network connected, 6: init completed
        if (event == 2) {
            onNetworkConnected();
        } else if (event == 6) {
            onInitCompleted();
        }
    }

    private void onNetworkConnected() {
        // Runs off the dispatcher thread; the two refreshes are checked and run independently, so
        // either can happen without the other.
        Promise.supplyAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                //看下当前是否触发过有效流控
                if (FlowControlPolicy.checkFlowControl(FlowControlPolicy.getFlowControlPolicy(), 12)) {
                    LogX.i(TAG, "UserConfigCache update!");
                    UserConfigCache.getInstance().update();
                }

                if (FlowControlPolicy.checkFlowControl(FlowControlPolicy.getFlowControlPolicy(), 9)) {
                    LogX.i(TAG, "ConfigCache update!");
                    ConfigCache.getInstance().update();
                }

                return null;
            }
        }, mExecutor);
    }

    private void onInitCompleted() {
        // handleInit runs on the same executor as the network refresh rather than on the
        // dispatching thread.
        Promise.supplyAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                FenceDBDownloadHelper.handleInit();
                return null;
            }
        }, mExecutor);
    }


    /**
     * Both asynchronous handlers submit their work to this executor.
     */
    static final class FeatureDataExecutor extends ThreadExecutor {
        FeatureDataExecutor() {
            super(1, 1);
        }
    }
}

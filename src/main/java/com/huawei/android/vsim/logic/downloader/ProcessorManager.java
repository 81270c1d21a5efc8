/*
 * Routes download results to a TextFileProcessor chosen by the data type in each result's extra
 * info. init first narrows the type table by region and subscribes to EventBus. It then replays
 * the results saved in ChargingProcessorConfig, at once on a background thread, or after
 * Dispatcher event 5 when the user is still locked. receiveDownloadResult parses each
 * DownloadResultEvent. It creates a new processor for the type and calls process on success or
 * rollback on failure.
 */
package com.huawei.android.vsim.logic.downloader;

import android.os.Bundle;

import com.huawei.android.vsim.logic.downloader.processor.AlipayIpCollectPolicyProcessor;
import com.huawei.android.vsim.logic.downloader.processor.ChargingProcessorConfig;
import com.huawei.android.vsim.logic.downloader.processor.ChinaCityProcessor;
import com.huawei.android.vsim.logic.downloader.processor.FenceDBProcessor;
import com.huawei.android.vsim.logic.downloader.processor.FixedBaseStationsProcessor;
import com.huawei.android.vsim.logic.downloader.processor.IsoMccMapDataProcessor;
import com.huawei.android.vsim.logic.downloader.processor.MccShakingDataProcessor;
import com.huawei.android.vsim.logic.downloader.processor.ProductDiscountPolicyProcessor;
import com.huawei.android.vsim.logic.downloader.processor.PromotionTextProcessor;
import com.huawei.android.vsim.logic.downloader.processor.RecommendProductPolicyProcessor;
import com.huawei.android.vsim.logic.downloader.processor.RecommendResourceProcessor;
import com.huawei.android.vsim.logic.downloader.processor.WeatherIconProcessor;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.service.region.RegionService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Download file manager
 *
 */
public class ProcessorManager {
    private static final String TAG = "ProcessorManager";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and this is thread-safe
     * through class initialization.
     */
    static class SingletonHolder {
        private static final ProcessorManager INSTANCE = new ProcessorManager();

        private SingletonHolder() {
        }
    }

    /**
     * default processors by data type
     */
    private static final Map<Integer, Class<? extends TextFileProcessor>> DEFAULT_PROCESSOR =
            new HashMap<Integer, Class<? extends TextFileProcessor>>() {
        {
            put(1, ChinaCityProcessor.class);
            put(3, WeatherIconProcessor.class);
            put(5, RecommendProductPolicyProcessor.class);
            put(6, ProductDiscountPolicyProcessor.class);
            put(7, PromotionTextProcessor.class);
            put(8, AlipayIpCollectPolicyProcessor.class);
            put(9, RecommendResourceProcessor.class);
            put(11, MccShakingDataProcessor.class);
            put(12, IsoMccMapDataProcessor.class);
            put(13, FenceDBProcessor.class);
            put(14, FixedBaseStationsProcessor.class);
        }
    };

    /**
     * data types whose processors are removed outside China
     */
    private static final Set<Integer> DEFAULT_OVERSEA_REMOVE_PROCESSOR = new HashSet<Integer>() {
        {
            add(1);
            add(3);
            add(5);
            add(6);
            add(7);
            add(8);
            add(9);
            add(11);
            add(12);
            add(13);
        }
    };

    public static ProcessorManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * initialize method
     */
    public void init() {
        // The pruning must happen before EventBus registration so that replayed or sticky events
        // are checked against the reduced table.
        if (!Hive.INST.routeLocal(RegionService.class).isRegionChina()) {
            for (Integer value : DEFAULT_OVERSEA_REMOVE_PROCESSOR) {
                DEFAULT_PROCESSOR.remove(value);
            }
        }

        // Registering delivers any sticky DownloadResultEvent already posted to
        // receiveDownloadResult right away. init should run only once, since EventBus throws when
        // the same subscriber registers twice.
        EventBus.getDefault().register(this);

        if (!SysUtils.isUserUnlocked()) {
            LogX.i(TAG,"User locked! Do not process!");
            // Replay is put off until Dispatcher event 5 arrives; HANDLER then runs it and
            // unregisters itself.
            Dispatcher.instance().register(5, HANDLER);
            return;
        }

        // Replay posts one event per saved result, so it is moved off the calling thread.
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                recoverChargingOnlyProcessors();
            }
        });
    }

    /**
     * re-post the saved download results so that their processors run.
     */
    private void recoverChargingOnlyProcessors() {
        LogX.i(TAG, "User locked! Do not process!");
        for (DownloadResultEvent event : Hive.INST.route(ConfigurableService.class)
                .getConfigurable(ChargingProcessorConfig.class).getResultMap().values()) {
            // Each saved result is posted back through EventBus, so it takes the same path as a
            // new download: receiveDownloadResult on an async thread.
            EventBus.getDefault().post(event);
        }
    }

    /**
     * EventBus event receive method
     *
     * @param event result event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void receiveDownloadResult(DownloadResultEvent event) {
        LogX.d(TAG,"receive download result:" + event);

        ConfigExtInfo configExtInfo = GsonWrapper.parseObject(event.getExtInfo(), ConfigExtInfo.class);
        if (configExtInfo == null) {
            LogX.i(TAG,"Parse ConfigExtInfo failed!");
            return;
        }

        // Results whose type has no processor, or whose processor was removed outside China, are
        // ignored without logging.
        if (!DEFAULT_PROCESSOR.containsKey(configExtInfo.getDataType())) {
            return;
        }

        try {
            if (event.isSucc()) {
                // A new processor instance is created for each event, so processors share no
                // per-instance state between calls.
                DEFAULT_PROCESSOR.get(configExtInfo.getDataType()).newInstance().process(event, configExtInfo);
            } else {
                DEFAULT_PROCESSOR.get(configExtInfo.getDataType()).newInstance().rollback(event, configExtInfo);
            }
        } catch (InstantiationException e) {
            LogX.e(TAG,"InstantiationException:" + e.getMessage());
        } catch (IllegalAccessException e) {
            LogX.e(TAG,"IllegalAccessException:" + e.getMessage());
        }
    }

    /**
     * An instance field that is set before any constructor body runs, so it is ready when init
     * registers it.
     */
    private final Dispatcher.Handler HANDLER = new Dispatcher.Handler() {
        @Override
        public void handleEvent(int eventId, Bundle arg) {
            LogX.i(TAG,"handle event " + eventId);
            if (eventId == 5) {
                recoverChargingOnlyProcessors();
                // Unregistering after the first event 5 keeps a later event 5 from replaying
                // again.
                Dispatcher.instance().unregister(5, this);
            }
        }
    };
}

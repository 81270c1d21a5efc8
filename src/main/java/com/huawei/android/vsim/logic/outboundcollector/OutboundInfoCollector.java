/*
 * Watches for the device leaving mcc 460 and for location and parameter updates, and fans each
 * signal out to the port, airport and train processors. init() runs once: it builds the fixed
 * processor list, registers for dispatcher events 7 and 58, and subscribes to EventBus
 * LocationEvents. Each handler only loops over the processors, which queue the real work on their
 * own executors, so these calls return quickly. Until init() runs the list is empty, and every
 * fan-out does nothing.
 */
package com.huawei.android.vsim.logic.outboundcollector;

import android.os.Bundle;

import com.huawei.android.vsim.behaviour.record.ServicePersistRecorder;
import com.huawei.android.vsim.location.schema.LocationEvent;
import com.huawei.android.vsim.location.schema.LocationInfo;
import com.huawei.android.vsim.logic.outboundcollector.processor.AirportProcessor;
import com.huawei.android.vsim.logic.outboundcollector.processor.BaseProcessor;
import com.huawei.android.vsim.logic.outboundcollector.processor.FenceProcessor;
import com.huawei.android.vsim.logic.outboundcollector.processor.PortProcessor;
import com.huawei.android.vsim.logic.outboundcollector.processor.TrainProcessor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 出境信息收集器
 *
 */
public class OutboundInfoCollector {
    private static final String MCC_CHINA = "460";
    private static final String TAG = "OutboundInfoCollector";

    /**
     * init() replaces this with an unmodifiable list. Before that, the empty list makes the
     * fan-out loops do nothing.
     */
    private List<FenceProcessor> PROCESSORS = new ArrayList<>();
    private final AtomicBoolean isInited = new AtomicBoolean(false);

    private final Dispatcher.Handler HANDLER = new Dispatcher.Handler() {
        @Override
        public void handleEvent(int eventId, Bundle bundle) {
            LogX.i(TAG, "Handle event: " + eventId);
            switch (eventId) {
                case 7: {
                    // Missing keys read as empty strings. Outbound fires only when the old mcc is
                    // 460 and the new one is non-empty and different. Old 460 with new 310 calls
                    // onOutbound("310"). Old 460 with an empty new mcc, or old 310 with new 460,
                    // does not.
                    String newMcc = bundle.getString("mcc", "");
                    String oldMcc = bundle.getString("old_mcc", "");
                    LogX.i(TAG, String.format(Locale.ROOT, "Mcc changed. Old mcc:%s, new mcc:%s", oldMcc, newMcc));
                    if (!StringUtils.isEmpty(newMcc) && StringUtils.equals(MCC_CHINA, oldMcc)
                            && !StringUtils.equals(oldMcc, newMcc)) {
                        onOutbound(newMcc);
                    }
                    break;
                }
                case 58: {
                    onServiceParamUpdated();
                    break;
                }
                default:
                    LogX.e(TAG, "Unsupport event type: " + eventId);
                    break;
            }
        }
    };

    private OutboundInfoCollector() {}

    public static OutboundInfoCollector getInst() {
        return Holder.instance;
    }

    public void init() {
        // compareAndSet makes repeated or concurrent calls return without creating processors or
        // registering handlers a second time.
        if (isInited.compareAndSet(false, true)) {
            LogX.i(TAG, "Begin init.");
            PROCESSORS = Collections.unmodifiableList(
                    Arrays.asList(
                            new PortProcessor(),
                            new AirportProcessor(),
                            new TrainProcessor()
                    ));
            Dispatcher.instance().register(HANDLER,
                    7, 58);
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void handleLocationEvent(LocationEvent locationEvent) {
        LogX.i(TAG, "LocationEvent received.");
        LocationInfo locationInfo = locationEvent.getLocationInfo();
        if (locationInfo == null) {
            LogX.e(TAG, "Input LocationInfo is null!");
            return;
        }

        // Processors get the location before it is recorded. Both steps happen on the EventBus
        // delivery thread, but the processors only queue their work here.
        onLocationEvent(locationInfo);
        ServicePersistRecorder.recordOnLocationEvent(locationEvent);
    }

    /**
     * 检测到出境
     *
     * @param mcc MCC值
     */
    private void onOutbound(String mcc) {
        LogX.d(TAG, "onOutbound");
        for (BaseProcessor processor : PROCESSORS) {
            processor.handleOutboundEvent(mcc);
        }
    }

    private void onServiceParamUpdated() {
        LogX.d(TAG, "onServiceParamUpdated");
        for (BaseProcessor processor : PROCESSORS) {
            processor.handleServiceParamUpdated();
        }
    }

    private void onLocationEvent(LocationInfo locationInfo) {
        LogX.d(TAG, "onLocationEvent");
        for (BaseProcessor processor : PROCESSORS) {
            processor.handleLocationInfo(locationInfo);
        }
    }

    /**
     * Holds the singleton; the instance is built the first time getInst touches Holder.
     */
    static class Holder {
        private static OutboundInfoCollector instance = new OutboundInfoCollector();

        private Holder() {}
    }
}

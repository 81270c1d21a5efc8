/*
 * Routes behavioral events posted on the default EventBus to per-type processors and forwards
 * their output to the local predication service. After init registers the singleton, each posted
 * Behavioral is looked up in a static map by its exact runtime class. Every processor listed for
 * that class turns it into prediction events, and each event is handed to LocalPredicationService
 * one at a time. The subscription is sticky, so registering also delivers the last sticky
 * Behavioral already posted. POSTING mode runs all of this on the posting thread, and the
 * intelligence switch gates the whole path.
 */
package com.huawei.android.vsim.outbound.preprocess.processor;

import com.huawei.android.vsim.cache.UserLabelsCacheData;
import com.huawei.android.vsim.outbound.preprocess.processor.impl.BayesianEventProcessor;
import com.huawei.android.vsim.outbound.preprocess.processor.impl.BigDataProcessor;
import com.huawei.android.vsim.outbound.preprocess.processor.impl.GeoFenceProcessor;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.event.Behavioral;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.service.broadcast.outbound.FenceEvent;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;
import com.huawei.skytone.service.predication.Event;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能预判预处理器生产工厂，定制事件处理器
 */
public final class ProcessorFactory {
    /**
     * 日志TAG
     */
    private static final String TAG = "ProcessorFactory";

    /**
     * 行为事件处理器Map
     */
    private static final Map<Class<? extends Behavioral>, List<? extends Processor>> PROCESSOR_MAP =
            new HashMap<Class<? extends Behavioral>, List<? extends Processor>>() {{
                // Order matters here: for a fence event, GeoFenceProcessor runs before
                // BayesianEventProcessor, and their results are forwarded in that order.
                put(FenceEvent.class, Arrays.asList(new GeoFenceProcessor(), new BayesianEventProcessor()));
                put(UserLabelsCacheData.class, Collections.singletonList(new BigDataProcessor()));
            }};

    /**
     * 类的单例模式实现
     *
     * @return 单例
     */
    public static ProcessorFactory getInstance() {
        // The holder class defers creation until the first call and relies on class initialization
        // for thread-safe construction.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化智能预判事件和大数据事件通知入口
     */
    public void init() {
        // Register BayesianEvent and UserLabels listener
        EventBus.getDefault().register(this);
    }

    /**
     * 注册behavioral Event的EventBus，并添加Subscriber注解，表示当该EventBus event发布时，会主动调用该方法
     *
     * @param behavioral 智能预判预处理器事件处理的事件,参数值有FenceEvent和UserLabel
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onBehavioralEvent(Behavioral behavioral) {
        // check softSwitch
        if (!PrivacyUtils.isIntelligenceSwitchOn()) {
            // When the switch is off, the event is dropped, not queued.
            LogX.w(TAG, "ProcessorFactory, intelligenceSwitchOn is off.");
            return;
        }

        // The lookup uses the exact class, so a subclass of FenceEvent or UserLabelsCacheData has
        // no entry and is ignored.
        if (!PROCESSOR_MAP.containsKey(behavioral.getClass())) {
            LogX.w(TAG, "there is no suitable processor for current behavior:" + behavioral.getClass());
            return;
        }

        List<? extends Processor> processorList = PROCESSOR_MAP.get(behavioral.getClass());
        // One try block wraps all the processors. An exception in one is logged, and the remaining
        // processors for this event, plus any events not yet forwarded, are skipped.
        try {
            for (Processor processor : processorList) {
                // The raw Processor type lets one call serve every map entry. The map pairs each
                // class with processors whose type parameter is that same class.
                List<Event> eventList = processor.process(behavioral);
                // Lists that ArrayUtils reports as empty are skipped without logging.
                if (!ArrayUtils.isEmpty(eventList)) {
                    LogX.i(TAG, "get normalized eventList:" + eventList.size());
                    for (Event event : eventList) {
                        // 交给本地预判服务处理
                        Hive.INST.routeLocal(LocalPredicationService.class).handleEventBusEvent(event);
                    }
                }
            }
        } catch (Exception e) {
            LogX.e(TAG, e.toString());
        }
    }

    /**
     * 单例模式实现类
     */
    static class SingletonHolder {
        /**
         * 单例类对象
         */
        private static final ProcessorFactory INSTANCE = new ProcessorFactory();

        /**
         * 构造函数
         */
        private SingletonHolder() {
        }
    }
}

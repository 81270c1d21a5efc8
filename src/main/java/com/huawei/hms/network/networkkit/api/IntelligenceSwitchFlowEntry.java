package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.logic.reportfreetraffic.IntelligenceSwitchFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link IntelligenceSwitchFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class IntelligenceSwitchFlowEntry {
    private IntelligenceSwitchFlowEntry() {
    }

    /**
     * Creator: the {@link IntelligenceSwitchFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(IntelligenceSwitchFlow.class);
        }
    }
}

package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.cache.AvailableServicesFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link AvailableServicesFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class AvailableServicesFlowEntry {
    private AvailableServicesFlowEntry() {
    }

    /**
     * Creator: the {@link AvailableServicesFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(AvailableServicesFlow.class);
        }
    }
}

package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.ui.alert.resident.ArrivalPreOutboundNotiFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link ArrivalPreOutboundNotiFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class ArrivalPreOutboundNotiFlowEntry {
    private ArrivalPreOutboundNotiFlowEntry() {
    }

    /**
     * Creator: the {@link ArrivalPreOutboundNotiFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(ArrivalPreOutboundNotiFlow.class);
        }
    }
}

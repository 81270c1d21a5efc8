package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link FakeWifiStateFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class FakeWifiStateFlowEntry {
    private FakeWifiStateFlowEntry() {
    }

    /**
     * Creator: the {@link FakeWifiStateFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(FakeWifiStateFlow.class);
        }
    }
}

package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.logic.aptraffic.WifiApStateFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link WifiApStateFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class WifiApStateFlowEntry {
    private WifiApStateFlowEntry() {
    }

    /**
     * Creator: the {@link WifiApStateFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(WifiApStateFlow.class);
        }
    }
}

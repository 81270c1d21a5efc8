package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.logic.basestationcheck.BaseStationCheckFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link BaseStationCheckFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class BaseStationCheckFlowEntry {
    private BaseStationCheckFlowEntry() {
    }

    /**
     * Creator: the {@link BaseStationCheckFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(BaseStationCheckFlow.class);
        }
    }
}

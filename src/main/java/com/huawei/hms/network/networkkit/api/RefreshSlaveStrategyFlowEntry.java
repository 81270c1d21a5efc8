package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.logic.hwid.RefreshSlaveStrategyFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link RefreshSlaveStrategyFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class RefreshSlaveStrategyFlowEntry {
    private RefreshSlaveStrategyFlowEntry() {
    }

    /**
     * Creator: the {@link RefreshSlaveStrategyFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(RefreshSlaveStrategyFlow.class);
        }
    }
}

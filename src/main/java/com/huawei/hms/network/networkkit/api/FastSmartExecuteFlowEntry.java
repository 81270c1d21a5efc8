package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.alert.fastsmart.FastSmartExecuteFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link FastSmartExecuteFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class FastSmartExecuteFlowEntry {
    private FastSmartExecuteFlowEntry() {
    }

    /**
     * Creator: the {@link FastSmartExecuteFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(FastSmartExecuteFlow.class);
        }
    }
}

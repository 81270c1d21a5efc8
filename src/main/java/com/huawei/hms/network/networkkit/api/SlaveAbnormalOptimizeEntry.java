package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.state.optimize.SlaveAbnormalOptimize;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link SlaveAbnormalOptimize} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class SlaveAbnormalOptimizeEntry {
    private SlaveAbnormalOptimizeEntry() {
    }

    /**
     * Creator: the {@link SlaveAbnormalOptimize} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(SlaveAbnormalOptimize.class);
        }
    }
}

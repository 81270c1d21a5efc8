package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.behaviour.core.LogReportFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link LogReportFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class LogReportFlowEntry {
    private LogReportFlowEntry() {
    }

    /**
     * Creator: the {@link LogReportFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(LogReportFlow.class);
        }
    }
}

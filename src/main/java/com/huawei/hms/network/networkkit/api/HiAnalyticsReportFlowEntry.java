package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.bi.analytic.HiAnalyticsReportFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link HiAnalyticsReportFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class HiAnalyticsReportFlowEntry {
    private HiAnalyticsReportFlowEntry() {
    }

    /**
     * Creator: the {@link HiAnalyticsReportFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(HiAnalyticsReportFlow.class);
        }
    }
}

package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.alert.IntelligentAlertFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link IntelligentAlertFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class IntelligentAlertFlowEntry {
    private IntelligentAlertFlowEntry() {
    }

    /**
     * Creator: the {@link IntelligentAlertFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(IntelligentAlertFlow.class);
        }
    }
}

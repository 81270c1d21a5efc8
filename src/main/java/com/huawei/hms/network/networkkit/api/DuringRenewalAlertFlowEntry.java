package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.ui.alert.renewal.DuringRenewalAlertFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link DuringRenewalAlertFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class DuringRenewalAlertFlowEntry {
    private DuringRenewalAlertFlowEntry() {
    }

    /**
     * Creator: the {@link DuringRenewalAlertFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(DuringRenewalAlertFlow.class);
        }
    }
}

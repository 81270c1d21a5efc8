package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.core.ReportAgreementManager;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link ReportAgreementManager} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class ReportAgreementManagerEntry {
    private ReportAgreementManagerEntry() {
    }

    /**
     * Creator: the {@link ReportAgreementManager} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(ReportAgreementManager.class);
        }
    }
}

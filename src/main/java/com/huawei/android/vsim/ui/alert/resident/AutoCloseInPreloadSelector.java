package com.huawei.android.vsim.ui.alert.resident;

import com.huawei.skytone.framework.beans.BeanFactory;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link ResidentNotifyFlow} (ResidentNotifyFlowHubInfo, group EventDispatcher.EventFlow); its
 * creator hands out the flow's managed bean.
 */
public final class AutoCloseInPreloadSelector {
    private AutoCloseInPreloadSelector() {
    }

    /**
     * Creator: the {@link ResidentNotifyFlow} bean.
     */
    public static final class CouponViewHolder implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(ResidentNotifyFlow.class);
        }
    }
}

package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.logic.reportdevice.ReportDeviceInfoManager;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link ReportDeviceInfoManager} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class ReportDeviceInfoManagerEntry {
    private ReportDeviceInfoManagerEntry() {
    }

    /**
     * Creator: the {@link ReportDeviceInfoManager} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(ReportDeviceInfoManager.class);
        }
    }
}

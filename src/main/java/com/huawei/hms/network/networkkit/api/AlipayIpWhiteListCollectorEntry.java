package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.net.alipay.collect.impl.AlipayIpWhiteListCollector;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link AlipayIpWhiteListCollector} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class AlipayIpWhiteListCollectorEntry {
    private AlipayIpWhiteListCollectorEntry() {
    }

    /**
     * Creator: the {@link AlipayIpWhiteListCollector} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(AlipayIpWhiteListCollector.class);
        }
    }
}

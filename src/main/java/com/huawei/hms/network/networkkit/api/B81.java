package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.config.SyncConfigFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link SyncConfigFlow} (group {@link Iz.b}); its creator hands out the flow's
 * managed bean.
 */
public final class B81 {
    private B81() {
    }

    /**
     * Creator: the {@link SyncConfigFlow} bean.
     */
    public static final class f implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(SyncConfigFlow.class);
        }
    }
}

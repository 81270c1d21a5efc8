package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.cache.BookProductsCacheFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link BookProductsCacheFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class BookProductsCacheFlowEntry {
    private BookProductsCacheFlowEntry() {
    }

    /**
     * Creator: the {@link BookProductsCacheFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(BookProductsCacheFlow.class);
        }
    }
}

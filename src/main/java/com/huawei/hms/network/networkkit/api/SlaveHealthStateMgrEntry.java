package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.logic.slaveabnormal.flow.SlaveHealthStateMgr;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link SlaveHealthStateMgr} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class SlaveHealthStateMgrEntry {
    private SlaveHealthStateMgrEntry() {
    }

    /**
     * Creator: the {@link SlaveHealthStateMgr} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(SlaveHealthStateMgr.class);
        }
    }
}

package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.dualcardmgr.DualCardAlertMgr;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link DualCardAlertMgr} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class DualCardAlertMgrEntry {
    private DualCardAlertMgrEntry() {
    }

    /**
     * Creator: the {@link DualCardAlertMgr} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(DualCardAlertMgr.class);
        }
    }
}

package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.logrecord.RecordLog;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Holder of the behaviour log's init item for the service hub.
 */
public final class BehaviorLogInit {
    private BehaviorLogInit() {
    }

    /**
     * Init item BEHAVIOR: initialises the behaviour log factory with one record log as its interceptor.
     */
    public static class BehaviorInitialer implements VSimInitialer {
        @Override
        public VSimInitItem initItem() {
            return VSimInitItem.BEHAVIOR;
        }

        @Override
        public void initialize() {
            final RecordLog log = new RecordLog();
            BehaviorLogFactory.getInstance().init(log::interceptor);
        }
    }
}

package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.config.SyncConfigFlow;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.support.utils.policy.SyncConfig;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link SyncConfigFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class SyncConfigFlowEntry {
    private SyncConfigFlowEntry() {
    }

    /**
     * Creator: the {@link SyncConfigFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(SyncConfigFlow.class);
        }
    }

    /**
     * Updatable data entry of the sync config (QuerySyncConfigResidentItemHubInfo): valid for the sync
     * config's own period (interface id 14, in seconds; a day when none is given) after its last sync;
     * an update asks the flow to query, which keeps all of the flow's checks.
     */
    public static final class QuerySyncConfigResidentItem implements DataUpdateItem {
        private static final String NAME = "querysyncconfig";

        private static final String SYNC_CONFIG_INTERFACE = "14";

        private static final long DEFAULT_INTERVAL = 24 * 3600 * 1000L;

        private static final int EVENT_QUERY = 2;

        @NonNull
        @Override
        public String getItemName() {
            return NAME;
        }

        @Override
        public long getValidUntil() {
            SyncConfig config = Hive.INST.route(ConfigurableService.class).getConfigurable(SyncConfig.class);
            Integer period = config.getPeriod().get(SYNC_CONFIG_INTERFACE);
            return config.getTimeStamp() + (period == null ? DEFAULT_INTERVAL : period * 1000L);
        }

        @Override
        public void tryUpdate() {
            BeanFactory.getBean(SyncConfigFlow.class).handleEvent(EVENT_QUERY, null);
        }
    }
}

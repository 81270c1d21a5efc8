/*
 * Registers as a DataCleaner hub service. When clean is called, it routes through Hive to three
 * outbound services in turn and clears collected info, the prediction policy and location
 * preference data.
 */
package com.huawei.skytone.outbound.cleaner;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.skytone.service.outbound.collect.OutboundInfoCollectService;
import com.huawei.skytone.service.outbound.location.LocationSpService;
import com.huawei.skytone.service.outbound.predication.PredicationService;
import com.huawei.skytone.servicehub.model.anno.HubService;

@HubService(group = DataCleaner.class)
@Keep
public class OutBoundCleaner implements DataCleaner {


    @Override
    public boolean clean() {
        Hive.INST.route(OutboundInfoCollectService.class).cleanAllData();
        Hive.INST.route(PredicationService.class).clearPredicationPolicy();
        Hive.INST.route(LocationSpService.class).clearAllData();
        // Always reports success. If any routed call throws, the exception propagates, and the
        // services after it in the sequence are not cleared.
        return true;
    }

    @NonNull
    @Override
    public String getName() {
        return "OutBoundCleaner";
    }
}

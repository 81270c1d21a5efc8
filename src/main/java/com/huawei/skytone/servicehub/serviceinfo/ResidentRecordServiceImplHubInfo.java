/*
 * The constructor sets the inherited ServiceHubInfo fields: group is ResidentRecordService, impl
 * is AccelerateProductAdapter, creator is DefaultHubCreator, and isSingleton is true, so this
 * entry differs from the non-singleton ones.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.processresident.record.AccelerateProductAdapter;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ResidentRecordService;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ResidentRecordServiceImplHubInfo extends ServiceHubInfo {
    public ResidentRecordServiceImplHubInfo() {
        group = ResidentRecordService.class;
        impl = AccelerateProductAdapter.class;
        isSingleton = true;
        creator = DefaultHubCreator.class;
    }
}

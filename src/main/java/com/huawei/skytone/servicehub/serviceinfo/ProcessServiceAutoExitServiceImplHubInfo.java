/*
 * The constructor fills the inherited ServiceHubInfo fields with ProcessAutoExit as group and
 * ProcessServiceAutoExitServiceImpl as impl, isSingleton false, and the impl's nested
 * ProcessAutoExitSupplier class as creator instead of DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.processresident.autoexit.ProcessAutoExit;
import com.huawei.android.vsim.processresident.autoexit.ProcessServiceAutoExitServiceImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ProcessServiceAutoExitServiceImplHubInfo extends ServiceHubInfo {
    public ProcessServiceAutoExitServiceImplHubInfo() {
        group = ProcessAutoExit.class;
        impl = ProcessServiceAutoExitServiceImpl.class;
        isSingleton = false;
        creator = ProcessServiceAutoExitServiceImpl.ProcessAutoExitSupplier.class;
    }
}

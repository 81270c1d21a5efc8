package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.processresident.autoexit.ProcessAutoExit;
import com.huawei.android.vsim.processresident.autoexit.ProcessServiceAutoExitServiceImpl;
import com.huawei.hms.network.networkkit.api.D30;

/**
 * Binds ProcessServiceAutoExitServiceImpl to the ProcessAutoExit group, built by its nested
 * ProcessAutoExitSupplier rather than DD; not a singleton, so each lookup gets its own.
 */
public class ProcessServiceAutoExitServiceImplHubInfo extends D30 {
    public ProcessServiceAutoExitServiceImplHubInfo() {
        group = ProcessAutoExit.class;
        impl = ProcessServiceAutoExitServiceImpl.class;
        isSingleton = false;
        creator = ProcessServiceAutoExitServiceImpl.ProcessAutoExitSupplier.class;
    }
}

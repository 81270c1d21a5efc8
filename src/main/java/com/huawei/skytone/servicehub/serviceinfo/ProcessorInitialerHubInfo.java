/*
 * The constructor sets the inherited ServiceHubInfo fields: group is VSimInitialer, impl is the
 * nested class ProcessorManagerInit.ProcessorInitialer, isSingleton is false, and creator is
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ProcessorManagerInit;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

public class ProcessorInitialerHubInfo extends ServiceHubInfo {
    public ProcessorInitialerHubInfo() {
        group = VSimInitialer.class;
        impl = ProcessorManagerInit.ProcessorInitialer.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}

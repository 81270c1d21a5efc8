/*
 * The constructor sets the inherited ServiceHubInfo fields: group is VSimInitialer, impl is the
 * nested class ProcessorFactoryInit.ProcessorFactoryInitialer, isSingleton is false, and creator
 * is DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ProcessorFactoryInit;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

public class ProcessorFactoryInitialerHubInfo extends ServiceHubInfo {
    public ProcessorFactoryInitialerHubInfo() {
        group = VSimInitialer.class;
        impl = ProcessorFactoryInit.ProcessorFactoryInitialer.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}

/*
 * The constructor assigns the inherited ServiceHubInfo fields: group is VSimInitialer, impl is
 * PredicationInitialer, isSingleton is false, and creator is DefaultHubCreator rather than a
 * class-specific creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.PredicationInitialer;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

public class PredicationInitialerHubInfo extends ServiceHubInfo {
    public PredicationInitialerHubInfo() {
        group = VSimInitialer.class;
        impl = PredicationInitialer.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}

/*
 * The constructor fills the inherited ServiceHubInfo fields with ProviderCallMethod as group and
 * ScenicMethodImpl as impl, leaving isSingleton false and using DefaultHubCreator as the creator
 * class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ProviderCallMethod;
import com.huawei.hms.network.networkkit.api.ScenicMethodImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ScenicMethodImplHubInfo extends ServiceHubInfo {
    public ScenicMethodImplHubInfo() {
        group = ProviderCallMethod.class;
        impl = ScenicMethodImpl.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}

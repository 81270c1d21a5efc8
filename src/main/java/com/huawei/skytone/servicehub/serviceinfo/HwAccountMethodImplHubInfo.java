/*
 * Pairs the ProviderCallMethod group with HwAccountMethodImpl in a ServiceHubInfo whose
 * constructor sets isSingleton to false and DefaultHubCreator as creator; the constructor takes no
 * arguments and performs only these four assignments.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.HwAccountMethodImpl;
import com.huawei.hms.network.networkkit.api.ProviderCallMethod;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class HwAccountMethodImplHubInfo extends ServiceHubInfo {

    public HwAccountMethodImplHubInfo() {
        this.group = ProviderCallMethod.class;
        this.impl = HwAccountMethodImpl.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}

/*
 * Sets HwIdInitialer as the implementation in the VSimInitialer group of a ServiceHubInfo, with a
 * false isSingleton flag and DefaultHubCreator as creator, all assigned in the no-argument
 * constructor.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.HwIdInitialer;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

public class HwIdInitialerHubInfo extends ServiceHubInfo {

    public HwIdInitialerHubInfo() {
        this.group = VSimInitialer.class;
        this.impl = HwIdInitialer.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}

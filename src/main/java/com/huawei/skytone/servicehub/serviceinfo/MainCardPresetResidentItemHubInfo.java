/*
 * Places MainCardPresetResidentItem in the ResidentItem group of a ServiceHubInfo, setting
 * isSingleton to false and DefaultHubCreator as creator; like every ResidentItem entry here, the
 * constructor takes no arguments and adds no logic.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.MainCardPresetResidentItem;
import com.huawei.hms.network.networkkit.api.ResidentItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class MainCardPresetResidentItemHubInfo extends ServiceHubInfo {

    public MainCardPresetResidentItemHubInfo() {
        this.group = ResidentItem.class;
        this.impl = MainCardPresetResidentItem.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}

/*
 * The constructor assigns the inherited ServiceHubInfo fields, naming ResidentItem as the group
 * and PredicationResidentItem as the impl, with isSingleton false and DefaultHubCreator as the
 * creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.PredicationResidentItem;
import com.huawei.hms.network.networkkit.api.ResidentItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class PredicationResidentItemHubInfo extends ServiceHubInfo {
    public PredicationResidentItemHubInfo() {
        group = ResidentItem.class;
        impl = PredicationResidentItem.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}

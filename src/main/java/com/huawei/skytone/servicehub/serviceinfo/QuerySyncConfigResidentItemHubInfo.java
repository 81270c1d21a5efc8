/*
 * The constructor sets the inherited ServiceHubInfo fields: group is DataUpdateItem, impl is the
 * nested SyncConfigFlowEntry.QuerySyncConfigResidentItem class, isSingleton is false, and creator
 * is the shared DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SyncConfigFlowEntry;

public class QuerySyncConfigResidentItemHubInfo extends ServiceHubInfo {
    public QuerySyncConfigResidentItemHubInfo() {
        group = DataUpdateItem.class;
        impl = SyncConfigFlowEntry.QuerySyncConfigResidentItem.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}

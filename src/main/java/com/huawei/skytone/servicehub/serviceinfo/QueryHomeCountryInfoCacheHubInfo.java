/*
 * The constructor fills the inherited ServiceHubInfo fields, pairing the DataUpdateItem group with
 * HomeCountryInfoCacheEntry as impl, isSingleton false, and HomeCountryInfoCacheEntry.Creator as
 * creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.HomeCountryInfoCacheEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class QueryHomeCountryInfoCacheHubInfo extends ServiceHubInfo {
    public QueryHomeCountryInfoCacheHubInfo() {
        group = DataUpdateItem.class;
        impl = HomeCountryInfoCacheEntry.class;
        isSingleton = false;
        creator = HomeCountryInfoCacheEntry.Creator.class;
    }
}

/*
 * Maps the HttpLinkRestClient group to HttpLinkRestClientImpl in a ServiceHubInfo, with
 * isSingleton true and DefaultHubCreator as creator; the constructor takes no arguments and only
 * assigns these four inherited fields.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.HttpLinkRestClient;
import com.huawei.hms.network.networkkit.api.HttpLinkRestClientImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class IHttpLinkRestClientImplHubInfo extends ServiceHubInfo {

    public IHttpLinkRestClientImplHubInfo() {
        this.group = HttpLinkRestClient.class;
        this.impl = HttpLinkRestClientImpl.class;
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}

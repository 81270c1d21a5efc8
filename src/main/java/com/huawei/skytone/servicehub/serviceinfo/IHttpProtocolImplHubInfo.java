/*
 * Pairs the IHttpProtocol group with IHttpProtocolImpl in a ServiceHubInfo constructor, flagging
 * it as a singleton with isSingleton true and naming DefaultHubCreator as the creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.IHttpProtocol;
import com.huawei.hms.network.networkkit.api.IHttpProtocolImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class IHttpProtocolImplHubInfo extends ServiceHubInfo {

    public IHttpProtocolImplHubInfo() {
        this.group = IHttpProtocol.class;
        this.impl = IHttpProtocolImpl.class;
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}

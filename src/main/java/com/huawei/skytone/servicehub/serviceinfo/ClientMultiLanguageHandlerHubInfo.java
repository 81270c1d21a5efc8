/*
 * Registers ClientMultiLanguageHandler as one of the ParametersHandler implementations, built by
 * DefaultHubCreator with the singleton flag left false.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ClientMultiLanguageHandler;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * clientMultiLanguage 配置handler
 *
 */
public class ClientMultiLanguageHandlerHubInfo extends ServiceHubInfo {
    public ClientMultiLanguageHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = ClientMultiLanguageHandler.class;
        // DefaultHubCreator is also HubService's default creator, so no custom factory is
        // involved.
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}

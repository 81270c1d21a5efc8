/*
 * Registers CloseRoamingNotifyStyleHandler under the ParametersHandler group, created by
 * DefaultHubCreator and not marked singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.CloseRoamingNotifyStyleHandler;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 关闭漫游通知样式设置接口
 *
 */
public class CloseRoamingNotifyStyleHandlerHubInfo extends ServiceHubInfo {
    public CloseRoamingNotifyStyleHandlerHubInfo() {
        // This is the same group used by AutoCloseRoamingConfigHandler and the other configuration
        // handlers.
        this.group = ParametersHandler.class;
        this.impl = CloseRoamingNotifyStyleHandler.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}

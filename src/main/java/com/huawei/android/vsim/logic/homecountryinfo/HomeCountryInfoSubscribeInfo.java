/*
 * Registers the two handlers that refresh the home-country-info cache: one for the init-completed
 * event and one for the network-connect event. The service annotation names this class as its
 * subscription info.
 */
package com.huawei.android.vsim.logic.homecountryinfo;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;
import com.huawei.skytone.service.dispatcher.NetworkConnectEvent;

/**
 * home country info subscribe info
 *
 */
public class HomeCountryInfoSubscribeInfo extends SubscribeInfo {
    public HomeCountryInfoSubscribeInfo() {
        register(InitCompletedEvent.class, HomeCountryInfoInitCompleteEventHandler.class);
        register(NetworkConnectEvent.class, HomeCountryInfoNetworkConnectEventHandler.class);
    }
}

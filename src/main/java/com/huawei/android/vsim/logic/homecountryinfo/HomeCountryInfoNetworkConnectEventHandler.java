/*
 * Handles the network-connect event by logging it and asking the shared home-country-info cache
 * singleton to update. It passes the same argument as the init-completed handler, so a reconnect
 * refreshes the cache just as startup does.
 */
package com.huawei.android.vsim.logic.homecountryinfo;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.dispatcher.NetworkConnectEvent;

/**
 * scenario: Network Connect event handle
 *
 */
public class HomeCountryInfoNetworkConnectEventHandler implements EventHandler<NetworkConnectEvent> {
    private static final String TAG = "HomeCountryInfoNetworkConnectEventHandler";

    /**
     * event handler
     *
     * @param event Network Connect event
     */
    @Override
    public void handle(NetworkConnectEvent event) {
        Logger.i(TAG, "Begin handle NetworkConnect event.");
        QueryHomeCountryInfoCache.getInstance().update(15);
    }
}

/*
 * Handles the init-completed event by logging it and asking the shared home-country-info cache to
 * update. The network-connect handler makes the same update call with the same argument, so both
 * triggers refresh the cache identically.
 */
package com.huawei.android.vsim.logic.homecountryinfo;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;

/**
 * scenario: InitComplete event handle
 *
 */
public class HomeCountryInfoInitCompleteEventHandler implements EventHandler<InitCompletedEvent> {
    private static final String TAG = "HomeCountryInfoInitCompleteEventHandler";

    /**
     * event handler
     *
     * @param event InitComplete event
     */
    @Override
    public void handle(InitCompletedEvent event) {
        Logger.i(TAG, "Begin handle InitComplete event.");
        QueryHomeCountryInfoCache.getInstance().update(15);
    }
}

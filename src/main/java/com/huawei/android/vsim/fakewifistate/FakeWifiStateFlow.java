/*
 * Turns four framework event ids into FakeWifiEvents for the state manager singleton, which
 * handles them on its own executor.
 */
package com.huawei.android.vsim.fakewifistate;

import android.os.Bundle;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.service.vsim.VSimCoreService;

@Bean(age = 60)
public class FakeWifiStateFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "FakeWifiStateFlow";

    @Override
    @OnEvent({ 0, 2, 57, 31 })
    public void handleEvent(int eventId, Bundle bundle) {
        LogX.i(TAG, "handle event " + eventId);

        // Event 0 carries no on/off flag of its own. The current VSIM status is read instead: 203
        // or 204 counts as enabled, anything else as disabled.
        if (eventId == 0) {
            int vSimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
            if (vSimStatus == 203 || vSimStatus == 204) {
                FakeWifiStateManager.instance().handleEvent(FakeWifiEvent.VSIM_ENABLED);
            } else {
                FakeWifiStateManager.instance().handleEvent(FakeWifiEvent.VSIM_DISABLED);
            }
        } else if (eventId == 2) {
            // Event 2 becomes CONNECTED, 57 becomes DISCONNECTED and 31 becomes
            // SERVER_RSP_SUCCESS; these four ids are the ones listed in @OnEvent.
            FakeWifiStateManager.instance().handleEvent(FakeWifiEvent.CONNECTED);
        } else if (eventId == 57) {
            FakeWifiStateManager.instance().handleEvent(FakeWifiEvent.DISCONNECTED);
        } else if (eventId == 31) {
            FakeWifiStateManager.instance().handleEvent(FakeWifiEvent.SERVER_RSP_SUCCESS);
        } else {
            LogX.i(TAG, "no event match " + eventId);
        }
    }
}

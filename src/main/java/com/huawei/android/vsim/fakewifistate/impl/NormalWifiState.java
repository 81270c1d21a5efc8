/*
 * Holds a non-public hotspot that passed detection (state ID 5). It only watches for lost
 * connectivity. A CONNECTED event rechecks the system wifi, and a disconnect or vsim disable
 * returns to UNKNOWN_STATE. Every other event, START_DETECT included, is ignored without logging.
 */
package com.huawei.android.vsim.fakewifistate.impl;

import com.huawei.android.vsim.fakewifistate.FakeWifiEvent;
import com.huawei.android.vsim.fakewifistate.FakeWifiState;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateData;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateManager;
import com.huawei.android.vsim.fakewifistate.StateContext;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.service.sysapi.SysApiService;

/**
 * 非公共热点可用状态
 *
 */
public class NormalWifiState extends FakeWifiState {
    @Override
    public int getID() {
        return 5;
    }

    @Override
    public String getName() {
        return "NORMAL_WIFI_STATE";
    }

    @Override
    public void handleEvent(StateContext context, FakeWifiEvent event, FakeWifiStateData data) {
        LogX.i("FakeWifiState", getName() + " handle FakeWifiEvent: " + event);

        switch (event) {
            case CONNECTED:
                // The event alone does not change the state. It changes only when the system
                // reports wifi as not connected.
                if (!Hive.INST.route(SysApiService.class).isWifiConnected()) {
                    context.setState(FakeWifiStateManager.UNKNOWN_STATE, data);
                }
                break;

            case DISCONNECTED:
            case VSIM_DISABLED:
                context.setState(FakeWifiStateManager.UNKNOWN_STATE, data);
                break;
            default:
        }
    }
}

/*
 * Marks a hotspot whose non-public detection failed (state ID 6), reached from
 * NonPublicWifiDetectState on NON_PUBLIC_DETECT_FAIL. It moves to NORMAL_WIFI_STATE when the
 * inherited wifi-detect check reports a connection. It returns to UNKNOWN_STATE when the system
 * wifi is down or vsim is disabled.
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

public class ExceptionWifiState extends FakeWifiState {
    @Override
    public int getID() {
        return 6;
    }

    @Override
    public String getName() {
        return "EXCEPTION_WIFI_STATE";
    }

    @Override
    public void handleEvent(StateContext context, FakeWifiEvent event, FakeWifiStateData data) {
        LogX.i("FakeWifiState", getName() + " handle FakeWifiEvent: " + event);

        switch (event) {
            case CONNECTED:
            case VSIM_ENABLED:
                // The two checks below are not exclusive. If both hold, setState runs twice and
                // WIFI_NORMAL_STATE is the last state set.
                if (!Hive.INST.route(SysApiService.class).isWifiConnected()) {
                    context.setState(FakeWifiStateManager.UNKNOWN_STATE, data);
                }

                if (isWifiDetectConnected()) {
                    context.setState(FakeWifiStateManager.WIFI_NORMAL_STATE, data);
                }
                break;
            case DISCONNECTED:
            case VSIM_DISABLED:
                context.setState(FakeWifiStateManager.UNKNOWN_STATE, data);
                break;
            // Any other event leaves the state unchanged and is not logged.
            default:
                break;
        }
    }
}

/*
 * Holds a hotspot that passed authorization (state ID 2). FakeWifiUnknownState.shouldRecover
 * requires this value as the stored auth status. The state reacts only to losing wifi or vsim,
 * falling back to UNKNOWN_STATE, and logs any other event as wrong.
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
 * Wifi热点已鉴权待机状态
 *
 */
public class FakeWifiAuthorizedState extends FakeWifiState {
    @Override
    public int getID() {
        return 2;
    }

    @Override
    public String getName() {
        return "AUTHORIZED_STATE";
    }

    @Override
    public void handleEvent(StateContext context, FakeWifiEvent event, FakeWifiStateData data) {
        LogX.i("FakeWifiState", getName() + " handle FakeWifiEvent: " + event);

        switch (event) {
            case DISCONNECTED:
            case VSIM_DISABLED:
                // The time is stamped on leaving so FakeWifiUnknownState can later measure how
                // long ago this hotspot was authorized and compare that with the configured valid
                // time.
                data.setTs(System.currentTimeMillis());
                context.setState(FakeWifiStateManager.UNKNOWN_STATE, data);
                break;

            case CONNECTED:
                // CONNECTED is only a trigger. The system wifi state is queried again, and the
                // state changes, with a fresh stamp, only if wifi is actually down.
                if (!Hive.INST.route(SysApiService.class).isWifiConnected()) {
                    data.setTs(System.currentTimeMillis());
                    context.setState(FakeWifiStateManager.UNKNOWN_STATE, data);
                }
                break;

            default:
                LogX.w("FakeWifiState", getName() + " wrong event code " + event);
                break;
        }
    }
}

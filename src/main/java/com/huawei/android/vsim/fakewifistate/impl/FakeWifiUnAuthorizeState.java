/*
 * Holds a hotspot not yet authorized (state ID 4), entered from FakeWifiAuthorizingState when a
 * probe returns HTTP 302. A server success or an OK probe goes through the inherited
 * handleServerRspOKEvent. Loss of wifi or vsim stamps the time and returns to UNKNOWN_STATE, and
 * other events are logged as wrong.
 */
package com.huawei.android.vsim.fakewifistate.impl;

import com.huawei.android.vsim.fakewifistate.FakeWifiEvent;
import com.huawei.android.vsim.fakewifistate.FakeWifiState;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateData;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateManager;
import com.huawei.android.vsim.fakewifistate.StateContext;
import com.huawei.skytone.base.log.LogX;

/**
 * Wifi热点未获取鉴权状态
 *
 */
public class FakeWifiUnAuthorizeState extends FakeWifiState {
    @Override
    public int getID() {
        return 4;
    }

    @Override
    public String getName() {
        return "UN_AUTHORIZE_STATE";
    }

    @Override
    public void handleEvent(StateContext context, FakeWifiEvent event, FakeWifiStateData data) {
        LogX.i("FakeWifiState", getName() + " handle FakeWifiEvent: " + event);

        switch (event) {
            case SERVER_RSP_SUCCESS:
            case DETECT_HTTP_OK:
                handleServerRspOKEvent(context, data);
                break;

            case DISCONNECTED:
            case VSIM_DISABLED:
                // The stamp gives the stored entry a time that FakeWifiUnknownState.shouldRecover
                // compares with the valid time.
                data.setTs(System.currentTimeMillis());
                context.setState(FakeWifiStateManager.UNKNOWN_STATE, data);
                break;

            default:
                LogX.w("FakeWifiState", getName() + " wrong event code " + event);
                break;
        }
    }
}

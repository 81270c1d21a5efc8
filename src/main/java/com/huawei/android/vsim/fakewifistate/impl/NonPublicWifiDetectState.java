/*
 * Checks whether a non-public hotspot actually reaches the network (state ID 7). START_DETECT runs
 * doDetect directly inside handleEvent. doDetect raises NON_PUBLIC_DETECT_SUCCESS or
 * NON_PUBLIC_DETECT_FAIL through FakeWifiStateManager, and this state maps those to
 * WIFI_NORMAL_STATE or WIFI_EXCEPTION_STATE. A disconnect, a vsim disable, or a CONNECTED event
 * with the system wifi down returns to UNKNOWN_STATE.
 */
package com.huawei.android.vsim.fakewifistate.impl;

import android.text.TextUtils;

import com.huawei.android.vsim.fakewifistate.FakeWifiEvent;
import com.huawei.android.vsim.fakewifistate.FakeWifiState;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateData;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateManager;
import com.huawei.android.vsim.fakewifistate.StateContext;
import com.huawei.android.vsim.qos.ConnectCollector;
import com.huawei.android.vsim.qos.QosCollectExecutor;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.service.sysapi.SysApiService;

import java.util.List;

public class NonPublicWifiDetectState extends FakeWifiState {
    @Override
    public int getID() {
        return 7;
    }

    @Override
    public String getName() {
        return "NON_PUBLIC_WIFI_DETECT_STATE";
    }

    @Override
    public void handleEvent(StateContext context, FakeWifiEvent event, FakeWifiStateData data) {
        LogX.i("FakeWifiState", getName() + " handle FakeWifiEvent: " + event);

        switch (event) {
            case CONNECTED:
                if (!Hive.INST.route(SysApiService.class).isWifiConnected()) {
                    context.setState(FakeWifiStateManager.UNKNOWN_STATE, data);
                }
                break;
            case DISCONNECTED:
            case VSIM_DISABLED:
                context.setState(FakeWifiStateManager.UNKNOWN_STATE, data);
                break;
            case START_DETECT:
                LogX.d("FakeWifiState", "do wifi detect");
                doDetect();
                break;
            case NON_PUBLIC_DETECT_SUCCESS:
                context.setState(FakeWifiStateManager.WIFI_NORMAL_STATE, data);
                break;
            case NON_PUBLIC_DETECT_FAIL:
                context.setState(FakeWifiStateManager.WIFI_EXCEPTION_STATE, data);
                break;
            default:
                break;
        }
    }

    /**
     * Waits on each collected promise in turn for up to 40000 ms, so three slow promises can block
     * for up to 120 s. An empty result cancels its promise, and any non-empty result with code 0
     * marks the wifi as connected. An empty list leaves the flag false and raises the fail event.
     */
    private void doDetect() {
        ConnectCollector connectCollector = new ConnectCollector(new QosCollectExecutor());
        List<Promise<String>> connectList = connectCollector.collect();
        boolean wifiConnected = false;

        for (Promise<String> promise : connectList) {
            Promise.Result<String> result = promise.result(40000L);
            if (TextUtils.isEmpty(result.getResult())) {
                promise.cancel(false);
            } else {
                if (!wifiConnected && result.getCode() == 0) {
                    wifiConnected = true;
                }
            }
        }

        LogX.d("FakeWifiState", "wifi connect: " + wifiConnected);
        if (wifiConnected) {
            FakeWifiStateManager.instance().handleEvent(FakeWifiEvent.NON_PUBLIC_DETECT_SUCCESS);
        } else {
            FakeWifiStateManager.instance().handleEvent(FakeWifiEvent.NON_PUBLIC_DETECT_FAIL);
        }
    }
}

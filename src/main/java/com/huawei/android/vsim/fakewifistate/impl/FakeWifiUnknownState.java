/*
 * Fallback state (ID 1) that the other states return to, and that decides where a connection goes.
 * On CONNECTED or a vsim change, recoverState compares the current BSSID with the stored data. A
 * non-public hotspot goes to WIFI_DETECT_STATE, and a previously authorized hotspot still within
 * its valid time goes straight to WIFI_AUTHORIZED_STATE. Anything else moves to
 * WIFI_AUTHORIZING_STATE with a fresh probe. Each probing branch sets the new state before raising
 * START_DETECT, because this state's own handleEvent only logs that event.
 */
package com.huawei.android.vsim.fakewifistate.impl;

import android.text.TextUtils;
import android.util.Pair;

import com.huawei.android.vsim.fakewifistate.FakeWifiEvent;
import com.huawei.android.vsim.fakewifistate.FakeWifiState;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateData;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateManager;
import com.huawei.android.vsim.fakewifistate.StateContext;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimCoreService;

/**
 * Wifi热点未知状态
 *
 */
public class FakeWifiUnknownState extends FakeWifiState {
    @Override
    public int getID() {
        return 1;
    }

    @Override
    public String getName() {
        return "UNKNOWN_STATE";
    }

    @Override
    public void handleEvent(StateContext context, FakeWifiEvent event, FakeWifiStateData data) {
        LogX.i("FakeWifiState", getName() + " handle FakeWifiEvent: " + event);

        switch (event) {
            case SERVER_RSP_SUCCESS:
                handleServerRspOKEvent(context, data);
                break;

            case CONNECTED:
            case VSIM_ENABLED:
            case VSIM_DISABLED:
                recoverState(context, data);
                break;

            default:
                LogX.w("FakeWifiState", getName() + " other event code " + event);
                break;
        }
    }

    /**
     * Nothing changes unless wifi is connected and vsim status is 203 or 204. Otherwise the state
     * stays unknown until the next event.
     */
    private void recoverState(StateContext context, FakeWifiStateData data) {
        LogX.d("FakeWifiState", "recoverState stored state: " + data.getStatus());
        Pair<Boolean, String> pair = getCurrentWifiBssid();
        int vsimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();

        // Counts as changed only when the stored and current BSSID are both non-empty and differ.
        // An empty value on either side is never treated as a change.
        boolean bssidChanged = false;
        if (!TextUtils.isEmpty(data.getBssId()) && !TextUtils.isEmpty(pair.second)
            && !data.getBssId().equals(pair.second)) {
            bssidChanged = true;
        }

        // 204 and 203 are the vsim slave states
        if (Hive.INST.route(SysApiService.class).isWifiConnected()
            && (vsimStatus == 204 || vsimStatus == 203)) {
            // A false flag from getCurrentWifiBssid with a non-empty BSSID takes the non-public
            // path. On a changed BSSID, the stored auth status is reset to UNKNOWN_STATE's ID 1
            // and the new BSSID saved, so the old hotspot's authorized result is not reused later.
            if (!pair.first && !StringUtils.isEmpty(pair.second)) {
                LogX.d("FakeWifiState", "not public wifi");

                if (bssidChanged) {
                    data.setAuthStatus(FakeWifiStateManager.UNKNOWN_STATE.getID());
                    data.setBssId(pair.second);
                }

                context.setState(FakeWifiStateManager.WIFI_DETECT_STATE, data);
                FakeWifiStateManager.instance().handleEvent(FakeWifiEvent.START_DETECT);
            } else {
                if (shouldRecover(pair.second, data.getBssId(), data.getTs(), data.getAuthStatus())) {
                    context.setState(FakeWifiStateManager.WIFI_AUTHORIZED_STATE, data);
                } else {
                    // The stored entry is rebound to the current BSSID and the current time before
                    // probing starts.
                    data.update(pair.second, System.currentTimeMillis());
                    startDetect(context, data);
                }
            }
        } else {
            LogX.d("FakeWifiState", "wifi not connect or vsim not in slave state.");
        }
    }

    /**
     * Recovery needs every check to pass: a non-empty current BSSID equal to the stored one, a
     * stored auth status of 2, and a stamp younger than the configured valid time. For example,
     * with a valid time of 3600 s (3600000 ms), a stamp 1800000 ms old recovers, while one exactly
     * 3600000 ms old does not, because the test is >=.
     */
    private boolean shouldRecover(String bssId, String storedBssId, long ts, int authStatus) {
        if (TextUtils.isEmpty(bssId)) {
            LogX.i("FakeWifiState", "bssid is null, do NOT recover");
            return false;
        }

        if (!bssId.equals(storedBssId)) {
            LogX.i("FakeWifiState", "bssid is different, do NOT recover");
            return false;
        }

        // 2 is the id of the authorized state
        if (authStatus != 2) {
            LogX.i("FakeWifiState", "last auth is not connect, do NOT recover");
            return false;
        }

        long validTime = VSimSpManager.getInstance().getConnectedWifiSpotValidTime() * 1000L;
        if (System.currentTimeMillis() - ts >= validTime) {
            LogX.i("FakeWifiState", "connect more than " + validTime + ", do NOT recover");
            return false;
        }

        LogX.d("FakeWifiState", "recover");
        return true;
    }

    /**
     * Wifi is checked again here. When it is connected, the switch to WIFI_AUTHORIZING_STATE comes
     * before START_DETECT, so that state schedules the first probe.
     */
    private void startDetect(StateContext context, FakeWifiStateData data) {
        if (!Hive.INST.route(SysApiService.class).isWifiConnected()) {
            LogX.e("FakeWifiState", "wifi not connect, do not detect");
        } else {
            LogX.i("FakeWifiState", "start detect");
            context.setState(FakeWifiStateManager.WIFI_AUTHORIZING_STATE, data);
            FakeWifiStateManager.instance().handleEvent(FakeWifiEvent.START_DETECT);
        }
    }
}

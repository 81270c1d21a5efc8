/*
 * Base class for the states of the network state machine: subclasses react to events in
 * handleEvent and use the shared helpers here. preCheck resets to the init state when the reported
 * VSim status or the Wi-Fi switch means the network should not be tracked. adjustState moves to
 * connect when mobile data is up. handleDisconnectEvent either goes straight to disconnect or
 * enters unstable and arms a timer whose alarm posts UNSTABLE_TIMEOUT back to the manager.
 */
package com.huawei.android.vsim.networkstate;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.service.vsimcore.VSimRoutable;
import com.huawei.skytone.framework.utils.NetworkUtils;

public abstract class NetworkState {
    /**
     * The alarm posts an event instead of calling handleEvent directly, so the timeout goes
     * through the same manager queue as every other event.
     */
    private final VSimCommonTimer.OnVSimAlarmListener timeoutListener = new VSimCommonTimer.OnVSimAlarmListener() {
        @Override
        public void onAlarm() {
            LogX.d("NetworkState", "handler timeout");
            NetworkStateManager.getInstance().postEvent(NetworkEvent.UNSTABLE_TIMEOUT);
        }
    };

    public abstract void handleEvent(StateContext stateContext, NetworkEvent networkEvent);

    public abstract int getStateCode();

    public abstract String getStateName();

    /**
     * Returns true when it has already moved the machine to the init state and the caller should
     * stop. It returns false only when the status is 203 or 204 and the Wi-Fi switch is off,
     * meaning the event should be processed.
     */
    protected boolean preCheck(StateContext context, NetworkEvent event) {
        LogX.d("NetworkState", "preCheck event: " + event);
        int statusCode = RoutableManager.getInst().route(VSimRoutable.class).getService().getVSimStatus();
        // only the slave normal (203) and slave limit (204) states are tracked here
        if (statusCode != 203 && statusCode != 204) {
            LogX.i("NetworkState", "non slave normal or limit state, set to init state");
            context.changeState(NetworkStateManager.initState);
            return true;
        } else if (!NetworkUtils.isWifiSwitchOn()) {
            return false;
        } else {
            LogX.i("NetworkState", "wifi on, change to init state");
            context.changeState(NetworkStateManager.initState);
            return true;
        }
    }

    protected void adjustState(StateContext context, NetworkEvent event) {
        LogX.d("NetworkState", "adjustState event: " + event);
        if (NetworkUtils.isMobileConnected()) {
            LogX.i("NetworkState", "mobile connected, change to connect state");
            context.changeState(NetworkStateManager.connectState);
            return;
        }
        handleDisconnectEvent(context);
    }

    protected void handleDisconnectEvent(StateContext context) {
        LogX.d("NetworkState", "handleDisconnectEvent");
        // The stored setting is in seconds; for example, 30 becomes 30000 ms. Zero or a negative
        // value skips the unstable phase.
        long timeout = ((long) VSimSpManager.getInstance().getDisconnectUnstableTimeout()) * 1000;
        if (timeout <= 0) {
            LogX.i("NetworkState", "timeout is invalid, change to disconnect state");
            context.changeState(NetworkStateManager.disconnectState);
            return;
        }
        context.changeState(NetworkStateManager.unstableState);
        // The alarm later posts UNSTABLE_TIMEOUT, which only NetUnstableState acts on; the other
        // states just log it as a wrong event.
        VSimCommonTimer.getInstance().requestAlarmManagerTimer(1, timeout, "NetworkState", this.timeoutListener, "slave_network_disconnect_ACTION");
    }
}

/*
 * Singleton that owns the current network state and runs each posted event through submit on its
 * ThreadExecutor instead of on the caller's thread. The four state objects are shared static
 * instances, compared by identity in StateContext. States switch through StateContext.changeState,
 * which calls setState, which reports the new state code to the VSim routable service before
 * storing it.
 */
package com.huawei.android.vsim.networkstate;

import com.huawei.android.vsim.networkstate.impl.NetConnectState;
import com.huawei.android.vsim.networkstate.impl.NetDisconnectState;
import com.huawei.android.vsim.networkstate.impl.NetInitState;
import com.huawei.android.vsim.networkstate.impl.NetUnstableState;
import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.service.vsimcore.VSimRoutable;

public class NetworkStateManager extends ThreadExecutor {
    public static final NetworkState initState = new NetInitState();
    public static final NetworkState connectState = new NetConnectState();
    public static final NetworkState unstableState = new NetUnstableState();
    public static final NetworkState disconnectState = new NetDisconnectState();
    private static volatile NetworkStateManager INSTANCE = new NetworkStateManager();
    /**
     * Volatile so that getState and getStatus callers on other threads see the latest state; it
     * starts as the init state.
     */
    private volatile NetworkState state = initState;
    private final StateContext context = new StateContext(this);

    private NetworkStateManager() {
        super(1, 1);
    }

    public static NetworkStateManager getInstance() {
        return INSTANCE;
    }

    public NetworkState getState() {
        LogX.d("NetworkStateManager", "getState: " + this.state.getStateName());
        return this.state;
    }

    public int getStatus() {
        int status = this.state.getStateCode();
        LogX.d("NetworkStateManager", "getStatus: " + status);
        return status;
    }

    public void setState(NetworkState newState) {
        LogX.d("NetworkStateManager", "setState: " + newState.getStateName());
        // Listeners are notified before the field is updated, so a listener that calls getState
        // during notification would still see the old state.
        RoutableManager.getInst().route(VSimRoutable.class).notifyNetworkStateChanged(newState.getStateCode());
        this.state = newState;
    }

    /**
     * The event is applied to whichever state is current when the task runs, not when it was
     * posted.
     */
    public void postEvent(final NetworkEvent event) {
        submit(new Runnable() {
            @Override
            public void run() {
                NetworkStateManager.this.state.handleEvent(NetworkStateManager.this.context, event);
            }
        });
    }
}

/*
 * Runs the virtual-SIM state machine while airplane mode is on. handleEvent reacts only to leaving
 * airplane mode and to slave-card deletion; it logs and ignores every other event. On exit,
 * handleExitAirplaneMode picks the next state from getOldState. It either re-runs initialisation,
 * restores the old state, or forces a master re-registration synced to the current VSim
 * subscription id.
 */
package com.huawei.android.vsim.state.impl;

import android.os.Bundle;

import com.huawei.android.vsim.core.State;
import com.huawei.android.vsim.core.StateContext;
import com.huawei.android.vsim.core.StateManager;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.ap.ApProxyService;

public class AirplaneState extends State {
    private static final String TAG = "AirplaneState";

    @Override
    public Bundle handleEvent(StateContext context, Event event) {
        // Only DELETE_SLAVE returns a bundle, carrying the delete result under "success"; the
        // other branches fall through to return null.
        switch (event.getType()) {
            case EXIT_AIRPLANE_MODE:
                handleExitAirplaneMode(context);
                break;
            case DELETE_SLAVE:
                Bundle bundle = new Bundle();
                boolean result = VSimManager.getInstance().deleteSlaveVSim();
                bundle.putBoolean("success", result);
                return bundle;
            default:
                LogX.d(TAG, "no type matched." + event.getType());
                break;
        }
        return null;
    }

    private void handleExitAirplaneMode(StateContext context) {
        LogX.i(TAG, "handleExitAirplaneMode enter. ");
        State oldState = getOldState();
        // airplane old is uninited
        if (oldState == StateManager.UNKNOWN_STATE) {
            LogX.i(TAG, "old status: UNKNOWN_STATE. ");
            context.setState(oldState);
            VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.INIT, null));
        } else if (oldState != StateManager.INACTIVE_STATE && oldState != StateManager.CLOSED_STATE) {
            LogX.i(TAG, "syncVSimState. ");
            VSimManager.getInstance().deleteSlaveVSim();
            context.setState(StateManager.MASTER_REGISTER_STATE);
            int vSimSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
            syncVSimState(context, vSimSubId, true, 1);
        } else {
            LogX.i(TAG, "old status: INACTIVE_STATE or CLOSED_STATE. ");
            context.setState(oldState);
        }
    }

    @Override
    public int getVSimStatus() {
        return 105;
    }

    @Override
    public String getName() {
        return TAG;
    }
}

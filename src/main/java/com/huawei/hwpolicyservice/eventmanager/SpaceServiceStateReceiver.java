/*
 * Fires registered events when a space service state broadcast carries a "state" extra equal to
 * the "state" in an event's data. start creates a MyReceiver and registers it with
 * BroadcastDispatcher for the state action; stop unregisters that same instance and clears it. The
 * handler checks the intent, its action and its state extra before matchAndTrigger compares the
 * state with every registered event.
 */
package com.huawei.hwpolicyservice.eventmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.huawei.hwpolicyservice.BroadcastDispatcher;
import com.huawei.hwpolicyservice.receiver.BaseHwPolicyReceiver;
import com.huawei.hwpolicyservice.utils.NamedValues;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.List;

class SpaceServiceStateReceiver extends EventReceiver {
    private static final String TAG = "SkytonePolicyService, SpaceServiceStateReceiver";
    private static final String SPACE_SERVICE_STATE_ACTION =
            "com.huawei.hwpolicyservice.action.SPACE_SERVICE_STATE";
    /**
     * The same key names the intent extra and the value in each registered event's data.
     */
    private static final String STATE_KEY = "state";
    static final String TYPE = "spaceServiceState";
    /**
     * Assigned by start and nulled by stop, which passes this same instance to unregister.
     */
    private MyReceiver mReceiver = null;

    public SpaceServiceStateReceiver() {
    }

    /**
     * Register the space service state broadcast handler.
     */
    @Override
    void start() {
        Logger.i(TAG, "SpaceServiceState event start");
        mReceiver = new MyReceiver();
        BroadcastDispatcher.instance().register(mReceiver, SPACE_SERVICE_STATE_ACTION);
    }

    /**
     * Unregister the space service state broadcast handler.
     */
    @Override
    void stop() {
        Logger.i(TAG, "SpaceServiceState event stop");
        BroadcastDispatcher.instance().unregister(mReceiver, SPACE_SERVICE_STATE_ACTION);
        mReceiver = null;
    }

    /**
     * Get the event type this event Receiver handled.
     *
     * @return The event type
     */
    @Override
    public String getType() {
        return TYPE;
    }

    public class MyReceiver implements BroadcastDispatcher.BroadcastHandler {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Logger.e(TAG, "Empty intent");
                return;
            }
            Logger.i(TAG, "SpaceServiceStateReceiver event received: " + intent.getAction());
            String action = intent.getAction();
            // Only this exact action passes. A null action is rejected before equals is called.
            if (action == null || !action.equals(SPACE_SERVICE_STATE_ACTION)) {
                Logger.e(TAG, "Unknown action, in SpaceServiceStateReceiver");
                return;
            }
            String state = intent.getStringExtra(STATE_KEY);
            if (state == null) {
                Logger.e(TAG, "No state found in SpaceServiceStateReceiver");
                return;
            }
            matchAndTrigger(state);
        }
    }

    private void matchAndTrigger(String state) {
        EventManager.EventClient client = getClient();
        List<EventData> events = getEvents();
        // A missing client or event list is logged and the broadcast dropped.
        if (client == null || events == null) {
            Logger.e(TAG, "Internal error, client or events missing");
            return;
        }
        for (EventData event : events) {
            NamedValues namedValues = event.getData();
            String eventState = namedValues.getString(STATE_KEY);
            // An event without a state in its data can never match, so it is skipped.
            if (eventState == null) {
                Logger.e(TAG, "state is not set for SpaceServiceStateReceiver, ignore");
                continue;
            }
            // For example, state "active" fires every event whose data state is "active" and
            // leaves the others alone. The comparison is exact and case-sensitive.
            if (eventState.equals(state)) {
                Logger.i(TAG, "SpaceServiceStateReceiver event triggered:" + eventState);
                // A fresh PolicyExtraValues is built per event. Unlike the other receivers, no
                // runtime data is added.
                PolicyExtraValues extras = new PolicyExtraValues(event.getExtra());
                client.newEvent(extras);
            }
        }
    }

    @Keep
    public static class OutReceiver extends BaseHwPolicyReceiver {
    }
}

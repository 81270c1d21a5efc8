package com.huawei.android.vsim.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Receiver base of the older vsim classes: a broadcast without an action is dropped, any other one is
 * handed on with its action.
 */
public abstract class SafeBroadcastReceiver extends com.huawei.hicloud.base.secure.SafeBroadcastReceiver {
    /**
     * The base class hands over each broadcast here. Intents without an action stop at this point,
     * so onReceiveAction never gets a null action.
     */
    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        onReceiveAction(context, intent, action);
    }

    /**
     * action is always non-null here, so implementations can switch on it without a null check.
     */
    protected abstract void onReceiveAction(Context context, Intent intent, String action);
}

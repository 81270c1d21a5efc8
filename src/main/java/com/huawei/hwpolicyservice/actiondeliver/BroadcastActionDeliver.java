/*
 * Sends the Android broadcast described by a "sendBroadcast" action body. deliver takes the
 * Context stored under "serviceContext" in the extra values, builds the Intent from the body's
 * data with buildIntent inherited from IntentActionDeliver, and sends it with or without a
 * receiver permission according to the body's "permission" value. It returns false at the first
 * missing piece and true once the broadcast has been handed to the Context.
 */
package com.huawei.hwpolicyservice.actiondeliver;

import android.content.Context;
import android.content.Intent;

import com.huawei.hwpolicyservice.utils.NamedValues;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Broadcast deliver
 *
 */
class BroadcastActionDeliver extends IntentActionDeliver {
    private static final String TAG = "SkytonePolicyService, BroadcastActionDeliver";

    /**
     * Action type value
     */
    static final String TYPE = "sendBroadcast";

    /**
     * Sub-action data of "sendBroadcast"
     */
    private ActionBody data;

    /**
     * Constructor
     *
     * @param data
     *            Action data
     */
    public BroadcastActionDeliver(ActionBody data) {
        this.data = data;
    }

    /**
     * Begin delivering broadcast
     *
     * @param extra
     *            Extra information
     *
     * @return true if success, otherwise false
     */
    @Override
    public boolean deliver(PolicyExtraValues extra) {

        Logger.i(TAG, "BroadcastActionDeliver starts");
        if (extra == null || data == null) {
            Logger.e(TAG, "Internal error, BroadcastActionDeliver null parameter");
            return false;
        }

        NamedValues values = data.getData();

        // instanceof also rejects null, so a missing entry or one of another type returns false
        // instead of failing at the cast.
        Object objContext = extra.get("serviceContext");
        if (objContext == null || !(objContext instanceof Context)) {
            Logger.e(TAG, "Miss context, before sendBroadcast");
            return false;
        }

        Context context = (Context) objContext;

        // A null Intent from the inherited builder stops delivery before anything is sent.
        Intent intent = buildIntent(values);
        if (intent == null) {
            Logger.e(TAG, "buildIntent error");
            return false;
        }

        // An absent or empty permission sends unrestricted; otherwise only receivers holding that
        // permission get the Intent.
        String permission = values.getString("permission");
        if (permission == null || permission.isEmpty()) {
            Logger.d(TAG, "sendBroadcast without permission:" + intent);
            context.sendBroadcast(intent);
        } else {
            Logger.d(TAG, "sendBroadcast with permission: " + permission);
            Logger.d(TAG, "sendBroadcast intent: " + intent);

            context.sendBroadcast(intent, permission);
        }

        // True means the Intent was passed to the system, not that any receiver got it.
        return true;
    }

}

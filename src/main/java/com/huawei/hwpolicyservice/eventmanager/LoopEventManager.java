package com.huawei.hwpolicyservice.eventmanager;

import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Forwards in-process loop trigger requests to the registered
 * LoopEventReceiver.
 */
public class LoopEventManager {
    private static final String TAG = "SkytonePolicyService, LoopEventManager";

    /**
     * Only one receiver is held at a time. A later setReceiver replaces the earlier one, and null
     * clears it.
     */
    private static LoopEventReceiver receiver;

    static void setReceiver(LoopEventReceiver r) {
        synchronized (LoopEventManager.class) {
            receiver = r;
        }
    }

    /**
     * Entry to trigger loop event in process level
     *
     * @param service Service name
     * @param index   index for loop trigger need
     * @param extras  Extra data for this operate
     */
    public static void trigger(String service, int index, PolicyExtraValues extras) {
        // The receiver is read under the lock, and the call runs outside it, so a slow trigger
        // never blocks setReceiver.
        LoopEventReceiver r = null;
        synchronized (LoopEventManager.class) {
            r = receiver;
        }
        if (r == null) {
            Logger.e(TAG, "Received loop trigger request, while there is no receiver");
            return;
        }
        Logger.d(TAG, "Try to trigger loop event:" + service + "," + index);
        r.trigger(service, index, extras);
    }
}

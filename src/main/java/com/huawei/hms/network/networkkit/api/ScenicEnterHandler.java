package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Scenic enter handler of ScenicServiceImpl: takes the scenic events ({@link ScenicEvent}) that
 * ScenicEventHandler hands to ScenicService.handleEvent. The event of this version carries no scenic
 * spot and the scenic notify policy has no parameters (see {@link ScenicNotifyPolicyParamHandler}), so there is no spot to keep in
 * {@link ScenicEnterCache}: the event is only logged.
 */
public class ScenicEnterHandler {
    private static final String TAG = "ScenicEnterHandler";

    /**
     * Handles one scenic event.
     *
     * @param event the scenic event, may be null
     */
    public void handleEvent(ScenicEvent event) {
        if (event == null) {
            Logger.i(TAG, "scenic event is null");
            return;
        }
        Logger.d(TAG, "scenic event received, no scenic spot carried");
    }
}

/*
 * Fallback ScenicService that does no work: each call logs a warning naming the method, the name
 * query returns null, and events are only logged, never handled.
 */
package com.huawei.skytone.service.empty;

import com.huawei.hms.network.networkkit.api.ScenicEvent;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.api.scenic.ScenicService;

public class ScenicServiceEmpty implements ScenicService {

    private static final String TAG = "ScenicServiceEmpty";

    @Override
    public String getCurrentEnterScenicName() {
        Logger.w(TAG, "getCurrentEnterScenicName is no implement");
        return null;
    }

    @Override
    public void handleEvent(ScenicEvent event) {
        Logger.w(TAG, "handleEvent is no implement, event=" + event);
    }
}

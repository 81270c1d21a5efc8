package com.huawei.hms.network.networkkit.api;

import android.os.Bundle;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.api.scenic.ScenicService;

/**
 * Provider call method of the scenic spots: answers with the name of the scenic spot last entered
 * ({@link ScenicService#getCurrentEnterScenicName()}), under the key {@link #KEY_SCENIC_NAME}.
 */
public class ScenicMethodImpl implements ProviderCallMethod {
    public static final String KEY_SCENIC_NAME = "scenicName";

    private static final String METHOD = "method_scenic";

    @Override
    public String getMethodName() {
        return METHOD;
    }

    @Override
    public Bundle call(String arg, Bundle extras) {
        Bundle result = new Bundle();
        result.putString(KEY_SCENIC_NAME, Hive.INST.route(ScenicService.class).getCurrentEnterScenicName());
        return result;
    }
}

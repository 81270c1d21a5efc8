package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Service hub lookup with a fallback: the first implementation registered for the group, else a new
 * instance of the given empty implementation.
 */
public final class LZ0 {
    private static final String TAG = "LZ0";

    private LZ0() {
    }

    public static <T> T b(Class<T> group, Class<? extends T> emptyImpl) {
        return ServiceHub.getAll(group).findFirst().orElseGet(() -> {
            Logger.w(TAG, "no hub service for " + group.getSimpleName() + ", use " + emptyImpl.getSimpleName());
            return emptyImpl.cast(new DefaultHubCreator(emptyImpl).get());
        });
    }
}

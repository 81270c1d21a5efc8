package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Service hub lookup with a fallback: the first implementation registered for the group, else a new
 * instance of the given empty implementation.
 */
public final class ServiceHubFallback {
    private static final String TAG = "ServiceHubFallback";

    private ServiceHubFallback() {
    }

    public static <T> T getOrEmpty(Class<T> group, Class<? extends T> emptyImpl) {
        return ServiceHub.getAll(group).findFirst().orElseGet(() -> {
            Logger.w(TAG, "no hub service for " + group.getSimpleName() + ", use " + emptyImpl.getSimpleName());
            return emptyImpl.cast(new DefaultHubCreator(emptyImpl).get());
        });
    }
}

package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.utils.PromiseUtils;

/**
 * Reads a promise result with a fallback value (see {@link PromiseUtils}).
 */
public final class PromiseResults {
    private PromiseResults() {
    }

    public static <T> T getResult(Promise.Result<T> result, T def) {
        return PromiseUtils.getResult(result, def);
    }

    public static boolean getBoolean(Promise.Result<Boolean> result, boolean def) {
        return PromiseUtils.getResult(result, def);
    }
}

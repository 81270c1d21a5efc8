package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.utils.PromiseUtils;

/**
 * Reads a promise result with a fallback value (see {@link PromiseUtils}).
 */
public final class VF0 {
    private VF0() {
    }

    public static <T> T h(Promise.Result<T> result, T def) {
        return PromiseUtils.getResult(result, def);
    }

    public static boolean i(Promise.Result<Boolean> result, boolean def) {
        // Boolean variant of h(). The fallback rules are those of PromiseUtils.getResult.
        return PromiseUtils.getResult(result, def);
    }
}

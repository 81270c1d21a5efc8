package com.huawei.hicloud.base.utils;

import com.google.gson.Gson;

/**
 * The shared Gson instance.
 */
public final class GsonUtils {
    /**
     * Gson is thread-safe, so this one instance is shared across threads.
     */
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static Gson instance() {
        return GSON;
    }
}

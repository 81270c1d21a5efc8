package com.huawei.hive.core.util;

import android.content.Context;

/**
 * <p>Title: ContextHolder</p>
 * <p>Description: 上下文持有器，他与{@link com.huawei.hive.core.linklayer.HiveProvider}相关联，用户无需手动注册</p>
 *
 */
public class ContextHolder {
    private static volatile Context context;

    /**
     * Register.
     *
     * @param context the context
     */
    public synchronized static void register(Context context) {
        // Always stores the application context, so an Activity passed in is not held; a null
        // argument throws.
        ContextHolder.context = context.getApplicationContext();
    }

    /**
     * Get context.
     *
     * @return the context
     */
    public static Context get() {
        return context;
    }
}

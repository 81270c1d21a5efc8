package com.huawei.hms.network.networkkit.api;

import android.content.Context;

import com.huawei.skytone.framework.ability.context.ContextUtils;

/**
 * Holder of the application context for code that is not handed one.
 */
public final class AppContextHolder {
    private static volatile Context context;

    private AppContextHolder() {
    }

    /**
     * The context set by {@link #setContext(Context)}, else the one the application subscribed; null before either.
     *
     * @return the application context
     */
    public static Context getContext() {
        Context ctx = context;
        return ctx != null ? ctx : ContextUtils.getApplicationContext();
    }

    /**
     * Keeps the application context of the given context.
     *
     * @param ctx any context of the app
     */
    public static void setContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }
}

/*
 * Keeps one process-wide application context and a themed wrapper of it in a static map;
 * subscribeApplication fills the map and the getters read from it. Until subscribeApplication has
 * run, every getter returns null, because a missing map key yields null.
 */
package com.huawei.skytone.framework.ability.context;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import java.util.HashMap;
import java.util.Map;

public abstract class ContextUtils {
    private static final String KEY_APPLICATION_CONTEXT
            = "com.huawei.hiskytone.APPLICATION_CONTEXT";
    private static final String KEY_APPLICATION_THEME_CONTEXT
            = "com.huawei.hiskytone.APPLICATION_THEME_CONTEXT";

    private static final Map<String, Object> contextValues = new HashMap<>();

    /**
     * 初始化
     *
     * @param context context
     */
    public static void subscribeApplication(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context can not be null.");
        }
        // Any context that is not an Application is replaced by its application context, so the
        // stored value is the application context even when an activity or another context is
        // passed in.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        Context c = createThemeContext(context);
        contextValues.put(KEY_APPLICATION_CONTEXT, context);
        contextValues.put(KEY_APPLICATION_THEME_CONTEXT, c);
    }

    private static Context createThemeContext(Context c) {
        if (null == c) {
            return null;
        }
        Resources r = c.getResources();
        if (null == r) {
            return c;
        }
        // getIdentifier returns 0 when the named style is not present, and then the plain context
        // is stored without a theme wrapper.
        int id = r.getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (id != 0) {
            return new ContextThemeWrapper(c, id);
        }
        return c;
    }

    public static Context getApplicationContext() {
        return (Context) contextValues.get(KEY_APPLICATION_CONTEXT);
    }

    public static Context getApplicationThemeContext() {
        return (Context) contextValues.get(KEY_APPLICATION_THEME_CONTEXT);
    }

    public static Application getApplication() {
        return (Application) contextValues.get(KEY_APPLICATION_CONTEXT);
    }

    /**
     * Same as {@link #getApplicationContext()}.
     */
    public static Context getContext() {
        return getApplicationContext();
    }
}

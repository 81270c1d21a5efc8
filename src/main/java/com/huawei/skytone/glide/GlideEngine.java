/*
 * Keeps one OkHttp interceptor on a shared GlideEngine instance. HwGlideModule reads it while
 * building Glide's HTTPS client, so addInterceptor must be called before Glide is first
 * initialized. A later call replaces the earlier interceptor.
 */
package com.huawei.skytone.glide;

import com.huawei.skytone.framework.ability.Singleton;

import okhttp3.Interceptor;

public class GlideEngine {
    private static final Singleton<GlideEngine> SINGLETON =
        new Singleton<GlideEngine>() {
            @Override
            public GlideEngine create() {
                return new GlideEngine();
            }
        };

    private Interceptor interceptor;

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public static Singleton<GlideEngine> getSINGLETON() {
        return SINGLETON;
    }

    public static GlideEngine getInstance() {
        return SINGLETON.get();
    }

    public void addInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }
}

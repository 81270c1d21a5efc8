package com.huawei.skytone.imageloader;

import com.huawei.skytone.framework.ability.Singleton;

import okhttp3.Interceptor;

/**
 * glide 扩展接口
 *
 */
public class GlideEngine {
    /**
     * Holds at most one interceptor; a later addInterceptor replaces the earlier one.
     */
    private Interceptor interceptor;

    /**
     * 获取Interceptor
     *
     * @return Interceptor
     */
    public Interceptor getInterceptor() {
        return interceptor;
    }

    private static final Singleton<GlideEngine> SINGLETON = new Singleton<GlideEngine>() {
        @Override
        public GlideEngine create() {
            return new GlideEngine();
        }
    };

    /**
     * 获取单一实例
     *
     * @return Singleton
     */
    public static Singleton<GlideEngine> getSINGLETON() {
        return SINGLETON;
    }

    /**
     * Get the only instance of the SINGLETON model
     *
     * @return instance Glide Engine
     */
    public static GlideEngine getInstance() {
        return GlideEngine.SINGLETON.get();
    }

    /**
     * add interceptor
     *
     * @param interceptor Interceptor
     */
    public void addInterceptor(Interceptor interceptor) {
        // Only takes effect if called before HwGlideModule builds its client, because the
        // interceptor is read once there.
        this.interceptor = interceptor;
    }
}

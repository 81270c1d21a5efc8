package com.huawei.skytone.framework.ability.concurrent;

/**
 * Global executor.
 */
public abstract class GlobalExecutor  extends ThreadExecutor {
    /**
     * Instance for {@link GlobalExecutor}.
     */
    private static final GlobalExecutor INSTANCE = new GlobalExecutor() {
        // Intentional blank body.
    };

    /**
     * Returns the shared instance.
     *
     * @return a static instance of {@link GlobalExecutor}.
     */
    public static GlobalExecutor getInstance () {
        return INSTANCE;
    }

    /**
     * Private constructor, so the anonymous INSTANCE is the only GlobalExecutor.
     */
    private GlobalExecutor() {
        // Separate "global" pool, distinct from the account executor's settings.
        super(15, 20, 100, "global");
    }

}

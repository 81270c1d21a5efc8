package com.huawei.hms.network.networkkit.api;

/**
 * Action taking two arguments.
 *
 * @param <T> first argument
 * @param <U> second argument
 */
@FunctionalInterface
public interface ee<T, U> {
    /**
     * Returns nothing; any result must travel through side effects.
     */
    void accept(T t, U u);
}

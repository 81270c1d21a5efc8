package com.huawei.skytone.framework.ability.concurrent;

/**
 * A function interface representing a function that takes nothing as parameter as a function value.
 *
 * @param <T> the return value type of the function
 */
public interface Function0<T> {

    /**
     * Applies the function to the given arguments.
     *
     * @return the return value of a function, maybe <code>null</code>.
     */
    T apply();
}

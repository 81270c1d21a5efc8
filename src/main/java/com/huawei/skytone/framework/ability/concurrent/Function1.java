package com.huawei.skytone.framework.ability.concurrent;

/**
 * A function interface representing a function that takes a parameters as a function value.
 *
 * @param <T> the return value type of the function
 */
public interface Function1<T, V> {

    /**
     * Applies the function to the given arguments.
     *
     * @param arg0 the parameter of a function
     * @return the return result of a function, maybe <code>null</code>.
     */
    T apply(V arg0);
}

package com.huawei.skytone.framework.ability.concurrent;

/**
 * A function interface representing a function take one parameter as the function value.
 *
 * @param <T> the parameter type of the function
 * @param <U> the return value type of the function
 */
public interface Function<T, U> {
    /**
     * Applies the function to the given argument.
     *
     * @param param the parameter of a function
     * @return the return value of a function, maybe <code>null</code>.
     */
    U apply(T param);
}

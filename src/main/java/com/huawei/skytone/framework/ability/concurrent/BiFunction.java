package com.huawei.skytone.framework.ability.concurrent;

/**
 * A function interface representing a function that takes two parameters as a function value.
 *
 * @param <T> the first parameter type of the function
 * @param <U> the second parameter type of the function
 * @param <V> the return value type of the function
 */
public interface BiFunction<T, U, V> {

    /**
     * Applies the function to the given arguments.
     *
     * @param arg0 the first parameter of a function
     * @param arg1 the second parameter of a function
     * @return the return value of a function, maybe <code>null</code>.
     */
    V apply(T arg0, U arg1);
}

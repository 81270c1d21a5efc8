package com.huawei.hms.network.networkkit.api;

/**
 * An action that takes one parameter.
 *
 * @param <T> type of the parameter
 */
public interface s1<T> {
    /**
     * Action performed.
     *
     * @param t the parameter
     */
    void call(T t);
}

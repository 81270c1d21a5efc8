package com.huawei.skytone.framework.ability.concurrent;

/**
 * An action interface representing an action that takes a parameter.
 */
public interface Action1<T> {
    /**
     * Action performed.
     *
     * @param arg0 the first parameter of an action
     */
    void call(T arg0);
}

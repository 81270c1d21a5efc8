package com.huawei.skytone.framework.ability.concurrent;

/**
 * An action interface representing an action that takes nothing as parameter.
 */
public interface Action0 {
    /**
     * Action performed.
     */
    void call();
}

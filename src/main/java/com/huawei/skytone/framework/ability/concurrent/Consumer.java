package com.huawei.skytone.framework.ability.concurrent;

/**
 * Consumer: accepts a single parameter and performs an operation
 */
public interface Consumer<T> {

    /**
     * Performs this operation on the given argument.
     *
     * @param rst argument
     */
    void accept(T rst);

}

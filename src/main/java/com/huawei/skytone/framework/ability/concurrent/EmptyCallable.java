package com.huawei.skytone.framework.ability.concurrent;

import java.util.concurrent.Callable;

/**
 * Callable that always returns null.
 */
class EmptyCallable<T> implements Callable<T> {

    /**
     * Stateless, so one instance can be reused for any T.
     */
    @Override
    public T call() {
        return null;
    }

}

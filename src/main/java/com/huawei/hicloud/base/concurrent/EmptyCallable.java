/*
 * A Callable whose call does no work and always returns null.
 */
package com.huawei.hicloud.base.concurrent;

import java.util.concurrent.Callable;

class EmptyCallable<T> implements Callable<T> {
    @Override
    public T call() {
        return null;
    }
}

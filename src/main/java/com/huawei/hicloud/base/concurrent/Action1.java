/*
 * A callback that receives one value of type T and returns nothing.
 */
package com.huawei.hicloud.base.concurrent;

public interface Action1<T> {
    void call(T t);
}

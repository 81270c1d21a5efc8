/*
 * Declares a single-argument callback run for its side effect, returning nothing.
 */
package com.huawei.skytone.framework.ability.flowable;

/**
 * @Description: 调用接口
 */
public interface Action<T> {
    void call(final T t);
}

/*
 * Declares a two-argument callback run for its side effect, returning nothing.
 */
package com.huawei.skytone.framework.ability.flowable;

/**
 * 二元参数形式的调用接口
 */
public interface BinaryAction<K, V> {
    void call(final K k, final V v);
}

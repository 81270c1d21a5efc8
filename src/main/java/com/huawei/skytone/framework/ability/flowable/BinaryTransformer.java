/*
 * Declares a mapping from two input arguments to one result of type T.
 */
package com.huawei.skytone.framework.ability.flowable;

/**
 * @Description: 二元参数形式的转换接口
 */
public interface BinaryTransformer<K, V, T> {
    T transform(final K k, final V v);
}

package com.huawei.skytone.framework.ability.flowable;

/**
 * 二元参数形式的过滤接口, 对于过滤接口, 条件成立, 结果会被保留, 条件不成立, 结果会被抛弃
 */
public interface BinaryAcceptor<K, V> {
    /**
     * Return true to keep the pair; flow classes never pass a null key or value.
     */
    boolean accept(final K k, final V v);
}

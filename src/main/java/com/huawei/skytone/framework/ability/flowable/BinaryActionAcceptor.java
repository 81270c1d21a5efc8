package com.huawei.skytone.framework.ability.flowable;

/**
 * 二元参数形式的调用/过滤二合一接口
 */
public interface BinaryActionAcceptor<K, V> extends BinaryAcceptor<K, V>, BinaryAction<K, V> {
}

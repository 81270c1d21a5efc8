package com.huawei.skytone.framework.ability.flowable;

/**
 * @Description: 二元参数的过滤转换二合一接口
 */
public interface BinaryTransformingAcceptor<K, V, T> extends BinaryAcceptor<K, V>, BinaryTransformer<K, V, T> {
}

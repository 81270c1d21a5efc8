package com.huawei.skytone.framework.ability.flowable;

/**
 * @Description: 映射提取和过滤二合一接口
 */
public interface MapExtractAcceptor<K, V, T> extends Acceptor<T>, MapExtractor<K, V, T> {
}

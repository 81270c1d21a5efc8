/*
 * Declares how one element is split into a map key and a map value.
 */
package com.huawei.skytone.framework.ability.flowable;

/**
 * @Description: 映射提取器
 */
public interface MapExtractor<K, V, T> {
    K extractKey(final T t);

    V extractValue(final T t);
}

/*
 * Converts one value of type F into a value of type T.
 */
package com.huawei.skytone.framework.ability.flowable;

/**
 * 用来做对象的类型转换
 *
 */
public interface Transformer<F, T> {
    T transform(F fromValue);
}

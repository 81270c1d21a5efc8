/*
 * Turns two inputs of types T and U into one result of type V.
 */
package com.huawei.hicloud.base.concurrent;

public interface BiFunction<T, U, V> {
	V apply(T t, U u);
}

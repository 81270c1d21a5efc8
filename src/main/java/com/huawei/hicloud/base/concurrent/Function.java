/*
 * Turns one input of type T into one result of type U.
 */
package com.huawei.hicloud.base.concurrent;

public interface Function<T, U> {
	U apply(T t);
}

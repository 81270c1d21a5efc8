/*
 * Takes one value of type T and returns nothing, consuming it for side effects.
 */
package com.huawei.hicloud.base.concurrent;

public interface Consumer<T> {
	void accept(T t);
}

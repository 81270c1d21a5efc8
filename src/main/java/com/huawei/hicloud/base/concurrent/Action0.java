/*
 * A callback with no argument and no result, run through call().
 */
package com.huawei.hicloud.base.concurrent;

public interface Action0 {
    void call();
}

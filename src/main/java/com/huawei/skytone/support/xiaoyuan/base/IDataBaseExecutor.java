/*
 * Declares a public interface with no methods, which any class can implement.
 */
package com.huawei.skytone.support.xiaoyuan.base;

public interface IDataBaseExecutor {

}

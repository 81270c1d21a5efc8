package com.huawei.skytone.base.utils.connection;

/**
 * skytone网络检测callback类
 *
 */
public interface ICheckConnCallback {

    /**
     * 执行call函数
     */
    void call(long result);
}

package com.huawei.skytone.base.concurrent.interfaces;

/**
 * 操作结果返回
 * @param <T>
 */
public interface OnResultListener<T> {
    /**
     * 返回操作结果
     * @param result
     */
    void onResult(final T result);
}

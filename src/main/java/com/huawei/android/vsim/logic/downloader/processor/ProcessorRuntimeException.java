/*
 * Unchecked exception that only passes a message to RuntimeException, so throwing it needs no
 * throws clause.
 */
package com.huawei.android.vsim.logic.downloader.processor;

/**
 * 下载处理器抛出的异常
 *
 */
public class ProcessorRuntimeException extends RuntimeException {
    /**
     * 构造函数
     *
     * @param message 异常信息
     */
    public ProcessorRuntimeException(String message) {
        super(message);
    }
}

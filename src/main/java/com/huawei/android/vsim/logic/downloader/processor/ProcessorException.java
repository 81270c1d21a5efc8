/*
 * Checked exception that only passes a message to Exception, so callers must catch or declare it.
 */
package com.huawei.android.vsim.logic.downloader.processor;

/**
 * 下载处理器抛出的异常
 *
 */
public class ProcessorException extends Exception {
    /**
     * 构造函数
     *
     * @param message 异常信息
     */
    public ProcessorException(String message) {
        super(message);
    }
}

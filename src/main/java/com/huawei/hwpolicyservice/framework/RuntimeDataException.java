/*
 * Checked exception signalling that runtime placeholder data could not be resolved.
 */
package com.huawei.hwpolicyservice.framework;

/**
 * 运行时数据返回异常
 */
public class RuntimeDataException extends Exception {
    public RuntimeDataException(String s) {
        super(s);
    }
}

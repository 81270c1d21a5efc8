/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.huawei.skytone.widget.exception;

/**
 * 控件参数非法异常
 */
public class WidgetIllegalArgumentException extends Exception {
    /**
     * 构造方法
     *
     * @param message 异常信息
     */
    public WidgetIllegalArgumentException(final String message) {
        super(message);
    }
}

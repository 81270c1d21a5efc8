package com.huawei.skytone.model.exception.net;

import com.huawei.skytone.model.exception.VSimException;

/**
 * Wi-Fi链路异常
 */
public class VSimBadWifiException extends VSimException {

    /**
     * Keep this value fixed so serialized instances stay readable; it is independent of the base
     * class's value.
     */
    private static final long serialVersionUID = 4495191554912979647L;

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     */
    public VSimBadWifiException(final String errorMessage) {
        super(errorMessage);
    }

    /**
     * 构造函数
     *
     * @param throwable 原始异常
     */
    public VSimBadWifiException(final Throwable throwable) {
        super(throwable);
    }

    /**
     * 构造函数
     *
     * @param errorMessage 异常信息
     * @param throwable    原始异常
     */
    public VSimBadWifiException(final String errorMessage, final Throwable throwable) {
        super(errorMessage, throwable);
    }

}

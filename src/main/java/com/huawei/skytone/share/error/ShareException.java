package com.huawei.skytone.share.error;

/**
 * 分享失败时抛出的自定义错误
 */
public class ShareException extends Exception {
    /**
     * Fixed so that serialized instances stay readable when the class changes.
     */
    private static final long serialVersionUID = -4436186284106417321L;

    public ShareException(String message) {
        super(message);
    }

    public ShareException(String message, Throwable cause) {
        super(message, cause);
    }
}

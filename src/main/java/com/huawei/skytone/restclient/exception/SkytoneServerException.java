package com.huawei.skytone.restclient.exception;

/**
 * Unlike SkytoneException, this one carries the server's numeric error code beside the message.
 */
public class SkytoneServerException extends Exception {

    private static final long serialVersionUID = -8754190245240983777L;

    /**
     * Server端返回的错误码
     */
    private int errorCode;

    /**
     * @param message 返回的错误信息
     * @param errorCode 服务端返回的错误码
     */
    public SkytoneServerException(String message, int errorCode) {
        // Message and code are kept apart so callers can branch on getErrorCode without parsing
        // text.
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * @return the errorCode 获取服务端返回的错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

}

/*
 * Runtime exception carrying an int code from ExceptionCode plus its own message field. getMessage
 * returns that field, not the superclass message, so it is null for the no-argument and code-only
 * constructors, and getCode is 0 unless a code was given.
 */
package com.huawei.fastviewsdk.api;

public class FastViewSDKException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private int code;

    private String message;

    public FastViewSDKException() {
    }

    public FastViewSDKException(int code) {
        this.code = code;
    }

    public FastViewSDKException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public FastViewSDKException(String message) {
        super(message);
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public interface ExceptionCode {
        int INIT_FAILED = -1;

        int PARAM_ILLEGAL = 1;

        int SDK_NOT_INITIALIZED = 5;
    }
}

/*
 * Holds the outcome of an HTTP request: a status code, a message, an optional body and throwable,
 * and a successIp string. The three shorter constructors all delegate to the five-argument one and
 * pass null for whatever they omit.
 */
package com.huawei.hicloud.network.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HttpResult {
    private final int code;

    @NonNull
    private final String message;

    @Nullable
    private final String body;

    @Nullable
    private final Throwable throwable;

    /**
     * Only mutable field; the shorter constructors leave it null, and setSuccessIp can replace it
     * later.
     */
    @Nullable
    private String successIp;

    public HttpResult(
            int code,
            @Nullable String message,
            @Nullable String body,
            @Nullable Throwable throwable,
            @Nullable String successIp) {
        this.code = code;
        // A null message becomes an empty string, so getMessage keeps its non-null contract.
        this.message = message == null ? "" : message;
        this.body = body;
        this.throwable = throwable;
        this.successIp = successIp;
    }

    public HttpResult(int code, @Nullable String message, @Nullable String body) {
        this(code, message, body, null, null);
    }

    public HttpResult(int code, @Nullable String message, @Nullable String body, @Nullable Throwable throwable) {
        this(code, message, body, throwable, null);
    }

    public HttpResult(int code, @Nullable String message) {
        this(code, message, null, null, null);
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    /**
     * Returns whatever Throwable was stored, not only an Exception, or null.
     */
    @Nullable
    public Throwable getException() {
        return throwable;
    }

    public void setSuccessIp(@Nullable String successIp) {
        this.successIp = successIp;
    }

    @Nullable
    public String getSuccessIp() {
        return successIp;
    }
}

package com.huawei.hms.network.networkkit.api;

/**
 * Failure of a server request sent through the server hub ({@link SkytoneServer}): the result code of the response
 * that did not succeed.
 */
public class RequestFailure {
    private final int code;

    public RequestFailure(int code) {
        this.code = code;
    }

    /**
     * @return the result code
     */
    public int getCode() {
        return code;
    }
}

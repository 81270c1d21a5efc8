package com.huawei.android.vsim.interfaces.http.schema;

/**
 * HTTP request execution result
 */
public enum RequestResult {
    /**
     * default
     */
    DEFAULT,
    /**
     * success
     */
    SUCCESS,
    /**
     * The enum attaches no behaviour to any value; callers decide what each outcome means.
     */
    CONTINUE,
    BREAK;
}

package com.huawei.skytone.support.data.cache.core;

/**
 * Data of a database cache filled from a server reply, with the reply's result code; 0 means success.
 */
public class ServiceCacheData {
    /**
     * This is 0, which reads as success, until setCode is called.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

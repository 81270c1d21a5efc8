package com.huawei.skytone.service.server.base;

/**
 * 服务器响应的基类，携带服务器返回码；返回码为0表示成功
 */
public class BaseRsp {
    /**
     * Starts at -1 like VSimResponse, so a response never filled in does not count as success.
     */
    private int code = -1;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Only 0 is success. The initial -1 and every other code count as failure.
     */
    public boolean isSucc() {
        return code == 0;
    }
}

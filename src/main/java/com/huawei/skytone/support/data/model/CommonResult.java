package com.huawei.skytone.support.data.model;

/**
 * A server reply's result code with its value; code 0 means success.
 *
 * @param <T> value type
 */
public class CommonResult<T> {
    private int code;

    private T result;

    public int getCode() {
        return code;
    }

    /**
     * The setters return this so a result can be built in one chain, e.g. new
     * CommonResult<T>().setCode(0).setResult(value).
     */
    public CommonResult<T> setCode(int code) {
        this.code = code;
        return this;
    }

    public T getResult() {
        return result;
    }

    public CommonResult<T> setResult(T result) {
        this.result = result;
        return this;
    }

    @Override
    public String toString() {
        return "CommonResult{code=" + code + ", result=" + result + '}';
    }
}

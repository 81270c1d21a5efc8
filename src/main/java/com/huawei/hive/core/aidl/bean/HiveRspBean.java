/*
 * Holds the result of one service call before HiveResponse encodes it into a Bundle: a status
 * code, argument values, a return value and, for callback replies, the callback entity.
 */
package com.huawei.hive.core.aidl.bean;

import com.huawei.hive.core.codec.Variant;

import java.util.ArrayList;
import java.util.List;

public class HiveRspBean {

    /**
     * code=0表示调用成功,code 非0表示调用异常
     */
    private int code;

    /**
     * createException and createForCallback leave this as the empty list; only HiveResponse.create
     * replaces it.
     */
    private List<Variant> params = new ArrayList<>();

    private Variant<?> ret;

    /**
     * API回调实体类
     */
    private Variant<HiveCallbackEntity> callbackEntity;

    public void setCallbackEntity(Variant<HiveCallbackEntity> callbackEntity) {
        this.callbackEntity = callbackEntity;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setParams(List<Variant> params) {
        this.params = params;
    }

    public void setRet(Variant<?> ret) {
        this.ret = ret;
    }

    public int getCode() {
        return code;
    }

    public Variant<?> getRet() {
        return ret;
    }

    public List<Variant> getParams() {
        return params;
    }

    public Variant<HiveCallbackEntity> getCallbackEntity() {
        return callbackEntity;
    }
}

/*
 * Holds the data for one callback invocation. HiveResponse.createForCallback copies its index,
 * method and callback method onto the response and wraps the whole entity in a HiveRspBean.
 */
package com.huawei.hive.core.aidl.bean;

import com.huawei.hive.core.codec.Variant;

import java.util.ArrayList;
import java.util.List;

public class HiveCallbackEntity {

    /**
     * 回调函数的索引
     */
    private int index;

    /**
     * 函数所属method
     */
    private String method;

    /**
     * 此次请求的回调方法名
     */
    private String callbackMethod;

    /**
     * 参数列表
     */
    private List<Variant> param = new ArrayList<>();

    public void setCallbackMethod(String callbackMethod) {
        this.callbackMethod = callbackMethod;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Replaces the list outright, so passing null makes getParam return null instead of the
     * initial empty list.
     */
    public void setParam(List<Variant> param) {
        this.param = param;
    }

    public int getIndex() {
        return index;
    }

    public String getMethod() {
        return method;
    }

    public String getCallbackMethod() {
        return callbackMethod;
    }

    public List<Variant> getParam() {
        return param;
    }
}

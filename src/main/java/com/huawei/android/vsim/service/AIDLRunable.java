/*
 * Holds one deferred call: the method handler, the caller's callback interface, and the method,
 * api, appid and params it will run with. handleAsync passes the stored arguments to the handler
 * and returns its response. When the handler is null it returns VSimAppResponse.UN_IMPL_RES
 * instead.
 */
package com.huawei.android.vsim.service;

import android.os.IInterface;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;

/**
 * 保存一次异步方法调用及其结果回调
 */
public class AIDLRunable {

    private MethodHandler<?> mMethodHandler;

    private IInterface mCallback;

    private String mMethod;

    private int mApi;

    private int mAppid;

    private String mParams;

    public AIDLRunable(MethodHandler<?> methodHandler, IInterface callback, String method, int api, int appid,
                       String params) {
        mMethodHandler = methodHandler;
        mCallback = callback;
        mMethod = method;
        mApi = api;
        mAppid = appid;
        mParams = params;
    }

    public VSimAppResponse handleAsync() {
        if (mMethodHandler != null) {
            return mMethodHandler.handleAsync(mMethod, mApi, mAppid, mParams);
        }
        return VSimAppResponse.UN_IMPL_RES;
    }

    public MethodHandler<?> getMethodHandler() {
        return mMethodHandler;
    }

    /**
     * Nothing in this class invokes the callback; code that runs handleAsync reads it through this
     * getter to deliver the result.
     */
    public IInterface getCallback() {
        return mCallback;
    }
}

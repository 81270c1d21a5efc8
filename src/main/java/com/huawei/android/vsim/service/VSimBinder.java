/*
 * Serves IVSimService calls by forwarding each of them, along with Handler messages and
 * notifyMessage, to one VSimBinderProxy built from the context in the constructor; the binder
 * keeps no other state. The async handler can arrive through setAsyncHandler or setHandler, and
 * both store it in that same proxy.
 */
package com.huawei.android.vsim.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import o.VSimServiceCallback;

/**
 * VSimBinder is impl of IVSimService
 */
public class VSimBinder extends IVSimService.Stub implements Handler.Callback, VSimServiceCallback {

    private VSimBinderProxy mProxy;

    public VSimBinder(Context context) {
        mProxy = new VSimBinderProxy(context);
    }

    public void setAsyncHandler(Handler asyncHandler) {
        mProxy.setAsyncHandler(asyncHandler);
    }

    /**
     * Same as setAsyncHandler, for the HSF service that hands the handler over as VSimServiceCallback.
     */
    @Override
    public void setHandler(Handler handler) {
        setAsyncHandler(handler);
    }

    @Override
    public String callApi(String method, int api, int appid, String param) throws RemoteException {
        return mProxy.callApi(method, api, appid, param);
    }

    @Override
    public String callApiWithCallback(String method, int api, int appid, String param, IVSimCallback callback) throws RemoteException {
        return mProxy.callApiWithCallback(method, api, appid, param, callback);
    }

    @Override
    public void registerListener(IVSimCallback callback, String extra) {
        mProxy.registerListener(callback, extra);
    }

    @Override
    public void unregisterListener(IVSimCallback callback) {
        mProxy.unregisterListener(callback);
    }

    /**
     * notify from aidl service
     * @param msg msg
     * @param param param
     * @return result
     */
    public boolean notifyMessage(String msg, String param) {
        return mProxy.notifyMessage(msg, param);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return mProxy.handleMessage(msg);
    }
}

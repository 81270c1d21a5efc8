/*
 * Hands out the binder that VSimManager provides, but only when it is a VSimServiceCallback, and
 * gives that callback a Handler on one background HandlerThread.
 */
package com.huawei.android.hsf.vsim.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.huawei.android.vsim.service.VSimService;

import o.VSimManager;
import o.VSimServiceCallback;
import o.VSimLogger;

public class HSFVSimService extends VSimService {

    @Override
    protected IBinder createBinder() {
        IBinder binder = VSimManager.getInstance().getServiceBinder();
        if (!(binder instanceof VSimServiceCallback)) {
            VSimLogger.warn("HSFVSimService", "bind exception ,reject service!");
            return null;
        }
        VSimServiceCallback callback = (VSimServiceCallback) binder;
        // The thread and handler are created only while both fields are null, so later binds reuse
        // them; if the looper is null, the handler stays null and setHandler receives null.
        if ((mAsyncThread == null) && (mAsyncHandler == null)) {
            mAsyncThread = new HandlerThread("VSimSerice Async", Thread.NORM_PRIORITY);
            mAsyncThread.start();
            if (mAsyncThread.getLooper() != null) {
                mAsyncHandler = new Handler(mAsyncThread.getLooper(), callback);
            }
        }
        callback.setHandler(mAsyncHandler);
        return binder;
    }
}

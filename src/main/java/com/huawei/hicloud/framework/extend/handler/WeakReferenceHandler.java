/*
 * Android Handler that forwards each message to an IHandler held only weakly. A queued message
 * therefore does not keep the processor alive, and once it is collected, messages are dropped.
 */
package com.huawei.hicloud.framework.extend.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler extends Handler {
    private final WeakReference<IHandler> mProcessor;

    /**
     * Without a Looper argument, the Handler binds to the calling thread's looper.
     */
    public WeakReferenceHandler(IHandler iHandler) {
        this.mProcessor = new WeakReference<>(iHandler);
    }

    public WeakReferenceHandler(IHandler iHandler, Looper looper) {
        super(looper);
        this.mProcessor = new WeakReference<>(iHandler);
    }

    public void handleMessage(Message message) {
        IHandler iHandler = this.mProcessor.get();
        if (iHandler != null) {
            iHandler.processMessage(message);
        }
    }
}

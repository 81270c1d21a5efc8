package com.huawei.hicloud.framework.extend.handler;

import android.os.Message;

/**
 * Receiver of the messages of a {@link WeakReferenceHandler}.
 */
public interface IHandler {
    void processMessage(Message message);
}

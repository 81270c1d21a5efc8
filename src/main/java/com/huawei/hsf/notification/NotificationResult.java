/*
 * Result holding one NotificationChannel and an integer return code. The value constructor always
 * marks success. The status constructor keeps the given status with a null channel and return code
 * 0, so callers of getChannel must handle null.
 */
package com.huawei.hsf.notification;

import android.app.NotificationChannel;

import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.Status;

public class NotificationResult extends Result {
    private final NotificationChannel channel;
    private final int returnCode;

    public NotificationResult(int returnCodeTemp, NotificationChannel channelTemp) {
        super(Status.SUCCESS);
        this.returnCode = returnCodeTemp;
        this.channel = channelTemp;
    }

    public NotificationChannel getChannel() {
        return this.channel;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public NotificationResult(Status status) {
        super(status);
        this.returnCode = 0;
        this.channel = null;
    }
}

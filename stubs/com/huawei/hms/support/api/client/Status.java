// Stand-in for the HMS Core SDK base (com.huawei.hms.support.api.client.Status): the status code of an HMS call,
// 0 meaning success, with an optional message and the Intent/PendingIntent that would resolve it.
package com.huawei.hms.support.api.client;

import android.app.PendingIntent;
import android.content.Intent;

public class Status {
    private final int statusCode;

    private final String statusMessage;

    private final PendingIntent pendingIntent;

    private final Intent intent;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, (PendingIntent) null);
    }

    public Status(int statusCode, String statusMessage, PendingIntent pendingIntent) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.pendingIntent = pendingIntent;
        this.intent = null;
    }

    public Status(int statusCode, String statusMessage, Intent intent) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.pendingIntent = null;
        this.intent = intent;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }
}

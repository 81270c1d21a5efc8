// Stand-in for the HMS Core SDK base (com.huawei.hms.common.internal.ResponseErrorCode): the header of a reply
// from HMS Core (status code, error code and reason, and an Intent/PendingIntent to resolve it).
package com.huawei.hms.common.internal;

import android.os.Parcelable;

public class ResponseErrorCode {
    private int statusCode;

    private int errorCode;

    private String errorReason;

    private Parcelable parcelable;

    public ResponseErrorCode(int statusCode, int errorCode, String errorReason, Parcelable parcelable) {
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorReason = errorReason;
        this.parcelable = parcelable;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public Parcelable getParcelable() {
        return parcelable;
    }
}

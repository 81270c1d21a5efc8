// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.core.helper.handler.ErrorStatus (account SDK, not served):
// the error code and reason of a failed account call.
package com.huawei.hwid.core.helper.handler;

public class ErrorStatus {
    private final int errorCode;

    private final String errorReason;

    public ErrorStatus(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }
}

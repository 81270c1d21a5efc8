/*
 * Converts the service's reply to a wallet info query into a task result. With a zero header error
 * code, the JSON body is parsed into a response entity. The result then combines the header's
 * status code and reason with the entity's result value. A null header fails the task with status
 * code 1. Any nonzero error code fails it with that code and reason, and the body is never read.
 */
package com.huawei.hms.support.api.paytask;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.HwWalletInoResp;
import com.huawei.hms.support.api.pay.HwWalletInfoResult;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

public class HwWalletInfoTaskApiCall extends TaskApiCall<PayHmsClient, HwWalletInfoResult> {
    private static final String TAG = "HwWalletInfoTaskApiCall";

    public HwWalletInfoTaskApiCall(String str, String str2) {
        super(str, str2);
    }

    @Override // com.huawei.hms.common.internal.TaskApiCall
    protected void doExecute(PayHmsClient payHmsClient, ResponseErrorCode responseErrorCode, String str, TaskCompletionSource<HwWalletInfoResult> taskCompletionSource) {
        if (responseErrorCode == null) {
            taskCompletionSource.setException(new ApiException(new Status(1)));
        } else if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i(TAG, "onResult, success");
            HwWalletInoResp hwWalletInoResp = new HwWalletInoResp();
            // The entity is filled by this call and read below, so it has to exist before parsing.
            JsonUtil.jsonToEntity(str, hwWalletInoResp);
            HwWalletInfoResult hwWalletInfoResult = new HwWalletInfoResult();
            // The status comes from the header, not from the body. OrderTaskApiCall does the
            // opposite.
            Status status = new Status(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason());
            hwWalletInfoResult.setStatus(status);
            hwWalletInfoResult.setStatus(status);
            hwWalletInfoResult.setResult(hwWalletInoResp.getResult());
            taskCompletionSource.setResult(hwWalletInfoResult);
        } else {
            // The body is ignored here. For example, error code 5 with reason "x" becomes an
            // ApiException whose status has code 5 and reason "x".
            HMSLog.i(TAG, "onResult, returnCode: " + responseErrorCode.getErrorCode());
            taskCompletionSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
    }
}

/*
 * Turns the service's reply to a wallet UI intent request into the outcome of a task. doExecute
 * branches on the response header: a missing header fails the task with status code 1, and a
 * nonzero error code fails it with that code and reason. A zero error code succeeds only when the
 * header carries a PendingIntent, which is placed both in the result's status and in the result
 * itself. A zero code without a PendingIntent still fails, using the header's status code instead
 * of its error code.
 */
package com.huawei.hms.support.api.paytask;

import android.app.PendingIntent;
import android.os.Parcelable;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.WalletIntentResp;
import com.huawei.hms.support.api.pay.GetWalletUiIntentResult;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

public class GetWalletUiIntentTaskApiCall extends TaskApiCall<PayHmsClient, GetWalletUiIntentResult> {
    private static final String TAG = "GetWalletUiIntentTaskApiCall";

    public GetWalletUiIntentTaskApiCall(String str, String str2) {
        super(str, str2);
    }

    @Override // com.huawei.hms.common.internal.TaskApiCall
    protected void doExecute(PayHmsClient payHmsClient, ResponseErrorCode responseErrorCode, String str, TaskCompletionSource<GetWalletUiIntentResult> taskCompletionSource) {
        // A null header means there is nothing to read, so the task fails with a bare status code
        // 1.
        if (responseErrorCode == null) {
            taskCompletionSource.setException(new ApiException(new Status(1)));
        } else if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i(TAG, "onResult, success");
            JsonUtil.jsonToEntity(str, new WalletIntentResp());
            GetWalletUiIntentResult getWalletUiIntentResult = new GetWalletUiIntentResult();
            Parcelable parcelable = responseErrorCode.getParcelable();
            // instanceof is false for null, so a header with no parcelable falls through to the
            // failure below, just like one holding some other Parcelable.
            if (parcelable instanceof PendingIntent) {
                // The PendingIntent goes into the status as well as the result, so it can be
                // reached from either object.
                getWalletUiIntentResult.setStatus(new Status(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason(), (PendingIntent) parcelable));
                getWalletUiIntentResult.setPendingIntent((PendingIntent) parcelable);
                taskCompletionSource.setResult(getWalletUiIntentResult);
                return;
            }
            // On this path the error code is 0, so the status code and reason are reported
            // instead. For example, a header with error code 0, status code 7 and no PendingIntent
            // gives an ApiException with status code 7.
            taskCompletionSource.setException(new ApiException(new Status(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason())));
        } else {
            HMSLog.i(TAG, "onResult, returnCode: " + responseErrorCode.getErrorCode());
            taskCompletionSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
    }
}

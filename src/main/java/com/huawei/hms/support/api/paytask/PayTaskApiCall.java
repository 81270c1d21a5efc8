/*
 * Turns a pay service response into a PayResult delivered through a task completion source.
 * doExecute receives the response error code and JSON body. A null error code fails the task at
 * once. Otherwise the exit is reported to analytics, and then either the JSON is parsed into a
 * PayResp and wrapped in a successful result, or the task fails with an ApiException carrying the
 * service's error code and reason. getStatus builds the success status from the parsed return code
 * and attaches a PendingIntent or Intent when the response carries one.
 */
package com.huawei.hms.support.api.paytask;

import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayResp;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

public class PayTaskApiCall extends TaskApiCall<PayHmsClient, PayResult> {
    private static final String TAG = "PayTaskApiCall";

    /**
     * PayTaskApiCall, Constructor
     *
     * @param uri uri
     * @param json json
     * @param transactionId transactionId
     */
    public PayTaskApiCall(String uri, String json, String transactionId) {
        // The transaction id stored by the base call is read back in doExecute through
        // getTransactionId for analytics reporting.
        super(uri, json, transactionId);
    }

    @Override
    protected void doExecute(
        PayHmsClient client, ResponseErrorCode errorCode, String jsonResp, TaskCompletionSource<PayResult> completionSource) {
        // Without an error code there is no status to interpret, so the task fails with a fixed
        // status code of 1 and no analytics exit is reported.
        if (errorCode == null) {
            completionSource.setException(new ApiException(new Status(1)));
            return;
        } else {
            // Reporting happens before the success/failure split, so both outcomes are recorded
            // with the service's status and error codes.
            HiAnalyticsClient.reportExit(client.getContext(),
                this.getUri(),
                this.getTransactionId(),
                errorCode.getStatusCode(),
                errorCode.getErrorCode());
        }
        // Zero selects the success path, but the payment outcome comes from the parsed retCode, so
        // a successful task may still carry a non-zero status code.
        if (errorCode.getErrorCode() == 0) {
            HMSLog.i(TAG, "onResult, success");
            PayResp payResp = new PayResp();
            JsonUtil.jsonToEntity(jsonResp, payResp);
            PayResult result = new PayResult();
            Status status = getStatus(errorCode, payResp);
            result.setStatus(status);
            completionSource.setResult(result);
        } else {
            HMSLog.i(TAG, "onResult, returnCode: " + errorCode.getErrorCode());
            // The failure carries the transport-level code and reason; the JSON body is not read
            // on this path.
            Status status = new Status(errorCode.getErrorCode(), errorCode.getErrorReason());
            completionSource.setException(new ApiException(status));
        }
    }

    /**
     * Checks PendingIntent before Intent, and the status message is null in every branch; any
     * other parcelable type, or none, gives a status holding only payResp.retCode.
     */
    private Status getStatus(ResponseErrorCode errorCode, PayResp payResp) {
        final Status status;
        if (errorCode.getParcelable() instanceof PendingIntent) {
            HMSLog.i(TAG, "getStatus, getParcelable is instanceof PendingIntent");
            final PendingIntent parcelable = (PendingIntent) errorCode.getParcelable();
            status = new Status(payResp.retCode, null, parcelable);
        } else if (errorCode.getParcelable() instanceof Intent) {
            HMSLog.i(TAG, "getStatus, getParcelable is instanceof Intent");
            final Intent parcelable = (Intent) errorCode.getParcelable();
            status = new Status(payResp.retCode, null, parcelable);
        } else {
            HMSLog.i(TAG, "getStatus, getParcelable else");
            status = new Status(payResp.retCode, null);
        }
        return status;
    }
}

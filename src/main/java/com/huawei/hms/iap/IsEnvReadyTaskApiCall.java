/*
 * Checks the reply to an environment-readiness request and completes a task with an
 * IsEnvReadyResult or an IapApiException. handleResult parses the body into a PendingIntentEntity
 * before it branches. buildStatus attaches any Intent or PendingIntent found in the header, on
 * both the success and the error path, so the Status handed back carries that object.
 */
package com.huawei.hms.iap;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.PendingIntentEntity;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

public class IsEnvReadyTaskApiCall extends TaskApiCall {

    public IsEnvReadyTaskApiCall(String url, String transactionId) {
        // The payload is whatever JsonUtil.createJsonString produces for null, so no caller data
        // goes into the request.
        super(url, JsonUtil.createJsonString(null), transactionId);
    }

    /**
     * Picks the Status constructor by the header's parcelable type: Intent first, then
     * PendingIntent, otherwise code and reason alone. A null parcelable fails both instanceof
     * checks and lands in the last branch.
     */
    private Status buildStatus(ResponseErrorCode responseErrorCode, PendingIntentEntity intentEntity) {
        if (responseErrorCode.getParcelable() instanceof Intent) {
            HMSLog.i("IsEnvReadyTaskApiCall", "getStatus, getParcelable is instanceof Intent");
            Intent intent = (Intent) responseErrorCode.getParcelable();
            return new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason(), intent);
        } else if (responseErrorCode.getParcelable() instanceof PendingIntent) {
            HMSLog.i("IsEnvReadyTaskApiCall", "getStatus, getParcelable is instanceof PendingIntent");
            PendingIntent intent = (PendingIntent) responseErrorCode.getParcelable();
            return new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason(), intent);
        } else {
            return new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason());
        }
    }

    protected void handleResult(IapHmsClient client, ResponseErrorCode responseErrorCode, String rtnJson,
        TaskCompletionSource<IsEnvReadyResult> taskCompletionSource) {
        if (responseErrorCode == null) {
            taskCompletionSource.setException(new IapApiException(new Status(1)));
            return;
        }
        // Runs only after the null-header check, because it reads the header's status and error
        // codes.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(),
                responseErrorCode.getErrorCode(), 50100300);
        if (TextUtils.isEmpty(rtnJson)) {
            taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(),
                    responseErrorCode.getErrorReason())));
            return;
        }

        // Parsed before the branch because the success path reads returnCode and accountFlag from
        // it. The error path parses it as well but builds its Status from the header alone.
        PendingIntentEntity intentEntity = new PendingIntentEntity();
        JsonUtil.jsonToEntity(rtnJson, intentEntity);

        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("IsEnvReadyTaskApiCall", "onResult, success");
            IsEnvReadyResult result = new IsEnvReadyResult();
            result.setReturnCode(intentEntity.getReturnCode());
            // The success Status uses the header's error code, which is 0 on this path, rather
            // than its status code, and may carry an Intent or PendingIntent.
            result.setStatus(buildStatus(responseErrorCode, intentEntity));
            result.setAccountFlag(intentEntity.getAccountFlag());
            taskCompletionSource.setResult(result);
        } else {
            HMSLog.i("IsEnvReadyTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
            // Error statuses also go through buildStatus, so the exception can carry the header's
            // Intent or PendingIntent.
            taskCompletionSource.setException(new IapApiException(buildStatus(responseErrorCode,
                    intentEntity)));
        }
    }

    @Override
    public void doExecute(AnyClient client, ResponseErrorCode responseErrorCode, String rtnJson,
        TaskCompletionSource taskCompletionSource) {
        handleResult((IapHmsClient) client, responseErrorCode, rtnJson, taskCompletionSource);
    }
}

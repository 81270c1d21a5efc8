/*
 * Turns the raw reply to a consume-purchase request into the outcome of a task. The framework
 * calls doExecute with the reply header, the JSON body and the task source. doExecute casts the
 * client and hands off to handleResult, which fails the task on a missing header, reports the exit
 * to HiAnalytics, and then either fails the task or parses the body into a
 * ConsumeOwnedPurchaseResult. Each call ends in exactly one setException or setResult.
 */
package com.huawei.hms.iap;

import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseEntity;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

public class ConsumeOwnedPurchaseTaskApiCall extends TaskApiCall {

    public ConsumeOwnedPurchaseTaskApiCall(String url, String payload,
        String transactionId) {
        super(url, payload, transactionId);
    }

    /**
     * Checks run in a fixed order: null header, then empty body, then error code. A non-zero code
     * with a non-empty body still ends in an exception, and the body is not parsed on that path.
     */
    protected void handleResult(IapHmsClient client, ResponseErrorCode responseErrorCode,
        String rtnJson, TaskCompletionSource<ConsumeOwnedPurchaseResult> taskCompletionSource) {
        if (responseErrorCode == null) {
            HMSLog.e("ConsumeOwnedPurchaseTaskApiCall", "header is null");
            taskCompletionSource.setException(new IapApiException(new Status(1)));
            return;
        }
        // Runs only once the header is known to be non-null, since both codes come from it, so the
        // null-header path is never reported.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
            responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), 50100300);
        // An empty or null body fails the task even when the error code is 0, using the header's
        // code and reason.
        if (TextUtils.isEmpty(rtnJson)) {
            HMSLog.e("ConsumeOwnedPurchaseTaskApiCall", "body is empty");
            taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(),
                    responseErrorCode.getErrorReason())));
            return;
        }

        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("ConsumeOwnedPurchaseTaskApiCall", "onResult, success");
            ConsumeOwnedPurchaseEntity consumeOwnedPurchaseEntity = new ConsumeOwnedPurchaseEntity();
            JsonUtil.jsonToEntity(rtnJson, consumeOwnedPurchaseEntity);
            ConsumeOwnedPurchaseResult result = new ConsumeOwnedPurchaseResult();
            result.setReturnCode(consumeOwnedPurchaseEntity.getReturnCode());
            result.setErrMsg(consumeOwnedPurchaseEntity.getErrMsg());
            result.setConsumePurchaseData(consumeOwnedPurchaseEntity.getConsumePurchaseData());
            result.setDataSignature(consumeOwnedPurchaseEntity.getDataSignature());
            // The success Status pairs the header's status code, not its error code, with the
            // error reason.
            result.setStatus(new Status(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason()));
            taskCompletionSource.setResult(result);
        } else {
            HMSLog.i("ConsumeOwnedPurchaseTaskApiCall",
                "onResult, returnCode: " + responseErrorCode.getErrorCode());
            taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(),
                responseErrorCode.getErrorReason())));
        }
    }

    @Override
    public void doExecute(AnyClient client, ResponseErrorCode responseErrorCode, String rtnJson,
        TaskCompletionSource taskCompletionSource) {
        // The raw TaskCompletionSource is passed on unchecked, so callers reading the task get a
        // ConsumeOwnedPurchaseResult or an IapApiException.
        handleResult((IapHmsClient) client, responseErrorCode, rtnJson, taskCompletionSource);
    }
}

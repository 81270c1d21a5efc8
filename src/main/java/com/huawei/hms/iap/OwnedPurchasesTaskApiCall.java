/*
 * Turns the reply to an owned-purchases query into an OwnedPurchasesResult or an IapApiException
 * on the task the caller waits on. handleResult checks the header, reports the exit to HiAnalytics
 * and rejects an empty body. When the error code is 0 it then parses the JSON into an
 * OwnedPurchasesEntity and copies its lists and continuation token across. doExecute only casts
 * the client before delegating.
 */
package com.huawei.hms.iap;

import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.iap.entity.OwnedPurchasesEntity;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

public class OwnedPurchasesTaskApiCall extends TaskApiCall {

    public OwnedPurchasesTaskApiCall(String url, String payload,
        String transactionId) {
        super(url, payload, transactionId);
    }

    protected void handleResult(IapHmsClient client, ResponseErrorCode responseErrorCode, String rtnJson,
        TaskCompletionSource<OwnedPurchasesResult> taskCompletionSource) {
        // A missing header fails at once with Status(1) and skips the analytics report, which
        // needs the header's codes.
        if (responseErrorCode == null) {
            taskCompletionSource.setException(new IapApiException(new Status(1)));
            return;
        }
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(),
                responseErrorCode.getErrorCode(), 50100300);
        if (TextUtils.isEmpty(rtnJson)) {
            taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(),
                    responseErrorCode.getErrorReason())));
            return;
        }

        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("OwnedPurchasesTaskApiCall", "onResult, success");
            OwnedPurchasesEntity ownedPurchasesEntity = new OwnedPurchasesEntity();
            JsonUtil.jsonToEntity(rtnJson, ownedPurchasesEntity);
            OwnedPurchasesResult result = new OwnedPurchasesResult();
            result.setReturnCode(ownedPurchasesEntity.getReturnCode());
            result.setErrMsg(ownedPurchasesEntity.getErrMsg());
            // Copied as-is: this code neither reads the token nor acts on it.
            result.setContinuationToken(ownedPurchasesEntity.getContinuationToken());
            // The lists are handed to the setters as the entity returns them, and nothing here
            // checks that data and signature lists have matching lengths.
            result.setItemList(ownedPurchasesEntity.getItemList());
            result.setInAppPurchaseDataList(ownedPurchasesEntity.getInAppPurchaseDataList());
            result.setInAppSignature(ownedPurchasesEntity.getInAppSignatureList());
            // This success Status uses the header's error code, which is 0 on this path, rather
            // than its status code.
            result.setStatus(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason()));
            // These setters run after the status is set, but the order does not matter because the
            // result reaches the caller only through setResult below.
            result.setPlacedInappPurchaseDataList(ownedPurchasesEntity.getPlacedInappPurchaseDataList());
            result.setPlacedInappSignatureList(ownedPurchasesEntity.getPlacedInappSignatureList());
            taskCompletionSource.setResult(result);
        } else {
            HMSLog.i("OwnedPurchasesTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
            taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(),
                responseErrorCode.getErrorReason())));
        }
    }

    @Override
    public void doExecute(AnyClient client, ResponseErrorCode responseErrorCode, String rtnJson,
        TaskCompletionSource taskCompletionSource) {
        handleResult((IapHmsClient) client, responseErrorCode, rtnJson, taskCompletionSource);
    }
}

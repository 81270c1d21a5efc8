/*
 * Turns a product-info response into a task outcome. doExecute casts the client and hands off to
 * the protected handler, which reports the exit to analytics and then either completes the task
 * with a ProductInfoResult or fails it with an IapApiException. Success needs both a non-empty
 * body and error code 0. The body JSON is first mapped into an intermediate entity, and its fields
 * are then copied into the public result.
 */
package com.huawei.hms.iap;

import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

public class i extends TaskApiCall {
    public i(String uri, String json, String transactionId) {
        super(uri, json, transactionId);
    }

    protected void a(c client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<ProductInfoResult> source) {
        IapApiException iapApiException;
        // A null response code fails the task with a Status built from code 1. It returns before
        // the analytics call, since that call reads fields of this object.
        if (responseErrorCode == null) {
            source.setException(new IapApiException(new Status(1)));
            return;
        }
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), 50100300);
        // An empty or null body fails the task even when the error code is 0, because there is
        // nothing to parse.
        if (TextUtils.isEmpty(body)) {
            source.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            return;
        } else if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("ProductInfoTaskApiCall", "onResult, success");
            com.huawei.hms.iap.entity.f productInfoResultEntity = new com.huawei.hms.iap.entity.f();
            JsonUtil.jsonToEntity(body, productInfoResultEntity);
            ProductInfoResult productInfoResult = new ProductInfoResult();
            productInfoResult.setReturnCode(productInfoResultEntity.getReturnCode());
            productInfoResult.setErrMsg(productInfoResultEntity.getErrMsg());
            productInfoResult.setProductInfoList(productInfoResultEntity.getProductInfoList());
            // The status is built from the status code, not the error code, together with the
            // error reason.
            productInfoResult.setStatus(new Status(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason()));
            source.setResult(productInfoResult);
            return;
        } else {
            HMSLog.i("ProductInfoTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
            iapApiException = new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason()));
        }
        source.setException(iapApiException);
    }

    @Override
    public void doExecute(AnyClient anyClient, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource taskCompletionSource) {
        a((c) anyClient, responseErrorCode, body, taskCompletionSource);
    }
}

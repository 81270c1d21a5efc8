/*
 * Completes a task with the outcome of a sandbox-activation query, turning the reply header and
 * JSON body into an IsSandboxActivatedResult or an IapApiException. doExecute casts the client and
 * delegates to handleResult. handleResult checks for a null header, reports the exit to
 * HiAnalytics, rejects an empty body, and only then branches on the error code. getMinApkVersion
 * overrides the minimum APK version this call reports.
 */
package com.huawei.hms.iap;

import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.iap.entity.IsSandboxActivatedEntity;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

public class IsSandboxActivatedTaskApiCall extends TaskApiCall {
    
    public IsSandboxActivatedTaskApiCall(String url, String payload, String transactionId) {
        super(url, payload, transactionId);
    }
    
    /**
     * Only error code 0 leads to parsing the body. Any other code fails the task with that code
     * and reason, whatever the body holds.
     */
    protected void handleResult(IapHmsClient client, ResponseErrorCode responseErrorCode,
        String rtnJson, TaskCompletionSource<IsSandboxActivatedResult> taskCompletionSource) {
        if (responseErrorCode == null) {
            taskCompletionSource.setException(new IapApiException(new Status(1)));
            return;
        }
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(),
                responseErrorCode.getErrorCode(), 50100300);
        // An empty body is a failure even when the error code is 0.
        if (TextUtils.isEmpty(rtnJson)) {
            taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(),
                    responseErrorCode.getErrorReason())));
            return;
        }

        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("IsSandboxActivatedTaskApiCall", "onResult, success");
            IsSandboxActivatedEntity isSandboxActivatedEntity = new IsSandboxActivatedEntity();
            JsonUtil.jsonToEntity(rtnJson, isSandboxActivatedEntity);
            IsSandboxActivatedResult result = new IsSandboxActivatedResult();
            // Copies six fields from the parsed entity one by one. A field added to the entity
            // also needs a line here to reach the result.
            result.setReturnCode(isSandboxActivatedEntity.getReturnCode());
            result.setErrMsg(isSandboxActivatedEntity.getErrMsg());
            result.setIsSandboxUser(isSandboxActivatedEntity.getIsSandboxUser());
            result.setIsSandboxApk(isSandboxActivatedEntity.getIsSandboxApk());
            result.setVersionInApk(isSandboxActivatedEntity.getVersionInApk());
            result.setVersionFrMarket(isSandboxActivatedEntity.getVersionFrMarket());
            // The success Status pairs the header's status code with its error reason.
            result.setStatus(new Status(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason()));
            taskCompletionSource.setResult(result);
        } else {
            HMSLog.i("IsSandboxActivatedTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
            taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(),
                responseErrorCode.getErrorReason())));
        }
    }
    
    @Override
    public void doExecute(AnyClient client, ResponseErrorCode responseErrorCode, String rtnJson,
        TaskCompletionSource taskCompletionSource) {
        handleResult((IapHmsClient) client, responseErrorCode, rtnJson, taskCompletionSource);
    }

    @Override
    public int getMinApkVersion() {
        return 40002300;
    }
}

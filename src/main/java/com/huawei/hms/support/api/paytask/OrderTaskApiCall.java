/*
 * Converts the service's reply to an order detail query into a task result. On a zero header error
 * code, the JSON body is parsed into an order response and wrapped in the result. The result's
 * status then comes from the body's own return code and description, not from the header. A null
 * header fails the task with status code 1, and a nonzero header error code fails it with that
 * code and reason.
 */
package com.huawei.hms.support.api.paytask;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.OrderResp;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

public class OrderTaskApiCall extends TaskApiCall<PayHmsClient, OrderResult> {
    private static final String TAG = "OrderTaskApiCall";

    public OrderTaskApiCall(String str, String str2) {
        super(str, str2);
    }

    @Override // com.huawei.hms.common.internal.TaskApiCall
    protected void doExecute(PayHmsClient payHmsClient, ResponseErrorCode responseErrorCode, String str, TaskCompletionSource<OrderResult> taskCompletionSource) {
        if (responseErrorCode == null) {
            taskCompletionSource.setException(new ApiException(new Status(1)));
        } else if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i(TAG, "onResult, success");
            OrderResp orderResp = new OrderResp();
            JsonUtil.jsonToEntity(str, orderResp);
            OrderResult orderResult = new OrderResult(orderResp);
            // Because the status comes from the body, the task completes with a result even when
            // the body reports a problem. For example, header error code 0 and body return code 2
            // give a successful task whose result status has code 2. Callers must therefore check
            // this status and not rely on the task failing.
            orderResult.setStatus(new Status(orderResp.getReturnCode(), orderResp.getReturnDesc()));
            taskCompletionSource.setResult(orderResult);
        } else {
            HMSLog.i(TAG, "onResult, returnCode: " + responseErrorCode.getErrorCode());
            taskCompletionSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
    }
}

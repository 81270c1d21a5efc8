/*
 * Converts a product detail response into a ProductDetailResult set on a task completion source.
 * It uses the same split as the pay call: a null error code fails with status 1, zero parses the
 * JSON body, and any other code fails with the service's code and reason. Unlike the pay call, it
 * reports no analytics exit and passes no transaction id. On success the result's status, product
 * list, fail list and request id all come from the parsed ProductDetailResp.
 */
package com.huawei.hms.support.api.paytask;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.ProductDetailResp;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

public class ProductDetailTaskApiCall extends TaskApiCall<PayHmsClient, ProductDetailResult> {
    private static final String TAG = "ProductDetailTaskApiCall";

    /**
     * ProductDetailTaskApiCall, Constructor
     *
     * @param uri uri
     * @param json json
     */
    public ProductDetailTaskApiCall(String uri, String json) {
        // No transaction id is passed, so this call has only a uri and a JSON request.
        super(uri, json);
    }

    @Override
    protected void doExecute(PayHmsClient client, ResponseErrorCode errorCode, String jsonResp,
        TaskCompletionSource<ProductDetailResult> completionSource) {
        if (errorCode == null) {
            completionSource.setException(new ApiException(new Status(1)));
            return;
        }
        // Zero means the transport call succeeded; the parsed body still carries its own return
        // code.
        if (errorCode.getErrorCode() == 0) {
            HMSLog.i(TAG, "onResult, success");
            ProductDetailResp respDetail = new ProductDetailResp();
            JsonUtil.jsonToEntity(jsonResp, respDetail);
            ProductDetailResult detailResult = new ProductDetailResult();
            detailResult.setProductList(respDetail.productList);
            // The status reflects the body's returnCode and errMsg, so a successful task can still
            // hold a non-zero code.
            detailResult.setStatus(new Status(respDetail.returnCode, respDetail.errMsg));
            detailResult.setFailList(respDetail.getFailList());
            // The getter value is the one left on the result, because it is set after the direct
            // field read above.
            detailResult.setProductList(respDetail.getProductList());
            detailResult.setRequestId(respDetail.getRequestId());
            completionSource.setResult(detailResult);
        } else {
            HMSLog.i(TAG, "onResult, returnCode: " + errorCode.getErrorCode());
            Status status = new Status(errorCode.getErrorCode(), errorCode.getErrorReason());
            completionSource.setException(new ApiException(status));
        }
    }
}

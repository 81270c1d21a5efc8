/*
 * Handles purchase-intent calls. One constructor serializes a PurchaseIntentReq to JSON and keeps
 * the request for later checks; the other takes ready-made JSON and keeps no request. The kept
 * request decides whether the call raises its API level and its minimum version. Responses are
 * parsed into an intermediate entity and become either a PurchaseIntentResult or an
 * IapApiException, and any PendingIntent or Intent in the response is attached to the status.
 */
package com.huawei.hms.iap;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class j extends TaskApiCall {
    /**
     * Null when the call is built from raw JSON, which makes the promotion check return false.
     */
    private PurchaseIntentReq a;

    public j(String uri, PurchaseIntentReq request, String transactionId) {
        super(uri, JsonUtil.createJsonString(request), transactionId);
        // Must be assigned before a() runs below, because a() reads this field to decide whether
        // to raise the API level to 3.
        this.a = request;
        if (a()) {
            setApiLevel(3);
        }
    }

    public j(String uri, String json, String transactionId) {
        super(uri, json, transactionId);
    }

    /**
     * PendingIntent is tested first and an Intent is attached only otherwise. Any other
     * parcelable, or null, yields a status with just the code and reason.
     */
    private Status a(ResponseErrorCode responseErrorCode, com.huawei.hms.iap.entity.g resultEntity) {
        if (responseErrorCode.getParcelable() instanceof PendingIntent) {
            HMSLog.i("PurchaseIntentTaskApiCall", "getStatus, getParcelable is instanceof PendingIntent");
            return new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason(), (PendingIntent) responseErrorCode.getParcelable());
        } else if (!(responseErrorCode.getParcelable() instanceof Intent)) {
            return new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason());
        } else {
            HMSLog.i("PurchaseIntentTaskApiCall", "getStatus, getParcelable is instanceof Intent");
            return new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason(), (Intent) responseErrorCode.getParcelable());
        }
    }

    // True for a subscription purchase whose reserved info carries a promotional offer.
    private boolean a() {
        PurchaseIntentReq purchaseIntentReq = this.a;
        // The JSON is parsed only for price type 2 with non-empty reserved info. For example,
        // {"promotionalOffer":{}} returns true, while {} makes getJSONObject throw JSONException,
        // which is logged and yields false; text that is not JSON ends the same way.
        if (purchaseIntentReq != null && purchaseIntentReq.getPriceType() == 2 && !TextUtils.isEmpty(this.a.getReservedInfor())) {
            try {
                if (new JSONObject(this.a.getReservedInfor()).getJSONObject("promotionalOffer") != null) {
                    HMSLog.i("PurchaseIntentTaskApiCall", "isSubPromotion");
                    return true;
                }
                return false;
            } catch (JSONException e) {
                HMSLog.w("PurchaseIntentTaskApiCall", "JSONException");
            }
        }
        return false;
    }

    protected void a(c client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<PurchaseIntentResult> source) {
        IapApiException iapApiException;
        if (responseErrorCode == null) {
            source.setException(new IapApiException(new Status(1)));
            return;
        }
        // Every non-null response is reported before the body is examined.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), 50100300);
        if (TextUtils.isEmpty(body)) {
            source.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            return;
        }
        // The body is parsed before the error code is checked, so both branches below receive the
        // entity.
        com.huawei.hms.iap.entity.g purchaseIntentResultEntity = new com.huawei.hms.iap.entity.g();
        JsonUtil.jsonToEntity(body, purchaseIntentResultEntity);
        // Only error code 0 produces a result; the return code, message and payment fields come
        // from the body, and the status comes from the response code.
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("PurchaseIntentTaskApiCall", "onResult, success");
            PurchaseIntentResult purchaseIntentResult = new PurchaseIntentResult();
            purchaseIntentResult.setReturnCode(purchaseIntentResultEntity.getReturnCode());
            purchaseIntentResult.setErrMsg(purchaseIntentResultEntity.getErrMsg());
            purchaseIntentResult.setPaymentData(purchaseIntentResultEntity.getPaymentData());
            purchaseIntentResult.setPaymentSignature(purchaseIntentResultEntity.getPaymentSignature());
            purchaseIntentResult.setStatus(a(responseErrorCode, purchaseIntentResultEntity));
            source.setResult(purchaseIntentResult);
            return;
        } else {
            HMSLog.i("PurchaseIntentTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
            // Failures keep any PendingIntent or Intent inside the exception's status.
            iapApiException = new IapApiException(a(responseErrorCode, purchaseIntentResultEntity));
        }
        source.setException(iapApiException);
    }

    @Override
    public void doExecute(AnyClient anyClient, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource taskCompletionSource) {
        a((c) anyClient, responseErrorCode, body, taskCompletionSource);
    }

    @Override
    public int getMinApkVersion() {
        // The URI check takes precedence over the promotion check. For other URIs a promotion
        // raises the minimum; otherwise the base class value applies.
        if ("iap.buyWithPrice".equals(getUri())) {
            return 40002300;
        }
        return a() ? 50002300 : super.getMinApkVersion();
    }
}

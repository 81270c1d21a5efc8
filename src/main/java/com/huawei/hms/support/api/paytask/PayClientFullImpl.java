/*
 * Pay client for full SDK mode, where only pay and addWithholdingPlan do any work. Each of those
 * two checks its request, records an analytics entry under its own event name, and returns a task
 * built from the stored context and the request. Every other method throws
 * UnsupportedOperationException as soon as it is called. Calls on one instance share only the
 * context field, which is set once in the constructor.
 */
package com.huawei.hms.support.api.paytask;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.entity.pay.HwWalletInfoRequest;
import com.huawei.hms.support.api.entity.pay.InternalPayRequest;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.entity.pay.WithholdRequest;
import com.huawei.hms.support.api.pay.GetWalletUiIntentResult;
import com.huawei.hms.support.api.pay.HwWalletInfoResult;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;
import com.huawei.hms.support.api.paytask.fullsdk.FullSdkPayTask;
import com.huawei.hms.support.api.paytask.fullsdk.FullSdkWithholdTask;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.utils.Checker;

public class PayClientFullImpl implements PayClient {
    /**
     * This stays null if the constructor receives null, and that null is then passed to analytics
     * and to the task objects.
     */
    private Context mContext;

    /**
     * The constructor is package-private, so instances can only be created inside this package.
     */
    PayClientFullImpl(Context context) {
        if (context != null) {
            this.mContext = context;
        }
    }

    @Override
    public Task<PayResult> pay(PayReq payReq) {
        // The check runs before reportEntry, so a request it rejects is never counted in
        // analytics.
        Checker.checkNonNull(payReq);
        // The same numeric argument is used in both supported methods. Only the event name tells a
        // full pay apart from a full withhold.
        HiAnalyticsClient.reportEntry(this.mContext, "pay.fullPay", 50100300);
        // The returned object is itself the Task, and nothing here waits for it to complete.
        return new FullSdkPayTask(this.mContext, payReq);
    }

    @Override
    public Task<OrderResult> getOrderDetail(OrderRequest orderRequest) {
        // This and the other unsupported methods throw at once. Each message is the method's own
        // name, which identifies the call in a stack trace.
        throw new UnsupportedOperationException("getOrderDetail");
    }

    @Override
    public Task<PayResult> addWithholdingPlan(WithholdRequest withholdRequest) {
        // This follows the same check, report and task order as pay, but uses a withhold event
        // name and task type.
        Checker.checkNonNull(withholdRequest);
        HiAnalyticsClient.reportEntry(this.mContext, "pay.fullWithhold", 50100300);
        return new FullSdkWithholdTask(this.mContext, withholdRequest);
    }

    @Override
    public PayResultInfo getPayResultInfoFromIntent(Intent intent) {
        throw new UnsupportedOperationException("getPayResultInfoFromIntent");
    }

    @Override
    public Task<PayResult> productPay(ProductPayRequest request) {
        throw new UnsupportedOperationException("productPay");
    }

    @Override
    public Task<ProductDetailResult> getProductDetails(ProductDetailRequest request) {
        throw new UnsupportedOperationException("getProductDetails");
    }

    @Override
    public ProductPayResultInfo getProductPayResultFromIntent(Intent data) {
        throw new UnsupportedOperationException("getProductPayResultFromIntent");
    }

    @Override
    public Task<HwWalletInfoResult> queryWalletInfo(HwWalletInfoRequest request) {
        throw new UnsupportedOperationException("queryWalletInfo");
    }

    @Override
    public Task<GetWalletUiIntentResult> getWalletUiIntent(int requestId) {
        throw new UnsupportedOperationException("getWalletUiIntent");
    }

    @Override
    public Task<PayResult> internalPay(InternalPayRequest request) {
        throw new UnsupportedOperationException("internalPay");
    }
}

// Stand-in for the HMS pay kit (com.huawei.hms.support.api.paytask.PayClient): the pay API.
package com.huawei.hms.support.api.paytask;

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

public interface PayClient {
    Task<PayResult> pay(PayReq payReq);

    Task<OrderResult> getOrderDetail(OrderRequest orderRequest);

    Task<PayResult> addWithholdingPlan(WithholdRequest withholdRequest);

    PayResultInfo getPayResultInfoFromIntent(Intent intent);

    Task<PayResult> productPay(ProductPayRequest request);

    Task<ProductDetailResult> getProductDetails(ProductDetailRequest request);

    ProductPayResultInfo getProductPayResultFromIntent(Intent data);

    Task<HwWalletInfoResult> queryWalletInfo(HwWalletInfoRequest request);

    Task<GetWalletUiIntentResult> getWalletUiIntent(int requestId);

    Task<PayResult> internalPay(InternalPayRequest request);
}

/*
 * Builds the Intent that starts a withhold payment through the IAP full SDK. createRequestParams
 * maps a WithholdRequest onto the same PayRequest type the pay task uses, adding the trade type.
 * getFullSdkIntent returns null when the context or params are missing, and otherwise asks the
 * factory-created API for a withhold intent. mRequest and mContext are inherited from
 * BaseFullSdkTask and set through the constructor.
 */
package com.huawei.hms.support.api.paytask.fullsdk;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.iapfull.IapFullAPIFactory;
import com.huawei.hms.iapfull.bean.PayRequest;
import com.huawei.hms.support.api.entity.pay.WithholdRequest;

public class FullSdkWithholdTask extends BaseFullSdkTask<WithholdRequest> {

    /**
     * Constructor
     *
     * @param context context
     * @param request request
     */
    public FullSdkWithholdTask(Context context, WithholdRequest request) {
        super(context, request);
    }

    @Override
    protected PayRequest createRequestParams() {
        // A null request gives null params, so getFullSdkIntent returns null instead of an intent.
        if (mRequest == null) {
            return null;
        }
        PayRequest request = new PayRequest();
        request.setMerchantId(mRequest.merchantId);
        request.setProductName(mRequest.productName);
        request.setApplicationID(mRequest.applicationID);
        request.setProductDesc(mRequest.productDesc);
        request.setAmount(mRequest.amount);
        request.setRequestId(mRequest.requestId);
        request.setCountry(mRequest.country);
        request.setCurrency(mRequest.currency);
        request.setSdkChannel(mRequest.sdkChannel);
        request.setUrlver(mRequest.urlVer);
        // The trade type is copied only here; the pay task leaves it unset on its PayRequest.
        request.setTradeType(mRequest.tradeType);
        request.setReservedInfor(mRequest.reservedInfor);
        request.setSign(mRequest.sign);
        request.setUrl(mRequest.url);
        request.setMerchantName(mRequest.merchantName);
        request.setServiceCatalog(mRequest.serviceCatalog);
        request.setExtReserved(mRequest.extReserved);
        return request;
    }

    @Override
    protected Intent getFullSdkIntent() {
        // The context is checked first because the factory and getWithholdIntent both need it.
        if (mContext == null) {
            return null;
        }

        PayRequest params = createRequestParams();
        if (params == null) {
            return null;
        }
        // The same PayRequest shape is routed to getWithholdIntent, not getPayIntent, which
        // separates withhold from a plain payment.
        return IapFullAPIFactory.createIapFullAPI(mContext).getWithholdIntent(mContext, params);
    }
}

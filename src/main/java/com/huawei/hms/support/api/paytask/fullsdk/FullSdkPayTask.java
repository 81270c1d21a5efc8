/*
 * Builds the Intent that starts a payment through the IAP full SDK. createRequestParams copies a
 * PayReq's fields into the SDK's PayRequest. getFullSdkIntent needs a context and built params,
 * returns null if either is missing, and otherwise asks the factory-created API for a pay intent.
 * mRequest and mContext come from BaseFullSdkTask, filled through the constructor's call to super.
 */
package com.huawei.hms.support.api.paytask.fullsdk;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.iapfull.IapFullAPIFactory;
import com.huawei.hms.iapfull.bean.PayRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class FullSdkPayTask extends BaseFullSdkTask<PayReq> {

    /**
     * Constructor
     *
     * @param context context
     * @param request request
     */
    public FullSdkPayTask(Context context, PayReq request) {
        super(context, request);
    }

    @Override
    protected PayRequest createRequestParams() {
        // A null request yields null params, which getFullSdkIntent turns into a null intent.
        if (mRequest == null) {
            return null;
        }

        PayRequest request = new PayRequest();
        // Product name and reserved info are read through getters; the remaining values are read
        // directly from fields.
        request.setProductName(mRequest.getProductName());
        request.setReservedInfor(mRequest.getReservedInfor());
        request.setProductDesc(mRequest.productDesc);
        request.setMerchantId(mRequest.merchantId);
        request.setApplicationID(mRequest.applicationID);
        request.setAmount(mRequest.amount);
        request.setRequestId(mRequest.requestId);
        request.setUrl(mRequest.url);
        request.setSdkChannel(mRequest.sdkChannel);
        request.setUrlver(mRequest.urlVer);
        request.setCountry(mRequest.country);
        request.setCurrency(mRequest.currency);
        request.setSign(mRequest.sign);
        request.setMerchantName(mRequest.merchantName);
        request.setServiceCatalog(mRequest.serviceCatalog);
        request.setExtReserved(mRequest.extReserved);
        return request;
    }

    @Override
    protected Intent getFullSdkIntent() {
        // The context is checked first because both the factory and getPayIntent take it.
        if (mContext == null) {
            return null;
        }

        PayRequest params = createRequestParams();
        if (params == null) {
            return null;
        }
        return IapFullAPIFactory.createIapFullAPI(mContext).getPayIntent(mContext, params);
    }
}

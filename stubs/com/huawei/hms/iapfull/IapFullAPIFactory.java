// Stand-in for the HMS IAP full SDK (com.huawei.hms.iapfull.IapFullAPIFactory): gives the Intents of its pay and
// withhold screens. This device has no such screens: both are null, nothing can be paid.
package com.huawei.hms.iapfull;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.iapfull.bean.PayRequest;

public class IapFullAPIFactory {
    private IapFullAPIFactory() {
    }

    public static IapFullAPIFactory createIapFullAPI(Context context) {
        return new IapFullAPIFactory();
    }

    public Intent getPayIntent(Context context, PayRequest request) {
        return null;
    }

    public Intent getWithholdIntent(Context context, PayRequest request) {
        return null;
    }
}

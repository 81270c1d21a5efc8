// Stand-in for the HMS IAP kit (com.huawei.hms.iap.IapClientImpl): the IapClient that Iap hands out.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Context;

public class IapClientImpl implements IapClient {
    public IapClientImpl(Activity activity) {
    }

    public IapClientImpl(Activity activity, String subAppId) {
    }

    public IapClientImpl(Context context) {
    }

    public IapClientImpl(Context context, String subAppId) {
    }
}

// Stand-in for an obfuscated class of the HMS IAP kit (com.huawei.hms.iap.c): the client of the product-info and
// purchase-intent calls.
package com.huawei.hms.iap;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public class c extends BaseHmsClient {
    public c(Context context, ClientSettings clientSettings,
            OnConnectionFailedListener onConnectionFailedListener, ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}

// Stand-in for the HMS pay kit (com.huawei.hms.support.api.paytask.PayHmsClient): the client pay calls run on.
package com.huawei.hms.support.api.paytask;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public class PayHmsClient extends BaseHmsClient {
    public PayHmsClient(Context context, ClientSettings clientSettings,
            OnConnectionFailedListener onConnectionFailedListener, ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}

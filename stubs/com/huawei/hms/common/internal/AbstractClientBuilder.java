// Stand-in for the HMS Core SDK base (com.huawei.hms.common.internal.AbstractClientBuilder): builds the client of an API.
package com.huawei.hms.common.internal;

import android.content.Context;

public abstract class AbstractClientBuilder<TClient extends AnyClient, TOption> {
    public abstract TClient buildClient(Context context, ClientSettings clientSettings,
            BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener,
            BaseHmsClient.ConnectionCallbacks connectionCallbacks);
}

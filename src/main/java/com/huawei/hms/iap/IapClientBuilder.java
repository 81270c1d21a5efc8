/*
 * Factory that creates an IapHmsClient. buildClient passes the context, settings and both
 * connection listeners straight into the new client's constructor, with no checks of its own.
 */
package com.huawei.hms.iap;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public class IapClientBuilder extends AbstractClientBuilder<IapHmsClient, IapApiOptions> {
    @Override
    public IapHmsClient buildClient(
        Context context, ClientSettings settings,
        BaseHmsClient.OnConnectionFailedListener connectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        return new IapHmsClient(context, settings, connectionFailedListener, connectionCallbacks);
    }
}

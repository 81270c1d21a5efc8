/*
 * Client builder whose buildClient always returns the nested subclass, passing the context, the
 * settings and both callbacks straight to the superclass constructor.
 */
package com.huawei.hms.iap;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public class k extends AbstractClientBuilder<c, e> {
    @Override
    public c buildClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        return new a(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }

    static class a extends c {
        public a(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
            super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
        }

        /**
         * Replaces the inherited minimum version with a fixed constant, so every client built here
         * reports the same value.
         */
        @Override
        public int getMinApkVersion() {
            return 40004200;
        }
    }
}

// Stand-in for the HMS Core SDK base (com.huawei.hms.common.internal.BaseHmsClient): a client bound to HMS Core.
// Plain stand-in: it keeps its Context; nothing is bound.
package com.huawei.hms.common.internal;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;

public class BaseHmsClient implements AnyClient {
    private final Context context;

    public BaseHmsClient(Context context, ClientSettings clientSettings,
            OnConnectionFailedListener onConnectionFailedListener, ConnectionCallbacks connectionCallbacks) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getMinApkVersion() {
        return 0;
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int reason);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}

// Stand-in for the HMS SNS kit (com.huawei.hms.support.api.sns.json.SnsHmsClient): the client SNS calls run on.
package com.huawei.hms.support.api.sns.json;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public class SnsHmsClient extends BaseHmsClient {
    public SnsHmsClient(Context context, ClientSettings clientSettings,
            OnConnectionFailedListener onConnectionFailedListener, ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}

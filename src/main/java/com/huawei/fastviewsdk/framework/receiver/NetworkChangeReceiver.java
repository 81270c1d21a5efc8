/*
 * Process-wide receiver that reports connectivity changes as NetworkEvent objects. The single
 * instance comes from getInstance, and register subscribes it to the connectivity-change action
 * once. Each broadcast then becomes an event holding whether the network is connected, which
 * reaches listeners through the BaseReceiver path.
 */
package com.huawei.fastviewsdk.framework.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.fastviewsdk.model.NetworkEvent;
import com.huawei.fastviewsdk.utils.BroadcastUtils;
import com.huawei.hicloud.base.utils.NetworkUtils;

public class NetworkChangeReceiver extends BaseReceiver<NetworkEvent> {

    private static final String ACTION_CONNECTIVITY = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Guards register against adding the same receiver twice; nothing in this class sets it back
     * to false.
     */
    private boolean registered = false;

    private NetworkChangeReceiver() {
    }

    public static NetworkChangeReceiver getInstance() {
        return Holder.INSTANCE;
    }

    public void register(Context context) {
        if (!registered) {
            BroadcastUtils.registerReceiverWithFilter(
                context,
                this,
                new IntentFilter(ACTION_CONNECTIVITY)
            );
            registered = true;
        }
    }

    @Override
    protected NetworkEvent getEvent(Context context, Intent intent) {
        return new NetworkEvent(NetworkUtils.isNetWorkConnected(context));
    }

    interface Holder {
        NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();
    }
}

// Stand-in for the old HMS push receiver (com.huawei.hms.support.api.push.PushReceiver): HMS Core hands it tokens
// and push messages. Nothing sends them on this device; a test may call onToken/onPushMsg.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token) {
    }

    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public void onPushMsg(Context context, byte[] msg, String extra) {
    }
}

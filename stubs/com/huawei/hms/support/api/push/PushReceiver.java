// Stand-in for the old HMS push receiver (com.huawei.hms.support.api.push.PushReceiver): HMS Core broadcasts tokens
// (com.huawei.android.push.intent.REGISTRATION) and push messages (com.huawei.android.push.intent.RECEIVE) to it,
// and it hands them to onToken and onPushMsg. The tree names no extras for these broadcasts, so the names here are
// plain ones: "token" (String, the device token) and "msg_data" (byte[], the message). Nothing on this device sends
// the broadcasts; a test may.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {
    private static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";

    private static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";

    private static final String EXTRA_TOKEN = "token";

    private static final String EXTRA_MSG_DATA = "msg_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra(EXTRA_TOKEN);
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            onToken(context, token, intent.getExtras());
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG_DATA), token);
        }
    }

    public void onToken(Context context, String token) {
    }

    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public void onPushMsg(Context context, byte[] msg, String extra) {
    }
}

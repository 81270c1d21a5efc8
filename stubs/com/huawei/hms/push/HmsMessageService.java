// Stand-in for the HMS push kit (com.huawei.hms.push.HmsMessageService): the service HMS Core delivers push
// messages and new tokens to. Nothing delivers to it on this device; a test may call its methods.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Null here, unlike HMS, which returns a binder.
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}

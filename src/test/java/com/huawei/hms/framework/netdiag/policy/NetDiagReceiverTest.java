package com.huawei.hms.framework.netdiag.policy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetDiagReceiverTest {
    @Test
    public void reconnectAfterDisconnectIsReported() {
        Context context = ApplicationProvider.getApplicationContext();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // The active network is either gone or reported disconnected.
        for (NetworkInfo disconnected : new NetworkInfo[] {null, lost}) {
            shadowOf(manager).setActiveNetworkInfo(wifi);
            Handler netHandler = new Handler(Looper.getMainLooper());
            NetDiagReceiver receiver = new NetDiagReceiver(context, null, netHandler);
            shadowOf(manager).setActiveNetworkInfo(disconnected);
            receiver.onReceiveMsg(context, change);
            shadowOf(manager).setActiveNetworkInfo(wifi);
            receiver.onReceiveMsg(context, change);

            assertTrue(netHandler.hasMessages(1));
        }
    }
}

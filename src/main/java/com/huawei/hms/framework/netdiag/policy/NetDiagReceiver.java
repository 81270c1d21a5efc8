package com.huawei.hms.framework.netdiag.policy;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Register broadcasts to receive network and power saving mode change notifications
 */
public class NetDiagReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "NetDiagReceiver";

    // The NetDiagReceiver registration instance
    private static NetDiagReceiver netDiagReceiver;

    // Latest network connection status
    private NetworkInfo lastActivityNetInfo;

    // System control change event sending handler
    private Handler sysHandler;

    // Network change event sending handloder
    private Handler netHandler;

    NetDiagReceiver(Context context, Handler sysHandler, Handler netHandler) {
        // Sets the baseline so that the first broadcast, which may repeat the current state, does
        // not trigger a diagnosis.
        lastActivityNetInfo = NetworkUtil.getNetworkInfo(context);
        this.sysHandler = sysHandler;
        this.netHandler = netHandler;
        Logger.i(TAG, "lastActivityNetInfo: %s", lastActivityNetInfo == null ? "null" : lastActivityNetInfo.toString());
    }

    public static void registerNetDiag(Context context, Handler sysHandler, Handler netHandler) {
        if (context == null) {
            Logger.v(TAG, "invalid parameter");
            return;
        }

        // Each call replaces the static instance without unregistering the previous one.
        // unregisterNetDiag only removes the latest registration.
        netDiagReceiver = new NetDiagReceiver(context, sysHandler, netHandler);

        // Register filters and receivers
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Doze-idle broadcasts exist only from API 23. Background-restriction broadcasts exist
        // only from API 24.
        if (Build.VERSION.SDK_INT >= 23) {
            intentFilter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED");
        }
        if (Build.VERSION.SDK_INT >= 24) {
            intentFilter.addAction("android.net.conn.RESTRICT_BACKGROUND_CHANGED");
        }
        intentFilter.addAction("huawei.intent.action.POWER_MODE_CHANGED_ACTION");
        // The "netDiag" permission limits senders to apps holding it.
        context.registerReceiver(netDiagReceiver, intentFilter, "netDiag", null);
        Logger.v(TAG, "Register NetDiagReceiver Success!");
    }

    public static void unregisterNetDiag(Context context) {
        context.unregisterReceiver(netDiagReceiver);
        Logger.v(TAG, "unregister NetDiagReceiver Success!");
    }

    @Override
    public void onReceiveMsg(Context context, Intent incomeIntent) {
        Logger.v(TAG, "Capture network state change");

        // Get the latest availableNetworkInfo
        NetworkInfo availableNetInfo = NetworkUtil.getNetworkInfo(context);
        // No active network counts as disconnected, so the next connection is reported.
        if (availableNetInfo == null) {
            Logger.v(TAG, "Get NetworkInfo failed");
            lastActivityNetInfo = null;
            return;
        }

        SafeIntent safeIncomeIntent = new SafeIntent(incomeIntent);
        String intentAction = safeIncomeIntent.getAction();
        if (intentAction == null) {
            return;
        }

        long nowMsec;
        if (intentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Logger.e(TAG, "connection change!" + netHandler);
            // Only a transition to connected, or a switch between WiFi and mobile, sends a
            // message. Disconnects and repeats send none, but still update the baseline.
            if (isNeedToUpdateCache(lastActivityNetInfo, availableNetInfo)) {
                // get net change msec
                if (netHandler != null) {
                    nowMsec = System.currentTimeMillis();
                    Message netMessage = Message.obtain();
                    netMessage.what = 1;
                    // The message carries the broadcast time in milliseconds as a boxed Long. what
                    // = 1 is the value NetDetectAndPolicy's handler treats as a diagnosis request.
                    netMessage.obj = nowMsec;
                    netHandler.sendMessage(netMessage);
                }
            }

            // Update the latest network connection status
            lastActivityNetInfo = availableNetInfo;
        } else {
            if (intentAction.equals("android.os.action.DEVICE_IDLE_MODE_CHANGED")) {
                Logger.v(TAG, "IDLE syscontrol change!" + sysHandler);
            } else if (intentAction.equals("android.net.conn.RESTRICT_BACKGROUND_CHANGED")) {
                Logger.v(TAG, "RESTRICT_ syscontrol change!" + sysHandler);
            } else if (intentAction.equals("huawei.intent.action.POWER_MODE_CHANGED_ACTION")) {
                Logger.v(TAG, "POWER_MODE syscontrol change!" + sysHandler);
            }

            // get sys change msec
            if (sysHandler != null) {
                nowMsec = System.currentTimeMillis();
                Message sysMessage = Message.obtain();
                sysMessage.what = 1;
                sysMessage.obj = nowMsec;
                sysHandler.sendMessage(sysMessage);
            }
        }

    }

    private boolean isNeedToUpdateCache(NetworkInfo lastActiveNetInfo, NetworkInfo currentActiveNetInfo) {
        return isChangeToConnected(lastActiveNetInfo, currentActiveNetInfo)
            || isConnectTypeChange(lastActiveNetInfo, currentActiveNetInfo);
    }

    /**
     * Whether the network state changed to connected
     *
     * @param lastActiveNetInfo Previous network connection status
     * @param currentActiveNetInfo Latest network connection status
     * @return if need to update network cache
     */
    private boolean isChangeToConnected(NetworkInfo lastActiveNetInfo, NetworkInfo currentActiveNetInfo) {
        // A null last state counts as disconnected, so the first connection after start-up is
        // reported.
        if ((lastActiveNetInfo == null || !lastActiveNetInfo.isConnected()) && currentActiveNetInfo.isConnected()) {
            Logger.v(TAG, "Find network state changed to connected");
            return true;
        }
        return false;
    }

    /**
     * Whether the activity network type changes (wlan and cell change)
     * @param lastActiveNetInfo Network connection type corresponding to the previous activity
     * @param currentActiveNetInfo Current activity network connection type
     * @return if need to update network cache
     */
    private boolean isConnectTypeChange(NetworkInfo lastActiveNetInfo, NetworkInfo currentActiveNetInfo) {
        // Both ends must be connected. Moving between two unknown types, for example, is not
        // counted as a change.
        if (lastActiveNetInfo != null && lastActiveNetInfo.isConnected() && currentActiveNetInfo.isConnected()
                && getNetworkType(lastActiveNetInfo) != getNetworkType(currentActiveNetInfo)) {
            Logger.v(TAG, "Find activity network changed");
            return true;
        }
        return false;
    }

    private int getNetworkType(NetworkInfo netInfo) {
        int netType = NetworkUtil.getNetworkType(netInfo);
        int type = NetType.TYPE_UNKNOWN;
        // Raw network types 2 to 4 collapse to TYPE_MOBILE. Only a move between WiFi, mobile and
        // unknown counts as a type change, not a move between mobile generations.
        switch (netType) {
            // mobile network types
            case 2: case 3: case 4:
                type = NetType.TYPE_MOBILE;
                break;
            case 1:
                type = NetType.TYPE_WIFI;
                break;
            default:
                break;
        }
        return type;
    }

    public interface NetType {
        int TYPE_UNKNOWN = 0;

        int TYPE_WIFI = 1;

        int TYPE_MOBILE = 2;
    }
}

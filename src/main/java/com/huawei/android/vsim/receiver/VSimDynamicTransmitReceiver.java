/*
 * Receives broadcasts and either hands Wi-Fi scan results to VSimUtils or relays network changes
 * to the UI. onReceive drops an intent that is null or has no action, routes the scan-results
 * action to the scan handler, and passes every other action to handleNetworkChanged. That method
 * reacts to only two actions, the system connectivity change and an internal network-change
 * action. In both cases it sends a UI broadcast only when the intent's extra reports a connection
 * and NetworkUtils also reports the network as connected.
 */
package com.huawei.android.vsim.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import o.VSimUtils;
import o.VSimLogger;
import o.UiBroadcastHelper;
import o.NetworkUtils;

public class VSimDynamicTransmitReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            VSimLogger.error("VSimDynamicTransmitReceiver", "intent is null");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            VSimLogger.error("VSimDynamicTransmitReceiver", "action is null.");
            return;
        }

        if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            VSimLogger.info("VSimDynamicTransmitReceiver",
                    "wifi scan results! then handleWifiScanResults.");
            VSimUtils.handleWifiScanResults();
        } else {
            VSimLogger.info("VSimDynamicTransmitReceiver", "reveive broadcast:" + action);
            handleNetworkChanged(intent, action);
        }
    }

    private void handleNetworkChanged(Intent intent, String action) {
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            VSimLogger.info("VSimDynamicTransmitReceiver", "handleNetworkChanged begin.");

            // EXTRA_NO_CONNECTIVITY defaults to false when it is absent, so a connectivity
            // broadcast without it counts as connected, subject to the NetworkUtils check.
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if (!noConnectivity && NetworkUtils.isNetworkConnected()) {
                VSimLogger.info("VSimDynamicTransmitReceiver", "network connected,send the broadcast to UI!");
                UiBroadcastHelper.sendConnectivityBroadcast(intent);
            }
        } else if ("com.huawei.vsim.intent.action.INNER_NETWORK_CHANGE".equals(action)) {
            // The "isconnect" extra defaults to false, so an internal broadcast that lacks it
            // never reaches the UI.
            boolean isNetConnected = intent.getBooleanExtra("isconnect", false);
            if (isNetConnected && NetworkUtils.isNetworkConnected()) {
                VSimLogger.info("VSimDynamicTransmitReceiver", "network connected,send the broadcast to UI!");
                UiBroadcastHelper.sendInnerNetworkBroadcast();
            }
        }
    }
}

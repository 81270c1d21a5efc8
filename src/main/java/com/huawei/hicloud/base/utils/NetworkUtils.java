package com.huawei.hicloud.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.huawei.hicloud.base.log.Logger;

import java.net.Inet4Address;

/**
 * Network state of the device.
 */
public final class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    private NetworkUtils() {
    }

    /**
     * Only checks that the active network claims INTERNET, not that it is validated. A captive
     * portal still counts as connected.
     */
    public static boolean isNetWorkConnected(Context context) {
        NetworkCapabilities capabilities = getCapabilities(context);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Judged only by the active network's transport. With Wi-Fi up but another network active,
     * this is false.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities capabilities = getCapabilities(context);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        NetworkCapabilities capabilities = getCapabilities(context);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /**
     * The IPv4 address of the active network, or an empty string.
     */
    public static String getLocalIpAddress(Context context) {
        // "" when the context is null, there is no connectivity service, no active network, no
        // link properties, or no non-loopback IPv4 address.
        ConnectivityManager manager = getManager(context);
        if (manager == null) {
            return "";
        }
        Network network = manager.getActiveNetwork();
        LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
        if (properties == null) {
            return "";
        }
        // The first non-loopback IPv4 address wins, in the order the link properties list them.
        // IPv6 addresses are skipped.
        for (LinkAddress address : properties.getLinkAddresses()) {
            if (address.getAddress() instanceof Inet4Address && !address.getAddress().isLoopbackAddress()) {
                return address.getAddress().getHostAddress();
            }
        }
        return "";
    }

    /**
     * null when there is no context, service, active network or capabilities; every public check
     * then answers false.
     */
    private static NetworkCapabilities getCapabilities(Context context) {
        ConnectivityManager manager = getManager(context);
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        return network == null ? null : manager.getNetworkCapabilities(network);
    }

    private static ConnectivityManager getManager(Context context) {
        if (context == null) {
            Logger.w(TAG, "context is null");
            return null;
        }
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // instanceof also rejects null, so a missing service gives null instead of a cast failure.
        return service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
    }
}

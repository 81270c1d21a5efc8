/*
 * Registers broadcast receivers on a Context, optionally restricted to senders holding a
 * permission, and logs instead of throwing when Android rejects the registration with
 * IllegalArgumentException.
 */
package com.huawei.fastviewsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.hicloud.base.log.Logger;

/**
 * 广播工具类。
 */
public class BroadcastUtils {
    private static final String TAG = "BroadcastUtils";

    /**
     * 注册指定广播接收者。
     *
     * @param context Context实例。
     * @param receiver BroadcastReceiver实例。
     * @param intentFilter IntentFilter实例。
     */
    public static void registerReceiverWithFilter(Context context, BroadcastReceiver receiver,
        IntentFilter intentFilter) {
        // Delegates with a null permission, which the overload below treats the same as an empty
        // one.
        registerReceiverWithFilter(context, receiver, intentFilter, null);
    }

    /**
     * 注册指定广播接收者。
     *
     * @param context Context实例。
     * @param receiver BroadcastReceiver实例。
     * @param intentFilter IntentFilter实例。
     * @param permission 系统广播权限。
     */
    public static void registerReceiverWithFilter(Context context, BroadcastReceiver receiver, IntentFilter intentFilter,
        String permission) {
        // Only the receiver and filter are checked here; the context must be non-null.
        if (receiver == null || intentFilter == null) {
            return;
        }

        try {
            // A null or empty permission selects the plain overload; otherwise the permission
            // overload is used with a null Handler, so onReceive runs on the main thread.
            if (TextUtils.isEmpty(permission)) {
                context.registerReceiver(receiver, intentFilter);
            } else {
                context.registerReceiver(receiver, intentFilter, permission, null);
            }
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "IllegalArgumentException: " + e.getMessage());
        }
    }
}

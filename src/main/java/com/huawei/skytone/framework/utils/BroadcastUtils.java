/*
 * Sends and registers broadcasts through the application context: global broadcasts with or
 * without an internal permission, local broadcasts through LocalBroadcastManager, and receivers
 * registered by action list or by IntentFilter. The public senders and registrars funnel into the
 * private sendBroadcast and registerReceiver overloads. On API 24 and later, CONNECTIVITY_ACTION
 * is kept out of the filter. A default-network callback is registered in its place and stored in a
 * static map keyed by receiver, and its availability changes are replayed to the receiver on the
 * main thread. unregisterReceiver must get the same receiver instance to remove both the callback
 * and the Context registration.
 */
package com.huawei.skytone.framework.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.HashMap;

/**
 * 广播工具类
 *
 */
public abstract class BroadcastUtils {
    /**
     * Log 标签
     */
    private static final String TAG = "BroadcastUtils";

    /**
     * 内部app通信permission
     */
    private static final String INTERNAL_PERMISSION = "com.huawei.skytone.BROADCAST";

    /**
     * Maps each receiver that asked for CONNECTIVITY_ACTION on N+ to the network callback standing
     * in for it, so unregisterReceiver can tear down the callback as well as the Context
     * registration. Not synchronized, so register and unregister are expected on one thread.
     */
    private static final HashMap<BroadcastReceiver, ConnectivityManager.NetworkCallback> RECEIVER_NETWORK_CALLBACK_HASH_MAP = new HashMap<>(4);

    /**
     * 发送无权限广播
     *
     * @param action 广播action
     */
    public static void sendBroadcastNoPermission(String action) {
        // Goes through the private overload with withPermission false, so the copy is sent with
        // Context.sendBroadcast and no receiver permission; an empty action sends nothing.
        sendBroadcast(action, null, false);
    }

    /**
     * 发送无权限广播
     *
     * @param action 广播action
     * @param intent 附带的参数
     */
    public static void sendBroadcastNoPermission(String action, Intent intent) {
        sendBroadcast(action, intent, false);
    }

    /**
     * 以特定权限发送广播
     *
     * @param intent     intent
     * @param permission 权限
     */
    public static void sendBroadcastWithPermission(Intent intent, String permission) {
        // Each check logs a warning and returns, so nothing is sent without both; the intent is
        // sent as given, with no copy and no action set.
        if (intent == null) {
            Logger.w(TAG, "intent is null, please check.");
            return;
        }
        if (TextUtils.isEmpty(permission)) {
            Logger.w(TAG, "permission is null, please check.");
            return;
        }
        // The context is used without a null check here, unlike sendBroadcastToHiSkyTone and the
        // unregister methods.
        Context context = ContextUtils.getApplicationContext();
        context.sendBroadcast(intent, permission);
    }

    /**
     * 发送广播
     *
     * @param action 广播action
     */
    public static void sendBroadcast(String action) {
        // withPermission true sends with INTERNAL_PERMISSION, so only receivers holding that
        // permission get the broadcast.
        sendBroadcast(action, null, true);
    }

    /**
     * 发送广播
     *
     * @param action 广播action
     * @param intent 附带的参数
     */
    public static void sendBroadcast(String action, Intent intent) {
        // The private overload copies this intent before setting the action, so the caller's
        // intent keeps its own action.
        sendBroadcast(action, intent, true);
    }

    /**
     * 发送本地广播,只能在本应用内发送
     *
     * @param intent 附带的参数
     */
    public static void sendLocalBroadcast(Intent intent) {
        // A null intent is dropped silently, without a log line.
        if (intent == null) {
            return;
        }
        Context context = ContextUtils.getApplicationContext();
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送本地广播,只能在本应用内发送
     *
     * @param action 广播action
     */
    public static void sendLocalBroadcast(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        sendLocalBroadcast(new Intent(action));
    }

    /**
     * 发送本地广播,只能在本应用内发送
     *
     * @param action 广播action
     * @param intent 附带的参数
     */
    public static void sendLocalBroadcast(String action, Intent intent) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Unlike the global sendBroadcast, this overload sets the action on the caller's own
        // intent rather than a copy, so the caller's intent is changed.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setAction(action);
        LocalBroadcastManager.getInstance(ContextUtils.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Show toast message in ui.
     *
     * @param msgRes message resourceId
     */
    public static void showToastInUi(int msgRes) {
        // Only packs the resource id under TOAST_MSG_TAG and sends a local SHOW_TOAST_IN_UI
        // broadcast; a receiver registered locally for that action has to read the id and show the
        // toast.
        Intent intent = new Intent();
        intent.putExtra(TOAST_MSG_TAG, msgRes);
        sendLocalBroadcast(SHOW_TOAST_IN_UI, intent);
    }

    /**
     * 发送广播
     *
     * @param action         广播action
     * @param intent         附带的参数
     * @param withPermission 是否带权限
     */
    private static void sendBroadcast(String action, Intent intent, boolean withPermission) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // The copy constructor keeps setAction below from overwriting the caller's intent.
        if (intent == null) {
            intent = new Intent();
        } else {
            intent = new Intent(intent);
        }
        intent.setAction(action);
        if (withPermission) {
            sendBroadcastWithPermission(intent, INTERNAL_PERMISSION);
        } else {
            ContextUtils.getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * 注册带权限的actions广播
     *
     * @param receiver receiver
     * @param actions  Broadcast action
     */
    public static void registerReceiver(BroadcastReceiver receiver, String... actions) {
        // Registers with INTERNAL_PERMISSION, so only senders holding that permission reach the
        // receiver.
        registerReceiver(true, receiver, actions);
    }

    /**
     * 注册无权限的actions广播
     *
     * @param receiver receiver
     * @param actions  Broadcast action
     */
    public static void registerReceiverNoPermission(BroadcastReceiver receiver, String... actions) {
        registerReceiver(false, receiver, actions);
    }

    /**
     * 注册本地广播，只能在本应用内接收，提高效率
     *
     * @param receiver receiver
     * @param actions  Broadcast action
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
        if (receiver == null) {
            return;
        }
        // With no actions nothing is registered, so a later unregisterReceiver on this receiver
        // only logs the caught IllegalArgumentException.
        if (actions == null || actions.length == 0) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        registerLocalReceiver(receiver, filter);
    }

    /**
     * 通过IntentFilter 注册本地广播，只能在本应用内接收，提高效率
     *
     * @param receiver receiver
     * @param filter   IntentFilter
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null) {
            return;
        }
        if (filter == null) {
            return;
        }
        Context context = ContextUtils.getApplicationContext();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * 通过 IntentFilter 注册广播接受者
     *
     * @param receiver   receiver
     * @param filter     IntentFilter
     * @param permission be null if there is no permission
     */
    public static void registerReceiverWithFilter(BroadcastReceiver receiver,
                                                  IntentFilter filter, String permission) {
        // A null permission or an empty one selects the two-argument registration. An
        // IllegalArgumentException from the Context is logged and swallowed, so the caller gets no
        // failure signal.
        if (receiver == null || filter == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(permission)) {
                ContextUtils.getApplicationContext().registerReceiver(receiver, filter);
            } else {
                ContextUtils.getApplicationContext().registerReceiver(receiver, filter,
                        permission, null);
            }
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "BroadcastUtils vsim IllegalArgumentException: ");
        }
    }

    /**
     * 注册广播，是否需要权限
     *
     * @param permission 是否需要权限
     * @param receiver   receiver
     * @param actions    Broadcast action
     */
    private static void registerReceiver(boolean permission,
                                         BroadcastReceiver receiver, String... actions) {
        if (receiver == null) {
            return;
        }
        if (actions == null || actions.length == 0) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        boolean isN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        boolean isNetChangedReceiver = false;
        for (String action : actions) {
            // Example: on API 24 with actions {CONNECTIVITY_ACTION, "a"}, the filter holds only
            // "a" and a network callback is added later; below API 24 both actions go into the
            // filter.
            if (isN && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                isNetChangedReceiver = true;
            } else {
                filter.addAction(action);
            }
        }
        // The Context registration happens even when the filter ends up empty, so
        // unregisterReceiver's context.unregisterReceiver call also works for receivers that only
        // asked for CONNECTIVITY_ACTION.
        if (permission) {
            try {
                ContextUtils.getApplicationContext().registerReceiver(receiver, filter, INTERNAL_PERMISSION, null);
            } catch (IllegalArgumentException e) {
                Logger.d(TAG, "vsim IllegalArgumentException: " + e.getMessage());
            }
        } else {
            try {
                ContextUtils.getApplicationContext().registerReceiver(receiver, filter);
            } catch (IllegalArgumentException e) {
                Logger.d(TAG, "vsim IllegalArgumentException: " + e.getMessage());
            }
        }
        // The callback is registered after the Context registration, and only when the loop took
        // CONNECTIVITY_ACTION out of the filter.
        if (isNetChangedReceiver) {
            registerNetChangedReceiver(receiver);
        }
    }

    /**
     * 发送广播至HiSkyTone
     *
     * @param intent      intent
     * @param permission  permission
     * @param packageName packageName
     */
    public static void sendBroadcastToHiSkyTone(Intent intent, String permission,
                                                String packageName) {
        if (intent == null) {
            Logger.e(TAG, "sendBroadcastWithPackageName packageName is null");
            return;
        }
        //获取context
        Context cxt = ContextUtils.getApplicationContext();
        if (cxt == null) {
            Logger.e(TAG, "sendBroadcastWithPackageName cxt is null");
            return;
        }
        // setPackage is applied to the caller's intent itself, so the intent stays bound to
        // packageName after the call; a null permission is passed straight to
        // Context.sendBroadcast.
        intent.setPackage(packageName);
        cxt.sendBroadcast(intent, permission);
    }

    private static void registerNetChangedReceiver(BroadcastReceiver receiver) {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
            if (manager == null) {
                return;
            }
            // A new callback is made for each call, and the map entry is written before
            // registering so unregisterReceiver can find it. registerDefaultNetworkCallback
            // follows the system default network.
            ConnectivityManager.NetworkCallback networkCallback = new VSimNetworkCallback(context, receiver);
            RECEIVER_NETWORK_CALLBACK_HASH_MAP.put(receiver, networkCallback);
            manager.registerDefaultNetworkCallback(networkCallback);
        }
    }

    /**
     * 注销广播
     *
     * @param receiver receiver
     */
    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        // Receivers registered with registerLocalReceiver must be removed here, because
        // unregisterReceiver only touches the Context and the network callbacks.
        if (receiver == null) {
            return;
        }
        try {
            LocalBroadcastManager.getInstance(ContextUtils.getApplicationContext()).unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "BroadcastUtils IllegalArgumentException:");
        }
    }

    /**
     * 注销广播
     *
     * @param receiver receiver
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        // A null context returns before any cleanup, leaving the map entry and the callback in
        // place.
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return;
        }
        if (receiver == null) {
            return;
        }
        try {
            // A receiver found in the callback map has its network callback removed and is then
            // unregistered from the Context as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && RECEIVER_NETWORK_CALLBACK_HASH_MAP.containsKey(receiver)) {
                // remove both fetches the callback and drops the entry, so a second unregister of
                // the same receiver takes the plain Context path.
                ConnectivityManager.NetworkCallback networkCallback = RECEIVER_NETWORK_CALLBACK_HASH_MAP.remove(receiver);
                if (networkCallback == null) {
                    return;
                }
                ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
                if (manager != null) {
                    manager.unregisterNetworkCallback(networkCallback);
                }
                // The receiver was also registered with the Context in registerReceiver, so that
                // registration is removed as well; if it is already gone, the
                // IllegalArgumentException is caught below.
                context.unregisterReceiver(receiver);
            } else {
                context.unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "BroadcastUtils IllegalArgumentException:");
        }
    }

    /**
     * Turns default-network callbacks into onReceive calls, so a receiver written for
     * CONNECTIVITY_ACTION keeps working on API 24 and later without changes.
     */
    @SuppressLint("NewApi")
    static class VSimNetworkCallback extends ConnectivityManager.NetworkCallback {
        private final Context context;
        private final BroadcastReceiver receiver;
        private final Handler handler;

        private VSimNetworkCallback(Context context, BroadcastReceiver receiver) {
            super();
            this.context = context;
            this.receiver = receiver;
            // Network callbacks arrive off the main thread; posting to the main looper runs
            // onReceive on the main thread, where Context-registered receivers run when no handler
            // is given.
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void onAvailable(final Network network) {
            super.onAvailable(network);
            Logger.d(TAG, "onAvailable");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The intent carries only the action, with no network or connectivity extras,
                    // so the receiver must query the current connectivity state itself.
                    VSimNetworkCallback.this.receiver.onReceive(VSimNetworkCallback.this.context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

                }
            });
        }

        @Override
        public void onLost(final Network network) {
            super.onLost(network);
            Logger.d(TAG, "onLost");
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // onLost posts the same bare intent as onAvailable, so the receiver cannot
                    // tell a gain from a loss by the intent alone.
                    receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            });

        }
    }

    /**
     * Show toast in ui
     */
    public static final String SHOW_TOAST_IN_UI = "show_toast_in_ui";

    /**
     * Toast tag for message
     */
    public static final String TOAST_MSG_TAG = "toast_msg";

    /**
     * Permission exception id
     */
    public static final String PERMISSION_EXCEPTION_ID = "permission_exception_id";

    /**
     * Permission exception action
     */
    public static final String PERMISSION_EXCEPTION_ACTION = "permission_exception_action";

    /**
     * Permission exception module.
     */
    public static final String PERMISSION_EXCEPTION_MODULE = "permission_exception_module";
}

/*
 * Wraps sending and registering broadcasts through the application context in three flavours:
 * system broadcasts guarded by an internal permission, unguarded system broadcasts, and in-process
 * broadcasts through LocalBroadcastManager. Send helpers put the action on a fresh or given intent
 * and pick the permission; register helpers build an IntentFilter from action names. On API 24 and
 * later a CONNECTIVITY_ACTION passed to the private registerReceiver is left out of the filter and
 * served by a default-network callback instead. A static map ties that callback to its receiver so
 * unregisterReceiver can remove both; locally registered receivers are released with
 * unregisterLocalReceiver.
 */
package com.huawei.skytone.support.utils.common;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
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
 */
public abstract class BroadcastUtils {

    /**
     * EMUI界面弹toast tag msg
     */
    public static final String TOAST_MSG_TAG = "toast_msg";

    /**
     * 展示Toast广播类型.
     */
    public static final String SHOW_TOAST_IN_UI = "show_toast_in_ui";

    /**
     * permission exception action
     */
    public static final String PERMISSION_EXCEPTION_ACTION = "permission_exception_action";

    /**
     * permission exception id
     */
    public static final String PERMISSION_EXCEPTION_ID = "permission_exception_id";

    /**
     * permission exception module
     */
    public static final String PERMISSION_EXCEPTION_MODULE = "permission_exception_module";

    /**
     * 内部广播权限
     */
    private static final String INTERNAL_PERMISSION = "com.huawei.skytone" + ".BROADCAST";

    private static final String TAG = "BroadcastUtils";

    /**
     * 静态变量存放receiver对应的networkCallback
     */
    private static final HashMap<BroadcastReceiver, NetworkCallback> RECEIVER_NETWORK_CALLBACK_HASH_MAP
            = new HashMap<>(4);

    /**
     * 无权限/无需权限广播
     *
     * @param action 广播action
     */
    public static void sendBroadcastNoPermission(String action) {
        // No receiver permission is set, so any app registered for the action can receive it.
        sendBroadcast(action, null, false);
    }

    /**
     * 无权限/无需权限广播
     *
     * @param action 广播action
     * @param intent 广播intent
     */
    public static void sendBroadcastNoPermission(String action, Intent intent) {
        sendBroadcast(action, intent, false);
    }

    /**
     * 带权限广播
     *
     * @param intent     广播intent
     * @param permission 广播权限
     */
    public static void sendBroadcastWithPermission(Intent intent, String permission) {
        // Receivers must hold the given permission to get this broadcast; a null intent or empty
        // permission sends nothing.
        if (null == intent) {
            Logger.w(TAG, "intent is null, please check.");
            return;
        }
        if (TextUtils.isEmpty(permission)) {
            Logger.w(TAG, "permission is null, please check.");
            return;
        }
        ContextUtils.getApplicationContext().sendBroadcast(intent, permission);
    }

    /**
     * 带内部权限广播, 仅内部app组件可以接收
     *
     * @param action 广播action
     */
    public static void sendBroadcast(String action) {
        // Receivers must hold the internal permission, so apps without it do not get the
        // broadcast.
        sendBroadcast(action, null, true);
    }

    /**
     * 带内部权限广播, 仅内部app组件可以接收
     *
     * @param action 广播action
     * @param intent 广播intent
     */
    public static void sendBroadcast(String action, Intent intent) {
        sendBroadcast(action, intent, true);
    }

    public static void sendLocalBroadcast(Intent intent) {
        if (null != intent) {
            // LocalBroadcastManager delivers only inside this process; a null intent sends
            // nothing.
            LocalBroadcastManager.getInstance(ContextUtils.getApplicationContext())
                    .sendBroadcast(intent);
        }
    }

    public static void sendLocalBroadcast(String action) {
        // An empty action sends nothing.
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            sendLocalBroadcast(intent);
        }
    }

    public static void sendLocalBroadcast(String action, Intent intent) {
        if (!TextUtils.isEmpty(action)) {
            if (null == intent) {
                intent = new Intent();
            }
            // Unlike the system-broadcast path, a given intent is not copied, so its action is
            // overwritten on the caller's object.
            intent.setAction(action);
            LocalBroadcastManager.getInstance(ContextUtils.getApplicationContext())
                    .sendBroadcast(intent);
        }
    }

    /**
     * EMUI界面弹toast
     *
     * @param resId 资源Id
     */
    public static void showToastInUi(int resId) {
        Intent intent = new Intent();
        // The resource id rides in the toast_msg extra of an in-process broadcast, read by
        // whichever local receiver listens for SHOW_TOAST_IN_UI.
        intent.putExtra(TOAST_MSG_TAG, resId);
        sendLocalBroadcast(SHOW_TOAST_IN_UI, intent);
    }

    // 发送广播
    private static void sendBroadcast(String action, Intent intent, boolean permission) {
        // An empty action means nothing is sent.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (null == intent) {
            intent = new Intent();
        } else {
            // The caller's intent is copied so that setting the action here does not change the
            // caller's object.
            intent = new Intent(intent);
        }

        intent.setAction(action);
        // The flag selects the internal-permission path, which also rechecks the intent and
        // permission before sending.
        if (permission) {
            sendBroadcastWithPermission(intent, INTERNAL_PERMISSION);
            return;
        }
        ContextUtils.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 有内部权限广播接收器注册
     *
     * @param receiver 注册使用的接收器，不可为空
     * @param actions  多个action, 至少一个
     */
    public static void registerReceiver(BroadcastReceiver receiver, String... actions) {
        registerReceiver(true, receiver, actions);
    }

    /**
     * 无内部权限广播接收器注册
     *
     * @param receiver 注册使用的接收器，不可为空
     * @param actions  多个action, 至少一个
     */
    public static void registerReceiverNoPermission(BroadcastReceiver receiver, String...
            actions) {
        registerReceiver(false, receiver, actions);
    }

    /**
     * 注册本地广播监听器，用于进程内广播的注册接收
     *
     * @param receiver 广播接收器
     * @param actions  注册的action
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
        // A null receiver or an empty action list registers nothing.
        if (null == receiver || null == actions || 0 == actions.length) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        registerLocalReceiver(receiver, intentFilter);
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver,
                                             IntentFilter intentFilter) {
        if (null == receiver || null == intentFilter) {
            return;
        }
        // No CONNECTIVITY_ACTION substitution happens here, so no network callback is attached to
        // local receivers.
        LocalBroadcastManager.getInstance(ContextUtils.getApplicationContext())
                .registerReceiver(receiver, intentFilter);
    }

    // 注册带有intentfilter的广播接收器
    public static void registerReceiverWithFilter(BroadcastReceiver receiver, IntentFilter filter,
                                                  String permission) {
        if (null == receiver || null == filter) {
            return;
        }

        try {
            // With an empty permission any sender can reach the receiver; otherwise only senders
            // holding the permission can deliver to it.
            if (TextUtils.isEmpty(permission)) {
                ContextUtils.getApplicationContext().registerReceiver(receiver, filter);
            } else {
                // The null scheduler handler makes onReceive run on the main thread.
                ContextUtils.getApplicationContext().registerReceiver(receiver, filter, permission, null);
            }
        } catch (IllegalArgumentException e) {
            // The exception is logged and swallowed, so the call returns normally even though
            // registration failed.
            Logger.e(TAG, "BroadcastUtils vsim IllegalArgumentException: ");
        }
    }

    // 注册广播接收器
    private static void registerReceiver(boolean hasPermission, BroadcastReceiver receiver,
                                         String... actions) {

        if (null == receiver || null == actions || 0 == actions.length) {
            return;
        }

        // Set when CONNECTIVITY_ACTION was removed from the filter, so a network callback must be
        // added after the normal registration.
        boolean hasReConnectFlag = false;
        IntentFilter intentFilter = new IntentFilter();
        int currentApi = Build.VERSION.SDK_INT;
        for (String action : actions) {
            // android 7.0及以上用网络回调代替CONNECTIVITY_CHANGE广播
            if (currentApi >= 24 && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                hasReConnectFlag = true;
                continue;
            }
            intentFilter.addAction(action);
        }
        // The receiver is registered even when the filter ended up empty, as when only
        // CONNECTIVITY_ACTION was given, which leaves unregisterReceiver a system registration to
        // undo.
        if (hasPermission) {
            try {
                // Only senders holding the internal permission can reach this receiver.
                ContextUtils.getApplicationContext().registerReceiver(receiver, intentFilter, INTERNAL_PERMISSION, null);
            } catch (IllegalArgumentException e) {
                Logger.d(TAG, "vsim IllegalArgumentException: " + e.getMessage());
            }
        } else {
            try {
                ContextUtils.getApplicationContext().registerReceiver(receiver, intentFilter);
            } catch (IllegalArgumentException e) {
                Logger.d(TAG, "vsim IllegalArgumentException: " + e.getMessage());
            }
        }
        // The callback is added after registerReceiver returned, whether or not it threw.
        if (hasReConnectFlag) {
            registerNetChangedReceiver(receiver);
        }
    }

    /**
     * 只能发送给HiSkyTone的广播
     *
     * @param intent             广播intent
     * @param receiverPermission 接收方权限
     * @param packageName        接收方包名
     */
    public static void sendBroadcastToHiSkyTone(Intent intent, String receiverPermission,
                                                String packageName) {
        if (null == intent) {
            Logger.e(TAG, "sendBroadcastWithPackageName packageName is null");
            return;
        }
        Context ctx = ContextUtils.getApplicationContext();
        if (ctx == null) {
            Logger.e(TAG, "sendBroadcastWithPackageName cxt is null");
            return;
        }
        // Setting the package limits delivery to that app, and receiverPermission further requires
        // the receiver to hold it; the caller's intent keeps this package afterwards.
        intent.setPackage(packageName);
        ctx.sendBroadcast(intent, receiverPermission);
    }

    // 针对android 7.0以上设备注册监听网络变化的接收器
    private static void registerNetChangedReceiver(final BroadcastReceiver receiver) {
        final Context context = ContextUtils.getApplicationContext();
        // Below API 24 CONNECTIVITY_ACTION stays in the receiver's filter, so no callback is
        // needed.
        if (context == null || Build.VERSION.SDK_INT < 24) {
            return;
        }

        NetworkRequest.Builder request = new NetworkRequest.Builder();
        request.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        final ConnectivityManager connMgr = context.getSystemService(ConnectivityManager.class);
        if (null == connMgr) {
            return;
        }

        // The map entry is how unregisterReceiver finds and removes this callback; putting the
        // same receiver again replaces its entry.
        final NetworkCallback networkCallback = new VSimNetworkCallback(context, receiver);
        RECEIVER_NETWORK_CALLBACK_HASH_MAP.put(receiver, networkCallback);
        // The callback follows whichever network the system uses by default; when one exists,
        // onAvailable normally comes soon after registration, much as a sticky connectivity
        // broadcast would arrive.
        connMgr.registerDefaultNetworkCallback(networkCallback);
    }

    /**
     * 解注册局部广播
     *
     * @param receiver 广播监听器
     */
    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        if (null == receiver) {
            return;
        }
        // Unregistering a receiver that was never registered locally throws
        // IllegalArgumentException, which is caught and logged.
        try {
            LocalBroadcastManager.getInstance(ContextUtils.getApplicationContext())
                    .unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "BroadcastUtils IllegalArgumentException:");
        }
    }

    /**
     * 解注册广播监听器
     *
     * @param receiver 广播监听器
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        final Context context = ContextUtils.getApplicationContext();
        if (context == null || receiver == null) {
            return;
        }

        try {
            // A receiver that has a callback entry has that callback removed and its normal
            // broadcast registration undone.
            if (Build.VERSION.SDK_INT >= 24 && RECEIVER_NETWORK_CALLBACK_HASH_MAP.containsKey(receiver)) {
                final NetworkCallback networkCallback = RECEIVER_NETWORK_CALLBACK_HASH_MAP.remove(receiver);
                if (networkCallback == null) {
                    return;
                }
                final ConnectivityManager connMgr = context.getSystemService(ConnectivityManager.class);
                if (null == connMgr) {
                    return;
                }
                connMgr.unregisterNetworkCallback(networkCallback);
                context.unregisterReceiver(receiver);
            } else {
                // Receivers without a callback entry, including all of those below API 24, only
                // need their system registration undone.
                context.unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException e) {
            // Unregistering an unknown receiver or callback throws IllegalArgumentException, which
            // is logged and swallowed.
            Logger.e(TAG, "BroadcastUtils IllegalArgumentException:");
        }
    }

    /*
     * 实现androidN以上系统兼容全局网络诊查的方式；
     */
    @SuppressLint("NewApi")
    static class VSimNetworkCallback extends NetworkCallback {

        /**
         * Receives the synthesized intents; the callback keeps it reachable until the callback is
         * unregistered.
         */
        private final BroadcastReceiver receiver;

        private final Context context;

        /**
         * ConnectivityManager calls back on its own thread; posting to the main looper gives
         * onReceive the main thread an ordinary registered broadcast would get.
         */
        private final Handler handler;

        private VSimNetworkCallback(Context context, BroadcastReceiver receiver) {
            this.context = context;
            this.receiver = receiver;
            this.handler = new Handler(Looper.getMainLooper());
        }

        // 监听可用的网络(Network connected)
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            Logger.d(TAG, "onAvailable");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The intent carries only the action and no connectivity extras, so the
                    // receiver has to query the current network state itself.
                    receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            });
        }

        // 监听丢失的网络(Error or disconnect)
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            Logger.d(TAG, "onLost");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Loss produces the same bare intent as availability, so the receiver cannot
                    // tell the two apart from the intent alone.
                    receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            });
        }
    }
}

/*
 * Reports network connectivity changes to a caller-supplied Action1<Boolean>, with true meaning
 * connected and false meaning lost. register picks one of two strategies by platform version,
 * stores it in mInterface and starts it; unregister stops that stored strategy and clears it. On
 * API 24 and above the default-network callback of ConnectivityManager is used, and below that a
 * receiver for the connectivity-change broadcast. Calls must be paired: unregister acts only on
 * the strategy saved by the latest register.
 */
package com.huawei.skytone.framework.ability.net;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 监听网络连接情况
 */
public final class NetworkConnectManager {
    private static final String TAG = "NetworkConnectManager";

    /**
     * Strategy created by the latest register call; null before registration and after unregister.
     */
    private NetWorkCallbackInterface mInterface;

    /**
     * 注册网络监听<br>
     *
     * @param context 上下文
     * @param action 回调
     * @throws IllegalArgumentException 注册监听，参数异常
     * @return NetworkConnectManager
     */
    public NetworkConnectManager register(Context context, Action1<Boolean> action) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("Register fail, Context is null");
        }
        if (action == null) {
            throw new IllegalArgumentException("Register fail, Action is null");
        }
        // The strategy is assigned before it is started, so a later unregister reaches this same
        // object.
        mInterface = getInterface(context, action);
        // 注册监听
        mInterface.register();
        return this;
    }

    /**
     * 取消注册网络监听
     */
    public void unregister() {
        // Without a current registration there is nothing to remove, so this only warns.
        if (this.mInterface == null) {
            Logger.w(TAG, "Please call the register method first.");
            return;
        }
        this.mInterface.unregister();
        // Clearing the reference makes a second unregister take the warning path instead of
        // unregistering again.
        this.mInterface = null;
    }

    private NetWorkCallbackInterface getInterface(Context context, Action1<Boolean> action) {
        // 24 is Build.VERSION_CODES.N, the level NInterface is annotated to require.
        if (Build.VERSION.SDK_INT >= 24) {
            return new NInterface(context, action);
        }
        return new MInterface(context, action);
    }

    interface NetWorkCallbackInterface {
        /**
         * 注册网络监听<br>
         */
        void register();

        /**
         * 取消注册<br>
         */
        void unregister();
    }

    static class MInterface implements NetWorkCallbackInterface {
        private final Context context;
        private final SafeBroadcastReceiver receiver;

        MInterface(@NonNull Context context, @NonNull Action1<Boolean> action) {
            this.context = context;
            this.receiver = new SafeBroadcastReceiver() {
                @Override
                public void onReceiveMsg(Context arg0, Intent intent) {
                    // The extra is true only when no network is available; when it is absent the
                    // default false makes isConnect true.
                    boolean isConnect = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                    action.call(isConnect);
                }
            };
        }

        /**
         * 注册网络监听<br>
         */
        @Override
        public void register() {
            // The receiver is registered without a handler, so onReceiveMsg is delivered on the
            // main thread.
            context.registerReceiver(receiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }

        /**
         * 取消注册<br>
         */
        @Override
        public void unregister() {
            context.unregisterReceiver(receiver);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    static class NInterface implements NetWorkCallbackInterface {
        private final Context context;
        private final ConnectivityManager.NetworkCallback networkCallback;

        NInterface(@NonNull Context context, @NonNull Action1<Boolean> action) {
            this.context = context;
            // Only onAvailable and onLost are overridden, so capability or link-property changes
            // on the same network produce no callback.
            this.networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    Logger.d(TAG, "onAvailable ");
                    action.call(true);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    Logger.d(TAG, "onLost ");
                    action.call(false);
                }
            };
        }

        /**
         * 注册网络监听<br>
         */
        @Override
        @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
        public void register() {
            // The manager is looked up again on each call rather than cached; if the system
            // returns null the registration is skipped with only an error log, so the action never
            // fires.
            ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
            if (connectivityManager == null) {
                Logger.e(TAG, "NInterface register fail, ConnectivityManager is null");
                return;
            }
            // The default-network callback follows whichever network the system currently uses as
            // its default.
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }

        /**
         * 取消注册<br>
         */
        @Override
        public void unregister() {
            ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
            if (connectivityManager == null) {
                Logger.e(TAG, "NInterface unregister fail, ConnectivityManager is null");
                return;
            }
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }
}

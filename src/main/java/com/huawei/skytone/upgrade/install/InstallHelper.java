/*
 * Registers a package added/replaced broadcast receiver through the local broadcast service. It
 * also supplies a receiver that completes a promise once the expected package is installed.
 * Installers register it before starting an install, then block on waitFinish until the promise is
 * completed, either by this broadcast or by their own failure path.
 */
package com.huawei.skytone.upgrade.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.broadcast.BroadcastLocalService;

/**
 * APK安装广播接收器
 *
 */
public class InstallHelper {
    private static final String TAG = "InstallHelper";

    /**
     * 注册安装成功广播监听器
     */
    public static void registerInstallReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction("android.intent.action.ACTION_PACKAGE_REPLACED");
        // The package scheme is needed because these broadcasts carry the package name as their
        // data; without it no broadcast would match.
        filter.addDataScheme("package");
        Hive.INST.route(BroadcastLocalService.class).registerReceiverWithFilter(receiver, filter, null);
    }

    /**
     * APK安装结果监听器
     */
    public static class AppInstallReceiver extends BroadcastReceiver {
        private final Promise<Integer> promise;
        private final String packageName;

        public AppInstallReceiver(String packageName, Promise<Integer> promise) {
            this.promise = promise;
            this.packageName = packageName;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "AppInstall broadcast received.");
            // A missing intent or action completes the promise as a failure, so a waiting
            // installer is released.
            if (intent == null || intent.getAction() == null) {
                Logger.e(TAG, "Intent or action is null!");
                promise.complete(-1, -5);
                return;
            }

            // Incomplete broadcasts are ignored and leave the promise pending.
            if (packageName == null || intent.getData() == null ||
                    TextUtils.isEmpty(intent.getData().getSchemeSpecificPart())) {
                Logger.i(TAG, "Broadcast info not complete.");
                return;
            }

            // Broadcasts for other packages are ignored; after a match the receiver unregisters
            // itself, so later package broadcasts are not seen.
            if (packageName.equals(intent.getData().getSchemeSpecificPart())) {
                Logger.i(TAG, "Install for package: " + packageName + " succeed.");
                promise.complete(0, 0);
                Hive.INST.route(BroadcastLocalService.class).unregisterLocalReceiver(this);
            }
        }

        public void waitFinish() {
            // Blocks the calling thread until the promise has been completed.
            promise.result();
        }
    }
}

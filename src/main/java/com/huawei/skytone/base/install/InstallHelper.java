/*
 * Helps to watch package installs. registerInstallReceiver subscribes a receiver to package-added
 * and package-replaced broadcasts, and AppInstallReceiver completes a Promise when such a
 * broadcast names its package, so a caller can wait on waitFinish. getFileProviderFile gives the
 * application's first external files directory.
 */
package com.huawei.skytone.base.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.support.utils.common.BroadcastUtils;

import java.io.File;

/**
 * InstallHelper, help to install apk.
 *
 */
public class InstallHelper {

    private static final String TAG = "InstallHelper";

    /**
     * 注册安装广播接收者.
     *
     * @param receiver 广播接收者.
     */
    public static void registerInstallReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction("android.intent.action.ACTION_PACKAGE_REPLACED");
        // These broadcasts carry a package: URI, so without the scheme the filter would match none
        // of them.
        filter.addDataScheme("package");
        BroadcastUtils.registerReceiverWithFilter(receiver, filter, null);
    }

    /**
     * 获取fileprovider. 用来获取私有的可以被静默安装
     *
     * @return 文件
     */
    public static File getFileProviderFile() {
        // Stays null when the array is empty or its first entry is null, as when that storage is
        // not available.
        File file = null;
        File[] fileArray = ContextCompat.getExternalFilesDirs(ContextUtils.getApplicationContext(), null);
        int size = fileArray.length;
        if (size > 0) {
            if (fileArray[0] != null) {
                file = fileArray[0];
            }
        }
        return file;
    }

    /**
     * 安装结果广播接收器
     *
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
            LogX.d(TAG, "AppInstall broadcast received.");
            // A null intent or action completes the promise with code -1 and value -5. Missing
            // data or package name only logs and keeps waiting, and a broadcast for another
            // package is ignored.
            if (intent == null || intent.getAction() == null) {
                LogX.e(TAG, "Intent or action is null!");
                promise.complete(-1, Integer.valueOf(-5));
            } else if (packageName == null || intent.getData() == null || TextUtils.isEmpty(intent.getData().getSchemeSpecificPart())) {
                LogX.i(TAG, "Broadcast info not complete.");
            } else if (packageName.equals(intent.getData().getSchemeSpecificPart())) {
                LogX.i(TAG, "Install for package: " + packageName + " succeed.");
                promise.complete(0, Integer.valueOf(0));
                BroadcastUtils.unregisterLocalReceiver(this);
            }
        }

        /**
         * Returns once promise.result() returns. The value is discarded; callers read it from the
         * promise they passed in.
         */
        public void waitFinish() {
            promise.result();
        }
    }
}

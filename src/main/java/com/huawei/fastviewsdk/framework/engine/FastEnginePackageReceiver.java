/*
 * Listens for add, replace and remove broadcasts for the engine's package and turns them into
 * "Installed" or "UnInstalled" strings for two separate subscriber lists. register attaches the
 * receiver once. onReceiveMsg filters each intent and queues the action on an executor, where
 * onPackageAction publishes to the matching list. Listeners may be added before or after register,
 * and removeListener drops a listener from both lists.
 */
package com.huawei.fastviewsdk.framework.engine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.PatternMatcher;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.utils.BroadcastUtils;
import com.huawei.fastviewsdk.utils.Subscriber;
import com.huawei.hicloud.base.concurrent.Consumer;
import com.huawei.hicloud.base.concurrent.ThreadExecutor;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.secure.SafeBroadcastReceiver;
import com.huawei.hicloud.base.utils.StringUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * com.huawei.fastapp应用安装/卸载事件监听器
 */
public class FastEnginePackageReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "FastEnginePackageReceiver";

    /**
     * Broadcast handling is queued here, so subscriber callbacks run as executor tasks rather than
     * inside onReceiveMsg.
     */
    private final Executor executor = new ThreadExecutor(1, 5, "Thread-FastSDK-PackageEvent");
    private final Subscriber<Consumer<String>> installedSubscribers = new Subscriber<>(TAG);
    private final Subscriber<Consumer<String>> uninstalledSubscribers = new Subscriber<>(TAG);
    /**
     * Guards register so the filter is attached at most once; the add methods also read it to warn
     * about subscriptions made before registration.
     */
    private AtomicBoolean registered = new AtomicBoolean(false);

    private FastEnginePackageReceiver() {

    }

    /**
     * 获取FastEnginePackageReceiver实例
     *
     * @return FastEnginePackageReceiver实例
     */
    public static FastEnginePackageReceiver getInstance() {
        return Holder.instance;
    }

    /**
     * 注册广播接收者，以监听com.huawei.fastapp包的安装。
     *
     * @param ctx ctx
     */
    public void register(Context ctx) {
        // compareAndSet lets exactly one caller flip false to true; any later register, even from
        // another thread, logs and returns without registering again.
        if (!registered.compareAndSet(false, true)) {
            Logger.w(TAG, "Already registered.");
            return;
        }
        Logger.d(TAG, "Start to register broadcast of FastApp.");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry data of the form package:<name>, so the package scheme must be
        // declared for the scheme-specific-part filter below to apply.
        filter.addDataScheme("package");
        // A prefix pattern also admits packages whose names merely start with the engine's name;
        // onReceiveMsg narrows this to an exact match.
        filter.addDataSchemeSpecificPart("com.huawei.fastapp", PatternMatcher.PATTERN_PREFIX);

        BroadcastUtils.registerReceiverWithFilter(ctx, this, filter, null);
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        final String action = intent.getAction();
        if (StringUtils.isEmpty(action)) {
            Logger.w(TAG, "Receive a broadcast, but its action is empty.");
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            Logger.i(TAG, "Receive a broadcast, but its uri is null. action:" + action);
            return;
        }
        // Exact comparison drops any package that passed the prefix filter only because its name
        // starts with the engine's name plus a suffix.
        if (!"com.huawei.fastapp".equals(uri.getSchemeSpecificPart())) {
            Logger.d(TAG, "Receive a broadcast, but its uri doesn't equals FastAppPackage.");
            return;
        }
        executor.execute(() -> dispatchAction(action));
    }

    private void dispatchAction(@NonNull String action) {
        onPackageAction(action);
    }

    private void onPackageAction(String action) {
        Logger.d(TAG, "Receive a broadcast. action: " + action);
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
            // An upgrade is reported like a fresh install, so subscribers receive Installed after
            // an update as well.
            case Intent.ACTION_PACKAGE_REPLACED:
                publishInstalled();
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                publishUninstalled();
                break;
            default:
                Logger.w(TAG, "Current action is not supported.");
                break;
        }
    }

    /**
     * 添加安装监听器
     *
     * @param listener 监听器
     */
    public void addInstalledListener(Consumer<String> listener) {
        // Subscribing before register is allowed and the listener is kept; the warning notes that
        // no broadcasts arrive until register runs.
        if (!registered.get()) {
            Logger.w(TAG, "Subscribe a new installed listener."
                + " But this broadcast receiver have not registered yet!");
        }
        installedSubscribers.subscribe(listener);
    }

    /**
     * 添加卸载监听器
     *
     * @param listener 监听器
     */
    public void addUninstalledListener(Consumer<String> listener) {
        if (!registered.get()) {
            Logger.w(TAG, "Subscribe a new uninstalled listener."
                + " But this broadcast receiver have not registered yet!");
        }
        uninstalledSubscribers.subscribe(listener);
    }

    /**
     * 移除监听器
     *
     * @param listener 监听器
     */
    public void removeListener(Consumer<String> listener) {
        // Removes the listener from both lists: listeners are added through two separate methods
        // but removed through this single one.
        installedSubscribers.unsubscribe(listener);
        uninstalledSubscribers.unsubscribe(listener);
    }

    private void publishInstalled() {
        Logger.i(TAG, "Start to publish installed event. subscriber: " + installedSubscribers.size());
        installedSubscribers.publish(FastEnginePackageReceiver::notifyInstalled);
    }

    /**
     * Uses the raw Consumer type to match the publish callback; any exception from the subscriber
     * is logged here instead of propagating out of this method.
     */
    private static void notifyInstalled(Consumer subscriber) {
        try {
            //noinspection unchecked
            subscriber.accept(FastEngineManager.ACTION_INSTALLED);
        } catch (Exception e) {
            Logger.e(TAG, "An error occurred when publishing installed event. " + e.getMessage());
        }
    }

    private void publishUninstalled() {
        Logger.i(TAG, "Start to publish uninstalled event. subscriber: " + uninstalledSubscribers.size());
        uninstalledSubscribers.publish(FastEnginePackageReceiver::notifyUninstalled);
    }

    private static void notifyUninstalled(Consumer subscriber) {
        try {
            //noinspection unchecked
            subscriber.accept(FastEngineManager.ACTION_UNINSTALLED);
        } catch (Exception e) {
            Logger.e(TAG, "An error occurred when publishing uninstalled event. " + e.getMessage());
        }
    }

    interface Holder {
        FastEnginePackageReceiver instance = new FastEnginePackageReceiver();
    }
}

/*
 * Runs one HwPolicyService engine behind a process-wide singleton and queues its create, destroy,
 * policy-change and broadcast-dispatch calls as tasks on its own ServiceExecutor. startService,
 * stopService, reloadPolicy and reCheck return at once unless EmuiBuildVersion.isEmui101() is
 * true. reloadPolicy queues a create task ahead of the notification task, so a reload can also
 * bring up an engine that was not running. The mInited flag turns repeated create or destroy
 * requests into no-ops. reCheck and sendMsg call the engine directly on the caller's thread rather
 * than through the executor.
 */
package com.huawei.hwpolicyservice;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;

import java.util.concurrent.atomic.AtomicBoolean;

public class HwPolicyVirtualService implements IPolicyService {
    private static final String TAG = "SkytonePolicyService, HwPolicyVirtualService";

    /**
     * Holder idiom: the JVM initialises this class, and so builds INSTANCE, only on the first
     * getInstance call, and class initialisation makes that construction happen once.
     */
    static class SingletonHolder {
        private static final HwPolicyVirtualService INSTANCE = new HwPolicyVirtualService();

        private SingletonHolder() {}
    }

    private HwPolicyVirtualService() {
        Logger.i(TAG, "HwPolicyVirtualService onCreate");
    }

    public static HwPolicyVirtualService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Set only by onCreateTask and cleared by onDestroyTask; it is null before the first create
     * and after a destroy, which every forwarding method checks before use.
     */
    private HwPolicyService policyService;
    private ServiceExecutor mExecutor = new ServiceExecutor();
    /**
     * True from a successful create until the matching destroy; compareAndSet in the task methods
     * keeps only one create or destroy per state change.
     */
    private final AtomicBoolean mInited = new AtomicBoolean(false);

    public void startService() {
        Logger.i(TAG, "start HwPolicyVirtual Service. ");
        // On builds where the check fails, nothing is queued and the engine is never created.
        if (!EmuiBuildVersion.isEmui101()) {
            Logger.i(TAG, "not support");
            return;
        }
        onCreate();
    }

    public void stopService() {
        Logger.i(TAG, "stop HwPolicyVirtual Service. ");
        if (!EmuiBuildVersion.isEmui101()) {
            Logger.i(TAG, "not support");
            return;
        }
        onDestroy();
    }

    public void reloadPolicy() {
        Logger.i(TAG, "reload policy. ");
        if (!EmuiBuildVersion.isEmui101()) {
            Logger.i(TAG, "not support");
            return;
        }
        /* 尝试拉起策略引擎 */
        onCreate();
        // When the engine already exists, the queued create is a no-op, so a reload just sends the
        // change notification.
        notifyPolicyChange();
    }

    @Override
    public void onCreate() {
        Logger.i(TAG, "onCreate");
        Promise.supplyAsync(this::onCreateTask, mExecutor);

    }

    public Void onCreateTask() throws Exception {
        // Two startService calls in a row: the first flips false to true and builds the engine;
        // the second finds true, fails the swap and returns without building a second one.
        if (mInited.compareAndSet(false, true)) {
            policyService = new HwPolicyService(ContextUtils.getApplicationContext());
            policyService.onCreate();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        Promise.supplyAsync(this::onDestroyTask, mExecutor);
    }

    public Void onDestroyTask() throws Exception {
        // A stop before any start finds the flag false, so the swap fails and onDestroy is not
        // called on anything.
        if (mInited.compareAndSet(true, false)) {
            if (policyService != null) {
                policyService.onDestroy();
            }
            policyService = null;
        }
        return null;
    }

    @Override
    public void notifyPolicyChange() {
        Logger.i(TAG, "notifyPolicyChange");
        Promise.supplyAsync(this::notifyPolicyChangeTask, mExecutor);
    }

    public Void notifyPolicyChangeTask() throws Exception {
        // A notification that runs before the create task, or after a destroy, is only logged.
        if (policyService != null) {
            policyService.notifyPolicyChange();
        } else {
            Logger.i(TAG, "policyService is not init !!");
        }
        return null;
    }

    @Override
    public void dispatchBroadcast(Context context, Intent intent) {
        Logger.i(TAG, "dispatchBroadcast");
        // context and intent are captured by the lambda and used later on the executor's thread.
        Promise.supplyAsync(() -> dispatchBroadcastTask(context, intent), mExecutor);
    }

    public Void dispatchBroadcastTask(Context context, Intent intent) throws Exception {
        if (policyService != null) {
            policyService.dispatchBroadcast(context, intent);
        } else {
            Logger.i(TAG, "policyService is not init !!");
        }
        return null;
    }

    @Override
    public void reCheck() {
        Logger.i(TAG, "reCheck enter. ");
        if (!EmuiBuildVersion.isEmui101()) {
            Logger.i(TAG, "not support");
            return;
        }
        // Runs on the caller's thread, so it sees whatever policyService holds at that moment.
        if (policyService != null) {
            policyService.reCheck();
        }
    }

    public void sendMsg(Message message) {
        // Precondition: onCreateTask must already have run, because policyService is dereferenced
        // directly here.
        policyService.sendMsg(message);
    }

    static final class ServiceExecutor extends ThreadExecutor {
        ServiceExecutor() {
            // Passes 1, 1 and the thread name to ThreadExecutor for this service's task queue.
            super(1, 1, "HwPolicyVirtualService");
        }
    }
}

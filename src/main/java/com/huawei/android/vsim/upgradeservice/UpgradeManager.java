/*
 * Routes upgrade triggers to one of four upgrade processes, which the singleton's constructor
 * builds once and keys by upgrade type. Dispatcher events 2 and 6 and direct doProcess calls are
 * both handed to the global executor, so the calling thread does not run the upgrade. On the
 * worker, each request goes through innerProcess. For a foreground upgrade it may first show the
 * updating screen. It then cancels through the listener if any process in the target's conflict
 * list is busy, and otherwise calls BaseProcess.process. Busy state is read through each process's
 * isIdle.
 */
package com.huawei.android.vsim.upgradeservice;

import static com.huawei.android.vsim.upgradeservice.base.BaseProcess.DEFAULT_LISTENER;
import static com.huawei.android.vsim.upgradeservice.base.UpgradeConstants.UpgradeType.FOREGROUND_INSTALL;
import static com.huawei.android.vsim.upgradeservice.base.UpgradeConstants.UpgradeType.FOREGROUND_UPGRADE;
import static com.huawei.android.vsim.upgradeservice.base.UpgradeConstants.UpgradeType.OTA_UPGRADE;
import static com.huawei.android.vsim.upgradeservice.base.UpgradeConstants.UpgradeType.SILENT_UPGRADE;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.vsim.ui.ForegroundUpgradeActivity;
import com.huawei.android.vsim.upgradeservice.base.BaseProcess;
import com.huawei.android.vsim.upgradeservice.base.BaseProcess.UpgradeResultListener;
import com.huawei.android.vsim.upgradeservice.base.UpgradeConstants.UpgradeType;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.service.vsimcore.VSimStatusRoutable;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级管理服务
 *
 * <p>负责管理所有升级进程。通过继承Flow，由Dispatcher对其发送eventType
 */
public final class UpgradeManager extends Flow implements Dispatcher.Handler {
    /**
     * Value -1, which is neither of the two event types this class subscribes to.
     */
    public static final int NO_NEED_EVENT_TYPE = -1;

    private static final String TAG = "UpgradeManager";

    /**
     * Written only in the constructor; every later method just reads it, on whichever executor
     * thread runs the request.
     */
    private final Map<UpgradeType, BaseProcess> processMap;

    /**
     * Eagerly built at class initialization, so all four processes exist before the first event or
     * doProcess call.
     */
    private static final UpgradeManager INST = new UpgradeManager();

    public static UpgradeManager getInst() {
        return INST;
    }

    private UpgradeManager() {
        // Capacity 4 matches the four entries put below.
        processMap = new HashMap<>(4);
        processMap.put(OTA_UPGRADE, new OtaProcess());
        processMap.put(SILENT_UPGRADE, new SilentUpgradeProcess());
        processMap.put(FOREGROUND_INSTALL, new ForegroundInstallProcess());
        processMap.put(FOREGROUND_UPGRADE, new ForegroundUpgradeProcess());
    }

    @Override
    public void register(Dispatcher dispatcher) {
        LogX.i(TAG, "register dispatcher");
        // Subscribes to event types 2 and 6, the only values handleEvent acts on.
        dispatcher.register(this, 2, 6);
    }

    @Override
    public void handleEvent(int eventType, Bundle extras) {
        LogX.i(TAG, "Handle event: " + eventType);
        // Moves the work off the dispatching thread, because innerProcess can sleep 500 ms and
        // process runs the whole upgrade synchronously.
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Event 6 only attempts the silent upgrade.
                if (eventType == 6) {
                    innerProcess(eventType, SILENT_UPGRADE, DEFAULT_LISTENER);
                } else if (eventType == 2) {
                    // Event 2 runs OTA first and then silent, one after the other on the same
                    // worker thread. The silent attempt starts only after OTA's process call has
                    // returned.
                    innerProcess(eventType, OTA_UPGRADE, DEFAULT_LISTENER);
                    innerProcess(eventType, SILENT_UPGRADE, DEFAULT_LISTENER);
                }
            }
        });
    }

    /**
     * Asynchronous entry where the caller picks the type and listener. Outcomes come back only
     * through the listener, for example onCancel when a conflicting process is busy.
     */
    public void doProcess(int eventType, UpgradeType type, UpgradeResultListener listener) {
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                innerProcess(eventType, type, listener);
            }
        });
    }

    public boolean isProcessing(UpgradeType type) {
        // True from the moment the process switches to processing until doUpgrade returns and it
        // is set idle again.
        return !processMap.get(type).isIdle();
    }

    /**
     * 统一处理升级过程，检查本升级过程是否与其它进程冲突
     *
     * @param eventType 事件类型
     * @param type 当前升级过程
     * @param listener 升级完成后必须调用其回调函数
     */
    private void innerProcess(int eventType, UpgradeType type, UpgradeResultListener listener) {
        LogX.i(TAG, "Process type: " + type);
        BaseProcess process = processMap.get(type);

        // A foreground request has two special cases. If it is already running itself, the
        // updating screen is shown and the method returns before the conflict check and before
        // process. If OTA or silent is running, the screen is shown, a status flag is set, and the
        // request continues to the conflict check.
        if (type == FOREGROUND_UPGRADE) {
            if (!process.isIdle()) {
                LogX.d(TAG, "user triggle updating again while processing, show updating dialog");
                showUpdatingDialog();
                return;
            } else if (!processMap.get(OTA_UPGRADE).isIdle() || !processMap.get(SILENT_UPGRADE).isIdle()) {
                LogX.d(TAG, "user triggle updating while other update processing, show updating dialog");
                showUpdatingDialog();
                // Records through the routed status service that the updating screen has been
                // shown.
                RoutableManager.getInst().route(VSimStatusRoutable.class).setHasShowUpdatingDialog(true);
            }
        }

        // The first busy type in the target's conflict list ends the request with
        // listener.onCancel. For example, a list holding OTA_UPGRADE cancels the request while OTA
        // is running.
        for (UpgradeType otherType : process.getConflictList()) {
            if (!processMap.get(otherType).isIdle()) {
                LogX.e(TAG, "Current process type: " + otherType
                    + " running! Finish process.");
                listener.onCancel();
                return;
            }
        }

        LogX.d(TAG, "No conflicts. Begin process.");

        // preCheck, the busy check under the process lock, and doUpgrade all run inside this call
        // on the worker thread.
        process.process(listener, eventType);
    }

    /*
     * 用户再次触发更新, 且其他更新正在进行, 展示更新提示框，告知用户版本更新中
     */
    private void showUpdatingDialog() {
        try {
            // Blocks the worker thread for 500 ms. An interrupt is only logged, and the screen is
            // still launched.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            LogX.d(TAG, "delay failed");
        }

        Context context = ContextUtils.getApplicationContext();
        Intent intent = new Intent(context, ForegroundUpgradeActivity.class);
        // NEW_TASK is required because startActivity is called on the application context rather
        // than an activity. CLEAR_TASK clears the task the activity is launched into before it
        // starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("ui_type", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}

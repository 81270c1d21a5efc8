/*
 * Routes upgrade requests by type to one of five process handlers and runs them on the upgrade
 * thread pool. doProcess hands each request to UpgradeExecutor. innerProcess then looks up the
 * handler and may show the waiting screen for a user-started foreground upgrade. It cancels
 * through the listener when a conflicting type is busy, and otherwise calls the handler's process
 * method. The handlers share one map built in the constructor, and their idle state is what
 * isProcessing and the conflict checks read.
 */
package com.huawei.skytone.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.service.upgrade.UpgradeConstants.UpgradeType;
import com.huawei.skytone.service.upgrade.UpgradeResultListener;
import com.huawei.skytone.upgrade.base.BaseProcess;
import com.huawei.skytone.upgrade.executor.UpgradeExecutor;
import com.huawei.skytone.upgrade.otaenhance.OtaEnhanceProcess;
import com.huawei.skytone.upgrade.ui.ForegroundUpgradeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级管理器
 */
@Bean
public final class UpgradeManager {
    public static final int NO_NEED_EVENT_TYPE = -1;

    private static final String TAG = "UpgradeManager";

    /**
     * key: 升级类型
     * <p>
     * value: 对应的升级处理工具
     */
    private final Map<UpgradeType, BaseProcess> processMap = new HashMap<>(4);

    /**
     * Private, so the instance comes from BeanFactory through getInst. The map is filled only
     * here, so each lookup below reads one of these five entries.
     */
    private UpgradeManager() {
        processMap.put(UpgradeType.OTA_UPGRADE, new OtaProcess());
        processMap.put(UpgradeType.SILENT_UPGRADE, new SilentUpgradeProcess());
        processMap.put(UpgradeType.FOREGROUND_INSTALL, new ForegroundInstallProcess());
        processMap.put(UpgradeType.FOREGROUND_UPGRADE, new ForegroundUpgradeProcess());
        processMap.put(UpgradeType.OTA_ENHANCE, new OtaEnhanceProcess());
    }

    /**
     * 单例引用
     */
    public static UpgradeManager getInst() {
        return BeanFactory.getBean(UpgradeManager.class);
    }

    /**
     * 触发升级包处理流程。
     *
     * @param eventType 升级事件类型
     * @param upgradeType 触发升级包的类型
     * @param listener 升级包处理结果回调
     */
    public void doProcess(final int eventType, final UpgradeType upgradeType, final UpgradeResultListener listener) {
        // The caller returns at once; the outcome arrives later through the listener, on an
        // executor thread.
        UpgradeExecutor.getInst().submit(new Runnable() {
            @Override
            public void run() {
                innerProcess(eventType, upgradeType, listener);
            }
        });
    }

    /**
     * 当前是否正有此类型的升级在执行
     *
     * @param type 升级包类型
     * @return true or false
     */
    public boolean isProcessing(final UpgradeType type) {
        // The type must be one of the five keys registered in the constructor, because the lookup
        // result is dereferenced without a null check.
        return !processMap.get(type).isIdle();
    }

    /**
     * 升级包类型匹配升级包处理工具，启动升级包处理流程。
     */
    private void innerProcess(final int eventType, final UpgradeType upgradeType,
            final UpgradeResultListener listener) {
        Logger.i(TAG, "Process type: " + upgradeType);
        BaseProcess process = processMap.get(upgradeType);

        //当页面主动升级的时候：如果现在有升级（自动或页面）在执行，则弹窗等待
        if (upgradeType == UpgradeType.FOREGROUND_UPGRADE) {
            // A second request while a foreground upgrade is running only shows the waiting screen
            // and returns without calling the listener.
            if (!process.isIdle()) {
                //如果检测到此时有页面升级正在执行，则需要弹窗
                Logger.d(TAG, "user triggle updating again while processing, show updating dialog");
                showUpdatingDialog();
                return;
            }
            //直接判断其他process的状态，如果有正在进行的流程则弹窗等待
            if (!processMap.get(UpgradeType.OTA_UPGRADE).isIdle() ||
                    !processMap.get(UpgradeType.SILENT_UPGRADE).isIdle()) {
                Logger.d(TAG, "user triggle updating while other update processing, show updating dialog");
                showUpdatingDialog();
                StatusHolder.setHasShowUpdatingDialog(true);
            }
        }

        // The first busy conflicting type ends the request with onCancel; the handler's own busy
        // state is checked again inside process.
        for (UpgradeType type : process.getConflictList()) {
            if (!processMap.get(type).isIdle()) {
                Logger.e(TAG, "Current process type: " + type + " running! Finish process.");
                listener.onCancel();
                return;
            }
        }
        Logger.d(TAG, "No conflicts. Begin process.");
        process.process(listener, eventType);
    }

    /**
     * 如果正在执行自动升级流程，此时用户主动触发升级，需要弹窗等待
     */
    private void showUpdatingDialog() {
        try {
            // The 500 ms pause runs on the executor thread before the screen opens; an interrupt
            // only cuts the wait short.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Logger.d(TAG, "delay failed");
        }

        Context context = ContextUtils.getApplicationContext();
        Intent intent = new Intent(context, ForegroundUpgradeActivity.class);
        // NEW_TASK is required because the application context is not an activity; CLEAR_TASK
        // removes activities already in that task first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("ui_type", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}

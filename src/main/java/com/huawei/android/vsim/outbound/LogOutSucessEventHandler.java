/*
 * Handles a successful account logout. It always relays the event to the Dispatcher as event 38.
 * Outside the China region it also wipes local account-linked state and then ends the process. The
 * wipe clears the available-services cache, the stored order and country-change data and the
 * accounts.xml file. It then switches the VSim off, deletes the slave VSim and resets the switch
 * flags. After telling AIDL listeners "prepareUnbind", it schedules a kill of its own process one
 * second later on the main looper.
 */
package com.huawei.android.vsim.outbound;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.dispatcher.HwIdLogOutSucessEvent;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.sp.SupportSpManager;

import java.io.File;
import java.util.List;

/**
 * 接受HwID帐号登出消息者
 *
 */
public class LogOutSucessEventHandler implements EventHandler<HwIdLogOutSucessEvent> {
    private static final String TAG = "LogOutSucessEventHandler";

    @Override
    public void handle(HwIdLogOutSucessEvent message) {
        Logger.d(TAG, "handle hwid log out");
        // Sent before the region check, so event 38 goes out in every region.
        Dispatcher.instance().send(38, message.getBundle());
        // 国内这些内容不清除
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            return;
        }
        AvailableServicesCache.getInstance().clear();
        deleteSp();
        deleteAccountInfo();
        // 清理从卡表
        VSimManager.getInstance().handleEventSync(new Event(Event.TYPE.SWITCH_OFF, new SafeBundle(message.getBundle())));

        Logger.d(TAG, "delete slave result: " + VSimManager.getInstance().deleteSlaveVSim());

        clearFlagsCache();
        // 退出登录后再通知一次unbind
        Logger.d(TAG, "prepare unbind");
        Hive.INST.route(VSimCoreService.class).notifyAIDLListener("prepareUnbind", "");
        // The kill waits 1000 ms on the main looper, so every cleanup step above has already run.
        // When it fires, all threads in the process stop, including any work they have not
        // finished.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    private void deleteSp() {
        // 清除订购信息
        VSimSpManager.getInstance().setOrderData("");

        // 清理国家改变信息
        VSimSpManager.getInstance().setCountryChangedInfo("");
    }

    private void clearFlagsCache() {
        SupportSpManager.getInstance().setNotifySwitchStatus(2);
        VSimSpManager.getInstance().setSwitchOn(false);
    }

    /**
     * 删除注册账号上传的账号信息文件
     */
    private void deleteAccountInfo() {
        Context context = ContextUtils.getApplicationContext();
        File file = context.getFilesDir();
        List<String> fileList = FileUtils.readFileList(file);
        if (fileList.isEmpty()) {
            Logger.d(TAG, "No file in files dir.");
            return;
        }
        for (String fileName : fileList) {
            if ("accounts.xml".equals(fileName)) {
                Logger.d(TAG, "Delete account info file.");
                FileUtils.deleteFile(file.getPath() + File.separator + "accounts.xml");
            }
        }
    }
}

/*
 * Fills the shared NotifyConfig at startup. It chooses a status-bar icon by platform version, then
 * registers the context, sound, channel id, icon, dialog permission and foreground service class.
 */
package com.huawei.android.vsim.base;

import android.content.Context;

import com.huawei.android.vsim.service.VSimService;
import com.huawei.skytone.R;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.notify.NotifyConfig;

/**
 * Notify初始化
 *
 */
public class NotificationStartup {

    private static final String TAG = "NotificationStartup";

    /**
     * 设定一些初始化配置
     * @param context 上下文
     */
    public void startup(Context context) {
        Logger.i(TAG, "startup");

        int smallIconId;
        // isEmui10x is tested first, so it takes precedence over greaterThanEmui5; versions
        // matching neither fall back to logo_statusbar.
        if (EmuiBuildVersion.isEmui10x()) {
            smallIconId = R.drawable.ic_noti_logo;
        } else {
            if (EmuiBuildVersion.greaterThanEmui5()) {
                smallIconId = R.drawable.img_notification_logo;
            } else {
                smallIconId = R.drawable.logo_statusbar;
            }
        }

        NotifyConfig.get().setConfig(
            new NotifyConfig.Config().setContext(context)
                .setSoundResId(R.raw.notification)
                .setNotificationChannelId("1618213744309release_onlineChinafalse110003301")
                .setSmallIconResId(smallIconId)
                .setDialogPermission("com.huawei.skytone.permission.VSIM_BUSSINESS")
                .setForegroundService(VSimService.class)
        );
    }

}

/*
 * Handles the account-removal broadcast: if no HwID is still logged in, it clears the cached
 * account data through CloudAccountManager and then tells HwIDFacade to run its logout handling.
 */
package com.huawei.android.vsim.logic.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.skytone.base.log.LogX;

/**
 * 账号登出广播接收器（主要处理账号删除的情况）
 *
 */

public class LogoutReceiver extends HwIDReceiver {
    private static final String TAG = "LogoutReceiver";

    private static final String ACTION = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    public LogoutReceiver() {
        super(ACTION);
    }

    @Override
    protected void onReceiveInner(Context context, Intent intent) {
        LogX.i(TAG, "Handle logout event!");
        if (!ACTION.equals(intent.getAction())) {
            LogX.i(TAG, "ACTION not matched!");
            return;
        }
        // HwID仍处于登录状态时不处理
        if (HwIDUtils.isHwIDLogined()) {
            LogX.i(TAG, "HwID is logined. Do not handle logout event.");
            return;
        }
        // 清除缓存的帐号信息
        CloudAccountManager.clearAccountData(context);
        // 通知逻辑层做相应的处理
        HwIDFacade.getInstance().onHwIDLogout();
    }
}

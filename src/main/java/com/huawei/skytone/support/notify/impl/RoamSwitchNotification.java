/*
 * Posts a notification whose title and text are picked by the message's integer type, and routes
 * taps on it. onCreate sets both strings before handing off to the base builder, and newData
 * restores the message from its string form. onAction reacts only to action type 0, sending type 1
 * to the order view and every other type to network settings.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.RoamCloseMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * 漫游开关通知实现类，根据消息类型做差异化的数据展示
 */
public class RoamSwitchNotification extends NotificationBar<RoamCloseMessage> {
    private static final String TAG = "RoamSwitchNotification";

    public RoamSwitchNotification() {
        super(130);
    }

    /**
     * 创建通知栏
     * @param ctx ctx
     * @param message RoamCloseMessage
     * @return 返回通知栏
     */
    @Override
    public Notification onCreate(Context ctx, RoamCloseMessage message) {
        setTitle(ResUtils.getString(R.string.disable_vsim_success_notify_title));
        int type = message.getType();
        Logger.d(TAG, "type:" + type);
        // Type 1 is the refund case, type 2 is the manual-roaming case, type 3 is data roaming turned
        // off automatically (NotifyManager.AUTO_CLOSE_ROAMING), and any other value falls back to the
        // manual-close text.
        if (type == 1) {
            setTitle(ResUtils.getString(R.string.disable_vsim_success_notify_title));
            setText(ResUtils.getString(R.string.disable_vsim_content_refund));
        } else if (type == 2) {
            setTitle(ResUtils.getString(R.string.manual_disable_vsim_success_notify_title));
            setText(ResUtils.getString(R.string.disable_vsim_success_notify_roam_content_manual));
        } else if (type == 3) {
            setTitle(ResUtils.getString(R.string.auto_disable_data_roaming_notify_title));
            setText(ResUtils.getString(R.string.auto_disable_data_roaming_notify_content));
        } else {
            setTitle(ResUtils.getString(R.string.manual_disable_vsim_success_notify_title));
            setText(ResUtils.getString(R.string.manual_disable_vsim_success_notify_content));
        }
        return super.onCreate(ctx, message);
    }

    @Override
    protected RoamCloseMessage newData(String data) {
        Logger.d(TAG, "newData:" + data);
        RoamCloseMessage roamCloseMessage = new RoamCloseMessage();
        roamCloseMessage.restore(data);
        return roamCloseMessage;
    }

    /**
     * 通知栏动作ACTION执行类
     *
     * @param type    动作类型
     * @param message 本地消息
     */
    @Override
    protected void onAction(int type, RoamCloseMessage message) {
        super.onAction(type, message);
        Logger.i(TAG, "onAction type:" + type);
        if (message == null) {
            Logger.d(TAG, "message is null");
            return;
        }
        // Only action type 0 is handled; any other type returns after the base handling and the
        // log line.
        if (type != 0) {
            return ;
        }

        // Type 1 opens the order view with type extra 85. Types 2, 3 and any other value open the
        // network settings screen.
        if (message.getType() == 1) {
            Logger.i(TAG, "is refund close");
            SuperSafeIntent intent = new SuperSafeIntent();
            intent.setAction("com.huawei.skytone.ACTION_NOTIFY_ORDER_VIEW");
            intent.putExtra("type", 85);
            NotifyUtils.startActivityToUi(intent);
        } else if (message.getType() == 2) {
            NotifyUtils.startNetworkSetActivity();
        } else {
            NotifyUtils.startNetworkSetActivity();
        }
    }
}

/*
 * Posts a fixed-text notification about the secondary card's expiry and, on action type 0, opens
 * the UI with the message's own intent. newData builds a fresh message without reading the data
 * string, so that intent comes from the message's default state.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.SlaveOverDueMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * 副卡过期提醒通知构造类
 */
public class SlaveOverDueNotification extends NotificationBar<SlaveOverDueMessage> {

    private static final String TAG = "SlaveOverDueNotification";

    public SlaveOverDueNotification() {
        super(108);
    }

    /**
     * 创建通知栏
     *
     * @param context 上下文
     * @param message 消息信息
     * @return 返回通知栏
     */
    @Override
    public Notification onCreate(Context context, SlaveOverDueMessage message) {
        setTitle(ResUtils.getString(R.string.notify_order_slave_overdue_title));
        setText(ResUtils.getString(R.string.notify_order_slave_overdue_message));
        return super.onCreate(context, message);
    }

    @Override
    protected void onAction(int type, SlaveOverDueMessage message) {
        super.onAction(type, message);
        // Only type 0 launches the UI; every type, handled or not, is logged after the base
        // handling.
        if (type == 0) {
            NotifyUtils.startActivityToUi(message.toIntent());
        }
        Logger.d(TAG, "onAction type:" + type + " ,SlaveOverDueMessage:" + message);
    }

    @Override
    protected SlaveOverDueMessage newData(String data) {
        SlaveOverDueMessage slaveOverDueMessage = new SlaveOverDueMessage();
        return slaveOverDueMessage;
    }
}

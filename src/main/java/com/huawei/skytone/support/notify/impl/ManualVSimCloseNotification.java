/*
 * Shows a notification confirming that the vsim was closed manually. Its title, text and ticker
 * are fixed resource strings set once in the constructor, and a tap on the body opens the UI from
 * the message's intent.
 */
package com.huawei.skytone.support.notify.impl;

import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.ManualCloseVSimMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * 主动关闭vsim 通知
 */

public class ManualVSimCloseNotification extends NotificationBar<ManualCloseVSimMessage> {

    public ManualVSimCloseNotification() {
        super(106);
        // The title and the ticker use the same string resource.
        setTitle(ResUtils.getString(R.string.disable_vsim_success_title_new));
        setText(ResUtils.getString(R.string.skytone_close_vsim_notification_message));
        setTicker(ResUtils.getString(R.string.disable_vsim_success_title_new));
    }

    @Override
    protected void onAction(int action, ManualCloseVSimMessage data) {
        super.onAction(action, data);
        // Only click type 0 (the notification body) starts an activity; other types get just the
        // base handling.
        if (action == 0) {
            NotifyUtils.startActivityToUi(data.toIntent());
        }
    }

    @Override
    protected ManualCloseVSimMessage newData(String data) {
        // The string argument is ignored, so every rebuilt message is a fresh default instance.
        return new ManualCloseVSimMessage();
    }
}

/*
 * Posts a notification whose title and text come from fixed string resources, not from the
 * message. When an action of type 0 arrives, it opens the app UI with the message's intent.
 * newData ignores the stored string and returns a new empty message.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;

import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.OutServiceVSimCloseMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

public class OutServiceVSimCloseNotification extends NotificationBar<OutServiceVSimCloseMessage> {

    public OutServiceVSimCloseNotification() {
        super(109);
    }

    @Override
    public Notification onCreate(Context context, OutServiceVSimCloseMessage outServiceVSimCloseMessage) {
        setTitle(ResUtils.getString(R.string.outservice_close_vsim_title_new));
        setText(ResUtils.getString(R.string.outservice_close_vsim_message_new));
        return super.onCreate(context, outServiceVSimCloseMessage);
    }

    @Override
    protected OutServiceVSimCloseMessage newData(String data) {
        return new OutServiceVSimCloseMessage();
    }

    @Override
    protected void onAction(int type, OutServiceVSimCloseMessage outServiceVSimCloseMessage) {
        super.onAction(type, outServiceVSimCloseMessage);

        // Any other action type gets only the base handling.
        if (type == 0) {
            NotifyUtils.startActivityToUi(outServiceVSimCloseMessage.toIntent());
        }
    }
}

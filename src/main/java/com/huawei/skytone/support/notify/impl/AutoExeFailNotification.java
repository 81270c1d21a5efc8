/*
 * Posts a clearable notice that an automatic execution failed, using a fixed title and text. A tap
 * opens the app UI with an intent carrying a dedicated action string.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.AutoExeFailMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

public class AutoExeFailNotification extends NotificationBar<AutoExeFailMessage> {

    private static final String TAG = "AutoExeFailNotification";

    public  AutoExeFailNotification() {
        // Passes 131 to the base.
        super(131);
    }

    @Override
    protected Notification onCreate(Context context, AutoExeFailMessage msg) {

        // The message type is only logged. It never changes the title or text, so every failure
        // looks the same.
        setOngoing(false);

        Logger.d(TAG, "type:" +  msg.getType());
        setTitle(ResUtils.getString(R.string.auto_exe_fail_normal_title));
        setText(ResUtils.getString(R.string.auto_exe_fail_content));

        return super.onCreate(context, msg);
    }

    @Override
    protected AutoExeFailMessage newData(String s) {
        Logger.d(TAG, "newData:" + s);
        AutoExeFailMessage msg = new AutoExeFailMessage();
        msg.restore(s);
        return msg;
    }

    @Override
    protected void onAction(int action, AutoExeFailMessage data) {
        super.onAction(action, data);

        Logger.i(TAG, "onAction type:" + action);
        if (action == 0) {
            // Only action 0 navigates. The intent carries just the action string and no message
            // fields, so the target screen receives nothing from data.
            SuperSafeIntent intent = new SuperSafeIntent();
            intent.setAction("com.huawei.skytone.ACTION_AUTO_EXE_FAIL_NOTIFY");
            NotifyUtils.startActivityToUi(intent);
        }
    }
}

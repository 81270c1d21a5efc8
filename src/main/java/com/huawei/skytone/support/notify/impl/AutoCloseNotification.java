/*
 * Posts a status-bar notice that the virtual SIM was switched off. The title and text are chosen
 * by the message's type code. A tap goes to either the app UI or network settings, decided by that
 * same code. newData restores an AutoCloseMessage, constructed with false, from its serialized
 * string before onCreate and onAction read its type.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.AutoCloseMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * 自动关闭VSIM Notification bar
 */
public class AutoCloseNotification extends NotificationBar<AutoCloseMessage> {

    private static final String TAG = "AutoCloseNotification";

    public AutoCloseNotification() {
        // Passes 105 to the base.
        super(105);
    }

    @Override
    public Notification onCreate(Context context, AutoCloseMessage param) {
        // Every branch below calls setTitle again, so this default is always replaced.
        setTitle(ResUtils.getString(R.string.disable_vsim_success_notify_title));

        int reason = param.getType();
        Logger.d(TAG, "onAction type:" + reason);
        // Type 5 gets the master-network content. Types 2 and 6 share the plain content. Type 7
        // gets the auto-close title with the roaming content. Any other code, including unknown
        // ones, falls back to the auto-close title and content.
        if (reason == 5){
            setTitle(ResUtils.getString(R.string.disable_vsim_success_notify_title));
            setText(ResUtils.getString(R.string.disable_vsim_success_notify_content_master_net));
        } else if (reason == 2 || reason == 6) {
            setTitle(ResUtils.getString(R.string.disable_vsim_success_notify_title));
            setText(ResUtils.getString(R.string.disable_vsim_success_notify_content));
        } else if (reason == 7){
            setTitle(ResUtils.getString(R.string.auto_disable_vsim_success_notify_title));
            setText(ResUtils.getString(R.string.disable_vsim_success_notify_roam_content));
        } else {
            setTitle(ResUtils.getString(R.string.auto_disable_vsim_success_notify_title));
            setText(ResUtils.getString(R.string.auto_disable_vsim_success_notify_content));
        }
        return super.onCreate(context, param);
    }

    @Override
    protected void onAction(int action, AutoCloseMessage param) {
        super.onAction(action, param);
        // Only action 0 navigates. Type 5 opens the UI with the message intent, and every other
        // type opens network settings. The log line below runs for every action.
        if (action == 0) {
            int reason = param.getType();
            if (reason == 5){
                NotifyUtils.startActivityToUi(param.toIntent());
            } else {
                NotifyUtils.startNetworkSetActivity();
            }
        }
        Logger.d(TAG, "onAction type:" + action + " ,AutoCloseMessage:" + param);
    }

    @Override
    protected AutoCloseMessage newData(String ser) {
        Logger.d(TAG, "newData:" + ser);
        // Constructed with false, then filled from the string by restore.
        AutoCloseMessage msg = new AutoCloseMessage(false);
        msg.restore(ser);
        return msg;
    }
}

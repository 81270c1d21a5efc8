/*
 * Shows a window notify by launching NotifyDialogActivity with the notify id and stored data in
 * the intent. Cancelling sends a local dismiss broadcast that the running activity filters by id.
 */
package com.huawei.skytone.notify;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

class NotifyDialogServerImpl implements INotifyServer {
    @Override
    public boolean show(final Notify notify, final Storable data) {
        Context context = ContextUtils.getApplicationThemeContext();
        if (context == null) {
            Logger.w("NotifyDialogServerImpl", "show failed, context is null.");
            return false;
        }
        // 构建参数
        Intent intent = new Args(notify.getId(),
                data == null ? null : data.store()).toIntent();
        intent.setClass(context, NotifyDialogActivity.class);
        // NEW_TASK is needed to start from the application context; CLEAR_TASK clears that task
        // first, so a newer show replaces an activity already open in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean cancel(int notifyId) {
        // NotifyDialog
        Intent intent = new Args(notifyId).toIntent();
        intent.setAction(NotifyDialogActivity.ACTION_DISMISS);
        // 发送广播
        LocalBroadcastManager
                .getInstance(ContextUtils.getApplicationContext()).sendBroadcast(intent);
        return true;
    }

    @Override
    public boolean cancelAll() {
        // SUPER_ID (-1) matches every NotifyDialogActivity's receiver, so each one finishes.
        return cancel(NotifyDialogActivity.SUPER_ID);
    }
}

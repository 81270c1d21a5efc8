/*
 * Shows Notify dialogs by launching NotifyDialogActivity with the id and stored data as extras. It
 * closes them with a local NOTIFYDIALOG_DISMISS broadcast, which the activity's receiver matches
 * against its own id.
 */
package com.huawei.skytone.support.notify.server;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.persistance.Storable;

class NotifyDialogServerImpl implements INotifyServer {

    @Override
    public boolean show(Notify notify, Storable storable) {
        Context appContext = ContextUtils.getApplicationContext();
        android.content.Intent intent = (new Args(notify.getId(), storable != null ? storable.store() : null))
                .toIntent();
        intent.setClass(appContext, NotifyDialogActivity.class);
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // clears any existing task the activity would join before it starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(intent);
        return true;
    }

    @Override
    public boolean cancel(int id) {
        Intent intent = new Args(id).toIntent();

        intent.setAction("com.huawei.skytone.NOTIFYDIALOG_DISMISS");
        LocalBroadcastManager.getInstance(ContextUtils.getContext())
                .sendBroadcast(intent);

        return true;
    }

    @Override
    public boolean cancelAll() {
        // -1 is the id the activity's receiver treats as dismiss-all.
        cancel(-1);
        return true;
    }

}

/*
 * Progress dialog for the notify framework. The caller sets the message and calls show, and
 * onCreate builds a SimpleProgressDialog that is marked not cancelable and not cancelled on
 * outside touch.
 */
package com.huawei.skytone.support.notify.base;

import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.ui.SimpleProgressDialog;
import com.huawei.skytone.notify.NullNotifyMessage;
import com.huawei.skytone.notify.notification.NotifyDialog;

/**
 * A simple progress dialog of framework
 *
 */
public class SimpleProgressNotifyDialog extends NotifyDialog<NullNotifyMessage> {
    private CharSequence message;

    public CharSequence getMessage() {
        return message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public SimpleProgressNotifyDialog() {
        super(212);
        setPlayVibrate(false);
    }

    @Override
    public BaseDialog onCreate(BaseActivity activity, NullNotifyMessage param, boolean isActivityAlive) {
        return new SimpleProgressDialog().setCancelable(false).setCanceledOnTouchOutside(false).setMessage(message);
    }

    public void show() {
        super.show(new NullNotifyMessage());
    }

    @Override
    protected void onDestroy(NullNotifyMessage params) {
        super.onDestroy(params);
        // The message is cleared after the base teardown, so the next show displays no message
        // unless setMessage is called again.
        message = null;
    }
}

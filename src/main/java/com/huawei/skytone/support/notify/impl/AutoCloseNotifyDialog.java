/*
 * Shows a dialog asking the user to turn off the virtual SIM. Confirming disables it through the
 * routed VSimLogicService and then opens the app UI with the message's intent. The ignore button
 * gets no handler here.
 */
package com.huawei.skytone.support.notify.impl;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.ui.SimpleDialog;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotifyDialog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.SwitchOff;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.AutoCloseMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

public class AutoCloseNotifyDialog extends NotifyDialog<AutoCloseMessage> {
    private static final String TAG = "AutoCloseNotifyDialog";


    public AutoCloseNotifyDialog() {
        // Passes 206 to NotifyDialog.
        super(206);
    }

    @Override
    public SimpleDialog onCreate(BaseActivity act, final AutoCloseMessage msg, boolean isResume) {
        Logger.d(TAG, "onCreateDialog, AutoCloseMessage:" + msg);

        SimpleDialog dialog = new SimpleDialog()
                .setTitle(ResUtils.getString(R.string.notify_vsim_smart_close_title))
                .setMessage(ResUtils.getString(R.string.notify_areahome_close_content))
                .setNegative(ResUtils.getString(R.string.notify_btn_ignore))
                .setPositive(ResUtils.getString(R.string.notify_ownership_contenttitle));
        dialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                Logger.i(TAG, "onPositive");
                // Disabling happens before the UI is opened. It passes the OUT_SERVICE_MANUAL
                // cause type through Hive's routed service, and the click's result is whatever
                // super.call() returns.
                Hive.INST.route(VSimLogicService.class).disableVSim(SwitchOff.SwitchOffCause.OUT_SERVICE_MANUAL.getType());
                NotifyUtils.startActivityToUi(msg.toIntent());
                return super.call();
            }
        });
        return dialog;
    }

}

/*
 * Turns taps on trial and arrival notification buttons into confirmation dialogs in the UI
 * process, passing the user's choice to VSimLogicService. The trial dialog can end the trial and
 * always clears the prepare-trial notification on confirm. The arrival dialog either clears
 * notification 110 at once or, when the user opts to close the auto switch, shows a progress
 * dialog. It then leaves the rest to closeArrivalExecSwitch, whose callbacks drive that progress
 * dialog and the final bar dismissal.
 */
package com.huawei.android.vsim.support;

import android.view.View;
import android.widget.CheckBox;

import com.huawei.fastviewsdk.api.FastViewSDK;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.R;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.notify.NotifyActionInterface;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.service.ui.NotifyService;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;
import com.huawei.skytone.support.analytic.DepartureAnalyticModeProxy;
import com.huawei.skytone.support.notify.base.SimpleNotifyDialog;
import com.huawei.skytone.support.notify.base.SimpleProgressNotifyDialog;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.widget.BrandCheckBox;

@HiveService(name = "NotifyService", process = "ui",
    authority = "com.huawei.skytone.ui", from = NotifyService.class)
public class NotifyServiceImpl implements NotifyService {

    private static final String TAG = "NotifyServiceImpl";

    private static final int RANDOM_ID = 1000;

    @Override
    public int getEngineVersion() {
        return FastViewSDK.getEngineVersion();
    }

    @Override
    public void tryoutNotificationButtonClick(final DepartureBeforeDialogMessage message) {
        Logger.d(TAG, "tryoutNotificationButtonClick");
        SimpleNotifyDialog dialog = new SimpleNotifyDialog();
        View customView = ViewUtils.inflateView(R.layout.dialog_custom_tryout_recommend_layout);
        final CheckBox checkBox = ViewUtils.findViewById(customView, R.id.close_tryout_recommend_flag, CheckBox.class);
        // The checkbox may be missing from the inflated layout, so every use is null-guarded; it
        // starts unchecked so closing reminders is opt-in on each showing.
        if (checkBox != null) {
            checkBox.setChecked(false);
        }
        dialog.setPositive(ResUtils.getString(R.string.notify_tryout_recommend_confirm))
            .setNegative(ResUtils.getString(R.string.notify_tryout_recommend_cancel))
            .setView(customView);
        dialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                // Defaults to false when the checkbox is absent, which skips both endTrial and the
                // analytics report.
                boolean isCloseReminderFlag = false;
                if (checkBox != null) {
                    isCloseReminderFlag = checkBox.isChecked();
                }

                if (isCloseReminderFlag) {
                    Hive.INST.route(VSimLogicService.class).endTrial();
                    // Inside this branch the checked state passed to the report is always true.
                    DepartureAnalyticModeProxy.reportDesignationTry(message, 1, checkBox.isChecked());
                }

                // Runs whether or not the box was ticked, so any confirm clears the prepare-trial
                // notification.
                Hive.INST.route(VSimLogicService.class).dismissPrepareTrialNotification();
                return super.call();
            }
        });
        dialog.show();
    }

    @Override
    public void arrivalNotificationButtonClick(final ArrivalPreOutboundMessage message) {
        Logger.d(TAG, "arrivalNotificationButtonClick");
        SimpleNotifyDialog dialog = new SimpleNotifyDialog();
        View customView = ViewUtils.inflateView(R.layout.dialog_custom_arrival_check_layout);

        View closeAutoLayout = ViewUtils.findViewById(customView, R.id.close_auto_layout, View.class);
        ViewUtils.setViewVisibility(closeAutoLayout, View.VISIBLE);
        // Types 3 and 4 hide the close-auto option; the hidden box stays unchecked, so confirming
        // those messages always takes the plain dismiss path below.
        if (message.getType() == 3 || message.getType()
            == 4) {
            ViewUtils.setViewVisibility(closeAutoLayout, View.GONE);
        }

        final BrandCheckBox checkBox = ViewUtils.findViewById(customView, R.id.close_auto_flag, BrandCheckBox.class);
        if (checkBox != null) {
            checkBox.setChecked(false);
        }
        dialog.setPositive(ResUtils.getString(R.string.ensure_choose_order))
            .setNegative(ResUtils.getString(R.string.pre_outbound_dialog_cancel))
            .setView(customView);

        dialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                boolean isCloseAutoFlag = false;
                // The analytics report is sent only when the checkbox was found, with the checked
                // state as its last argument.
                if (checkBox != null) {
                    isCloseAutoFlag = checkBox.isChecked();
                    Logger.d(TAG, "isCloseAutoFlag" + isCloseAutoFlag);
                    DepartureAnalyticModeProxy.reportDesignationAvailable(message,
                        1, isCloseAutoFlag);
                }
                // When ticked, notification 110 is not cleared here; clearing it is left to the
                // first callback in closeArrivalExecSwitch once the logic service reports
                // completion.
                if (isCloseAutoFlag) {
                    // This progress dialog shadows the outer confirmation dialog and is handed on
                    // so the service callbacks can show and dismiss it.
                    final SimpleProgressNotifyDialog dialog = new SimpleProgressNotifyDialog();
                    dialog.setMessage(ResUtils.getString(R.string.arrival_switch_closing));
                    dialog.show();
                    closeArrivalExecSwitch(message, dialog);
                } else {
                    // The unticked path clears notification 110 both from the notification bar and
                    // through the logic service.
                    NotifyUtil.dismissBar(110);
                    Hive.INST.route(VSimLogicService.class).dismissNotify(110);
                }
                return super.call();
            }
        });

        dialog.show();
    }

    /**
     * Hands the logic service two callbacks plus the message: the first handles the arrival
     * notification and the second handles the progress dialog. Their show and dismiss methods run
     * whenever the service invokes them, and the int-argument overloads do nothing.
     */
    private void closeArrivalExecSwitch(final ArrivalPreOutboundMessage message, SimpleProgressNotifyDialog progressDialog) {
        final SimpleProgressNotifyDialog dialog = progressDialog;
        Hive.INST.route(VSimLogicService.class).closeArrivalExecSwitch(new NotifyActionInterface() {
            @Override
            public void show() {
            }

            // Clears only the bar entry for 110; the logic service's own dismissNotify is not
            // called on this path.
            @Override
            public void onDismiss() {
                // 关闭出境到达前的界面
                NotifyUtil.dismissBar(110);
            }

            @Override
            public void onDismiss(int way) {
            }
        }, new NotifyActionInterface() {
            @Override
            public void show() {
                // Lets the service show the progress dialog again, although the caller has already
                // shown it once.
                dialog.show();
            }

            @Override
            public void onDismiss() {
                // Of the methods shown, only this callback closes the progress dialog, so it stays
                // up until the service calls it.
                dialog.dismiss();
            }

            @Override
            public void onDismiss(int way) {
            }
        }, message);
    }

}

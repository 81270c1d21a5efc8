/*
 * Closes notify dialogs and notifications in response to framework events, and reports analytics
 * for one notification-bar event. handleEvent sends event 49 to the notification-switch handler,
 * event 50 to dismissing every dialog, and event 0 to the vSIM-state handler. The vSIM-state
 * handler maps status codes from the bundle onto NotifyManager and SupportInterface dismiss calls.
 * onReceiveNotificationBarEvent handles only the DEPARTURE_BEFORE_TRYOUT notification. No state is
 * kept between calls.
 */
package com.huawei.skytone.support.notify;

import android.os.Bundle;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.beans.annotation.OnSubscribe;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.notify.event.NotificationBarEvent;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.analytic.DepartureAnalyticModeProxy;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;

@Bean(age = 300)
public class NotifyFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "NotifyFlowT";

    @Override
    @OnEvent({0, 50, 49, 27})
    public void handleEvent(int event, Bundle msg) {
        Logger.d(TAG, "handleEvent: " + event);
        if (event == 49) {
            handleNotificationSwitchChange(msg);
        } else if (event == 50) {
            Logger.i(TAG, "start activity to ui, dismiss all dialog");
            NotifyUtil.dismissAllDialog();
        } else if (event == 0) {
            handleVSimStateChange(msg);
        }
    }

    private void handleNotificationSwitchChange(Bundle extra) {
        if (extra == null) {
            Logger.e(TAG, "handleNotificationSwitchChange error ,bundle is null!");
            return;
        }
        // Both keys default to -1 when absent, which fails the check below, so a bundle without
        // them dismisses nothing.
        int status = extra.getInt("state", -1);
        int notifyType = extra.getInt("type", -1);
        Logger.i(TAG, "handleNotificationSwitchChange status:" + status + "  type: " + notifyType);
        if (status == 2 && notifyType == 1) {
            NotifyUtil.dismissAllNormalNotification();
            // Normal notifications were already dismissed just above; outside China, all
            // notifications are dismissed as well.
            if (!Hive.INST.route(RegionService.class).isRegionChina()) {
                NotifyUtil.dismissAllNotification();
            }
        }
    }

    private void handleVSimStateChange(Bundle bundle) {
        if (bundle == null) {
            Logger.e(TAG, "handleVSimStateChange error ,bundle is null!");
            return;
        }
        // The -1 default matches none of the status checks, so a missing status closes nothing.
        int vSimStatus = bundle.getInt("vsimstatus", -1);
        Logger.i(TAG, "VSim state change:" + vSimStatus);
        // Statuses 203 and 204 return right after their dismissals, so none of the later checks
        // run for them.
        if (vSimStatus == 204 || (vSimStatus == 203)) {
            Logger.i(TAG, "slave enabled, close dialog and notification");
            NotifyManager.LeaveAfter.dismissArrivalExeSuccess();
            NotifyManager.LeaveAfter.dismissSmartNotify();
            NotifyManager.LeaveAfter.dismissRenewalInUsing();
            SupportInterface.getInstance().dismissNotify(NotifyId.Notification.ARRIVAL_PRE_OUTBOUND_NOTI);
            return;
        }
        // The checks from here on are independent ifs, so one status can trigger several. For
        // example, 202 dismisses arrival success and then the pre-outbound notification, and 102
        // dismisses arrival success and then the manual-close dialog.
        if (vSimStatus == 202 || vSimStatus == 102) {
            Logger.i(TAG, "slave preload or disabled, close dialog and notification");
            NotifyManager.LeaveAfter.dismissArrivalExeSuccess();
        }
        // Disabled的状态下，需要关闭指引弹框
        if (vSimStatus == 102 || vSimStatus == 101
                || vSimStatus == 301 || (vSimStatus == 302)) {
            NotifyManager.ManualCloseVSim.dismissDialog();
        }
        if (vSimStatus == 104 || (vSimStatus == 103)
                || (vSimStatus == 202)
                || (vSimStatus == 201)) {
            SupportInterface.getInstance().dismissNotify(NotifyId.Notification.ARRIVAL_PRE_OUTBOUND_NOTI);
        }
    }

    @OnSubscribe
    public void onReceiveNotificationBarEvent(NotificationBarEvent event) {
        // Events for any other id are ignored.
        if (event.getNotifyId() == NotifyId.Notification.DEPARTURE_BEFORE_TRYOUT) {
            DepartureBeforeDialogMessage message = ClassCastUtils.cast(event.getStorable(),
                    DepartureBeforeDialogMessage.class);
            // When the cast yields null, the report is skipped and only a log line is written.
            if (message != null) {
                DepartureAnalyticModeProxy.reportDesignationTry(message, event.getActionType(), false);
            } else {
                Logger.i(TAG, "onReceiveNotificationBarEvent() DepartureBeforeDialogMessage null," +
                        " cannot reportDesignationTry");
            }
        }
    }
}

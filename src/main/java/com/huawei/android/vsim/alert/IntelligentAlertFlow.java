/*
 * Receives numbered framework events and two fence-leaving events, and turns most of them into
 * starts of the intelligent alert manager, each tagged with the NotifyInType that triggered it.
 * Other events clear cached alert state, track whether the virtual SIM is being switched on,
 * dismiss recommendation notifications, count new-user alert shows, or redraw the arrival
 * notification. The class keeps no state of its own; the shared state lives in
 * IntelligentAlertManager, VSimStatus and the preference managers.
 */
package com.huawei.android.vsim.alert;

import android.os.Bundle;

import com.huawei.android.vsim.alert.utils.AlertUtils;
import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.beans.annotation.OnSubscribe;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NotifyInType;
import com.huawei.skytone.service.broadcast.outbound.LeaveFenceEvent;
import com.huawei.skytone.service.broadcast.outbound.LeaveShakingFenceEvent;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.utils.CoverageUtils;

/**
 * 智能提醒的流水线，并且是后台可缓存的流水线
 *
 */
@Bean(age = 60)
public class IntelligentAlertFlow extends Flow
    implements Dispatcher.Handler {
    private static final String TAG = "IntelligentAlertFlow";

    @Override
    @OnEvent({1, 5, 2, 6, 7, 9, 0, 10, 25, 34, 51, 27})
    public void handleEvent(int id, Bundle data) {
        LogX.i(TAG, "handle event " + id);
        // Each branch serves ids listed in @OnEvent; 5 and 25 share the plain startup path, and 6
        // also clears the auto ID after starting.
        if (id == 1) {
            startAlertWhileScreenOn(data);
        } else if (id == 5 || id == 25) {
            IntelligentAlertManager.getInstance().start(
                NotifyInType.STARTUP, "", "", -1);
        } else if (id == 6) {
            IntelligentAlertManager.getInstance().start(
                NotifyInType.STARTUP, "", "", -1);
            AlertUtils.clearAutoID();
        } else if (id == 2) {
            startAlertWhileNetChanged();
        } else if (id == 7) {
            // mcc发生变动，启动智能提醒
            String mcc = data == null ? "" : data.getString("mcc", "");
            IntelligentAlertManager.getInstance().start(
                NotifyInType.MCC_CHANGED, mcc, "", -1);
        } else if (id == 9) {
            // Resets both the auto ID and the manager's alert cache without starting an alert.
            AlertUtils.clearAutoID();
            IntelligentAlertManager.getInstance().clearAlertCache();
        } else if (id == 0) {    // vsim状态变化
            onVSimStateChange(data);
        } else if(id == 10) {
            // 记录是否正在开启vsim中
            boolean openStatus = getSwitchOnState(data);
            VSimStatus.setIsOpening(openStatus);
        } else if (id == 51) {
            IntelligentAlertManager.getInstance().handleAutoExeInhibition(data);
        } else if (id == 34) {
            onNewUserRecommendAlertShow(data);
        } else if (id == 27) {
          onRefreshRunningNotify();
        } else {
            LogX.i(TAG, "no event match " + id);

        }
    }

    @OnSubscribe
    public void onLeaveFenceEvent(LeaveFenceEvent event) {
        LogX.i(TAG, "LeaveFenceEvent received. FenceType: " + event.getOldFenceType() + " isOutbound: "
                + event.isOutbound());
        // 离开私有端口圈， 启动拉新
        if (event.getOldFenceType() == 2 && event.isOutbound()) {
            IntelligentAlertManager.getInstance().start(
                    NotifyInType.LEAVE_PORT_FENCE, "", "", -1);
        }

    }

    @OnSubscribe
    public void onLeaveShakingFence(LeaveShakingFenceEvent event) {
        LogX.i(TAG, "LeaveShakingFenceEvent received: " + event);
        // 因超时离开震荡围栏时，不进行拉新
        if (event.getLeaveType() == 2) {
            LogX.i(TAG, "Leave Shaking Fence For Timeout. ");
            return;
        }

        String currentSsMcc = Hive.INST.route(VSimUtilService.class).getCurrentAreaMcc(true);
        // 0. 无当前区域mcc
        if (currentSsMcc == null) {
            return;
        }

        // 1. 当前区域不在Coverage现网覆盖内，不进行拉新,只有国家在Coverage才进行拉新。
        if (!CoverageUtils.checkInVSimCoverage(currentSsMcc, CoverageMgr.getVSimCoverages())) {
            LogX.i(TAG, "not in coverage. ");
            return;
        }

        // 2. 拉新
        IntelligentAlertManager.getInstance().start(
                NotifyInType.LEAVE_SHAKING_FENCE, "", "", -1);
    }

    private void onRefreshRunningNotify() {
        // The running arrival notification is redrawn from the message saved in preferences, but
        // only when it is already shown and the restored message passes isValid; otherwise nothing
        // changes.
        boolean isShown = NotifyManager.ArrivalRunningNoti.isShown();
        if (isShown) {
            String json = SupportSpManager.getInstance().getArrivalPreOutboundMsg();
            ArrivalPreOutboundMessage msg = new ArrivalPreOutboundMessage();
            msg.restore(json);
            if (msg.isValid()) {
                NotifyManager.ArrivalRunningNoti.show(msg);
            }
        }
    }

    private void onNewUserRecommendAlertShow(Bundle data){
        if (data == null) {
            LogX.e(TAG, "bundle is null");
            return;
        }
        // The MCC is passed on as read, with no emptiness check here.
        String mcc = data.getString("mcc");
        IntelligentAlertManager.getInstance().saveNewUserAlertTimes(mcc);
    }

    private void onVSimStateChange(Bundle data) {
        // vsim状态已经发生变化
        if (data != null && data.containsKey("vsimstatus")) {
            int status = data.getInt("vsimstatus");
            // Any status other than 102 ends the opening flag set by event 10; statuses 203 and
            // 204 also remove both recommendation notifications.
            if (status != 102) {
                VSimStatus.setIsOpening(false);
            }
            if (status == 204 || status == 203) {
                dismissRecommendNotify();
            }
        }

    }

    private void dismissRecommendNotify() {
        LogX.i(TAG, "slave:dismissRecommendNotify.");
        NotifyManager.RecommendNotification.dismiss();
        NotifyManager.RecommendNewUserNotify.dismiss();
    }

    private boolean getSwitchOnState(Bundle data) {
        if (data == null) {
            return false;
        }

        if (data.containsKey("state") == false) {
            return false;
        }

        int openStatus = data.getInt("state");
        LogX.i(TAG, "handleEvent openStatus: " + openStatus);

        return openStatus == 1;
    }
    /**
     * 开屏时，根据频率启动拉新
     * @param data 开屏时的参数
     */
    private void startAlertWhileScreenOn(Bundle data) {
        // The flag defaults to true, so a bundle without the key suppresses the alert; only an
        // explicit false starts the screen-on alert.
        boolean isNeedNotAlert = data.getBoolean("isScreenFrequency", true);
        if (isNeedNotAlert) {
            LogX.e(TAG, "less than 20 minutes since last screen on processed. no Need to process.");
        } else {
            IntelligentAlertManager.getInstance().start(
                    NotifyInType.SCREEN_ON, "", "", -1);
        }
    }

    /**
     * 网络变化时，根据频率启动拉新
     */
    private void startAlertWhileNetChanged() {
        // 86400000 ms is 24 hours, so the country check runs at most once a day: with the last
        // check at T, an event at T+23h skips it and one at T+25h runs it and stores the new time.
        // The NET_CHANGED alert starts in both cases.
        long curTime = System.currentTimeMillis();
        if (curTime - VSimSpManager.getInstance().getLastCheckMccInNetChanged()
                > 86400000L) {
            // 如果超过门限值，则走网络解析流程
            LogX.d(TAG, "More than 24 hours since last net changed processed. Need to process.");
            Hive.INST.route(VSimUtilService.class).checkCountryChanged("", true);
            VSimSpManager.getInstance().setLastCheckMccInNetChanged(curTime);
        }

        IntelligentAlertManager.getInstance().start(
                NotifyInType.NET_CHANGED, "", "", -1);
    }
}

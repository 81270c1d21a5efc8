/*
 * Reacts to event ids 9, 0, 10 and 27 by handing each one to mExecutor, so the work runs off the
 * caller's thread. Event 9 clears ServiceMccCache, and so does event 10 when it carries state 2
 * and result 0. Event 0 with VSim status 202 may disable the VSim when the stop-when-service-ends
 * switch is on and the cached MCC set is non-empty, then shows a trial-end or auto-close
 * notification; when it does not disable, it shows a preload renewal notification instead. Any
 * other status dismisses the renewal notification, and event 27 re-shows silently any of these
 * notifications that are showing.
 */
package com.huawei.android.vsim.cache;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.logic.freetrial.schema.TrialProductInfo;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceForAfterRenewal;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.executor.TryOutAfterAlertExecutor;
import com.huawei.skytone.support.notify.message.AutoCloseInPreloadMessage;
import com.huawei.skytone.support.notify.message.PreloadRenewalMessage;
import com.huawei.skytone.support.notify.message.TryOutAfterMessage;

import java.util.Set;

/**
 * Update and maintain mcc list in current strategy.
 *
 */
@Bean(age = 60)
public class ServiceMccCacheFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "ServiceMccCacheFlow";
    private static final int SWITCH_ON = 1;

    private final ServiceMccExecutor mExecutor = new ServiceMccExecutor();

    static final class ServiceMccExecutor extends ThreadExecutor {
        ServiceMccExecutor() {
            super(1, 1);
        }
    }

    @OnEvent({
        9, 0, 10, 27
    })
    @Override
    public void handleEvent(final int eventId, final Bundle bundle) {
        // The event id and bundle are captured as finals and processed later on mExecutor, so
        // handleEvent returns before any cache or notification work runs.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                handleGeneralEvent(eventId, bundle);
            }
        });
    }

    private void handleGeneralEvent(int eventId, Bundle bundle) {
        if (eventId == 9) {
            LogX.i(TAG, "deactivate vsim, clear Data");
            ServiceMccCache.getInstance().clear();
        } else if (eventId == 10) {
            handleSwitchOnEvent(bundle);
        } else if (eventId == 0) {
            handleVSimStateChange(bundle);
        } else if (eventId == 27) {
            handleUserPresent();
        } else {
            LogX.i(TAG, "no event match " + eventId);
        }
    }

    private void handleSwitchOnEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // Both keys must be present. Only state 2 with result 0 clears the cache, and getInt's
        // default of -1 for result can never pass that check.
        if (bundle.containsKey("state") && bundle.containsKey("result")) {
            int openStatus = bundle.getInt("state");
            int openResult = bundle.getInt("result", -1);
            LogX.i(TAG, "handleSwitchOnEvent openStatus: " + openStatus + ", result: " + openResult);

            if (openStatus == 2 && openResult == 0) {
                ServiceMccCache.getInstance().clear();
            }
        }
    }

    private void handleVSimStateChange(Bundle bundle) {
        if (bundle == null) {
            LogX.e(TAG, "handleVSimStateChange error ,bundle is null!");
            return;
        }

        // A missing status key reads as -1, which counts as "not 202" and dismisses the renewal
        // notification.
        int vsimStatus = bundle.getInt("vsimstatus", -1);
        LogX.i(TAG, "VSim state change:" + vsimStatus);
        // 202: preload state
        if (vsimStatus != 202) {
            LogX.i(TAG, "not in preload state, dismiss preload notification");
            NotifyManager.PreloadRenewalNoti.dismiss();
            return;
        }

        String areaMcc = Hive.INST.route(VSimUtilService.class).getCurrentAreaMcc(false);
        ServiceMccCacheData cacheData = ServiceMccCache.getInstance().getCacheData();
        if (!shouldDisableVSimInPreload(cacheData)) {
            LogX.i(TAG, "should not close vsim, show renewal notification");
            showPreloadRenewalNoti(areaMcc, false);
            return;
        }

        LogX.i(TAG, "service mcc is not empty, ready to close vsim");
        // The trial product is read before disableVSimEx runs, and that earlier value is what
        // decides the trial-end notification after a successful disable.
        TrialProductInfo trialProductInfo = FreeTrialManager.getInst().getTrialProduct();
        // A failed disable falls back to the same renewal notification as the case where disabling
        // is not wanted.
        if (!VSimManager.getInstance().disableVSimEx(true, 16)) {
            LogX.i(TAG, "close vsim failed, show renewal notification");
            showPreloadRenewalNoti(areaMcc, false);
        } else {
            showCloseSuccessNoti(cacheData.getMccSet(), areaMcc, trialProductInfo);
        }
    }

    private void showCloseSuccessNoti(Set<String> mccSet,
                                      String areaMcc, TrialProductInfo trialProduct) {
        // A trial-end notification, when shown, replaces the auto-close one. Otherwise the
        // auto-close notice needs an entry in the slave's include list to hit a cached MCC.
        if (showTrialEndNoti(trialProduct, areaMcc)) {
            LogX.i(TAG, "in trial, show trial end noti");
            return;
        }

        if (isIncludeMatch(mccSet)) {
            // prompt that vsim was closed automatically
            NotifyManager.AutoCloseInPreloadNoti.show(new AutoCloseInPreloadMessage(areaMcc));
        }
    }

    private void handleUserPresent() {
        // On user present, a showing auto-close notification is re-shown with the same message but
        // with sound off. A showing renewal notification is rebuilt for the current area, also
        // without sound.
        if (NotifyManager.AutoCloseInPreloadNoti.isShown()) {
            AutoCloseInPreloadMessage message = NotifyManager.AutoCloseInPreloadNoti.getMessage();
            if (message != null) {
                message.setSound(false);
                NotifyManager.AutoCloseInPreloadNoti.show(message);
            }
            LogX.i(TAG, "screen unlock, update notification");
        }

        if (NotifyManager.PreloadRenewalNoti.isShown()) {
            String areaMcc = Hive.INST.route(VSimUtilService.class).getCurrentAreaMcc(false);
            showPreloadRenewalNoti(areaMcc, true);
        }
    }

    private boolean isIncludeMatch(Set<String> mccSet) {
        // double check mccSet
        if (mccSet == null || mccSet.isEmpty()) {
            LogX.e(TAG, "double check mcc set and it is null");
            return false;
        }

        // double check slave
        VSimInfo slaveInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (slaveInfo == null) {
            LogX.e(TAG, "slave not exist, do nothing");
            return false;
        }

        // includeStr is split on commas and each part is mapped through getPlmnMcc. For example,
        // "p1,p2" where only p2 maps to a cached MCC gives true, with the loop stopping at p2. An
        // empty include string gives false.
        boolean match = false;
        String includeStr = slaveInfo.getInclude();
        if (!TextUtils.isEmpty(includeStr)) {
            String[] includes = includeStr.split(",");
            for (String include : includes) {
                String mcc = Hive.INST.route(VSimUtilService.class).getPlmnMcc(include);
                if (mccSet.contains(mcc)) {
                    match = true;
                    break;
                }
            }
        }

        LogX.i(TAG, "isIncludeMatch " + match);
        return match;
    }

    private boolean shouldDisableVSimInPreload(ServiceMccCacheData cacheData) {
        // Disabling needs both a switch value equal to SWITCH_ON and a non-empty cached MCC set;
        // if either check fails, the VSim stays on.
        int stopSkytoneSwitch = VSimSpManager.getInstance().getStopSkytoneWhenServiceEnd(1);
        if (stopSkytoneSwitch != SWITCH_ON) {
            LogX.i(TAG, "StopSkytoneWhenServiceEnd switch is off");
            return false;
        }

        if (cacheData == null || cacheData.getMccSet().isEmpty()) {
            LogX.i(TAG, "service mcc cache is null");
            return false;
        }

        return true;
    }

    private void showPreloadRenewalNoti(String areaMcc, boolean isScreenOn) {
        if (!VSimSpManager.getInstance().getRenewalFlag()) {
            LogX.i(TAG, "not slave preload renewal");
            return;
        }

        // Without the renewal flag nothing happens. Otherwise the trial product is read before
        // endTrial is called, and that earlier value decides whether the trial-end notification
        // replaces the renewal one.
        TrialProductInfo trialProductInfo = FreeTrialManager.getInst().getTrialProduct();
        FreeTrialManager.getInst().endTrial();
        if (showTrialEndNoti(trialProductInfo, areaMcc)) {
            LogX.i(TAG, "in trial, show trial end noti");
            return;
        }

        PreloadRenewalMessage preloadRenewalMessage = new PreloadRenewalMessage(areaMcc);
        LogX.i(TAG, "showPreloadRenewalNoti isScreenOn: " + isScreenOn);
        // Calls made with isScreenOn true, which come from handleUserPresent, suppress the sound.
        if (isScreenOn) {
            preloadRenewalMessage.setSound(false);
        }

        NotifyManager.PreloadRenewalNoti.show(preloadRenewalMessage);
    }

    private boolean showTrialEndNoti(TrialProductInfo trialInfo, String areaMccNow) {
        // Returns true only when a valid, successful trial has no available service left for its
        // target MCC and a recommended product matches. A true result tells callers to skip their
        // own notification.
        if (trialInfo == null || !trialInfo.isValid() || !trialInfo.isTrialResult()) {
            LogX.e(TAG, "trial not success, do NOT notify");
            return false;
        }

        // if available services exist, do not notify
        AvailableServiceForAfterRenewal serviceForAfterRenewal = new AvailableServiceForAfterRenewal();
        String targetMcc = trialInfo.getTargetMcc();
        if (!serviceForAfterRenewal.getAvailableService(targetMcc).isEmpty()) {
            LogX.i(TAG, "available service exists, do NOT notify");
            return false;
        }

        // if no available product exists, do nothing
        RecommendProduct product = RecommendProductSelector.matchRecommendProduct(trialInfo.getTryProductId(),
            "002008", areaMccNow, false);
        if (product == null) {
            return false;
        }

        TryOutAfterMessage message = new TryOutAfterMessage(trialInfo.getTargetMcc(), product);
        message.setCurrentTrialProduct(trialInfo.getRecommendProduct());

        // The notification is shown here only when the alert executor reports the Unknown style.
        // Once a product was found, true is returned either way.
        NotifyManager.LeaveAfter.NotifyStyle notifyType = TryOutAfterAlertExecutor.getInstance().execute(message);
        if (notifyType.equals(NotifyManager.LeaveAfter.NotifyStyle.Unknown)) {
            NotifyManager.TryOutAfterNotification.show(message);
        }

        return true;
    }
}

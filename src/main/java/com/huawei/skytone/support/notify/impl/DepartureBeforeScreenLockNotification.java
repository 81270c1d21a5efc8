/*
 * Shows a lock-screen notification for a pre-departure recommendation, using the message's
 * lock-screen title and text. Taps and cancels are routed to analytics and screens according to
 * the message's dialog type. onCreate stamps a fresh reach id and saves a decision log. onAction
 * reports and navigates. onDestroy saves at most one cancel execution log, guarded by hasRecord,
 * which onCreate resets for each new notification. newData rebuilds the message from its string
 * form.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ResponseType;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.support.analytic.DepartureAnalyticModeProxy;
import com.huawei.skytone.support.behavior.NotifyBehaviorRecorderProxy;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.TravelConfig;
import com.huawei.skytone.support.notify.dialog.TravelDialogJumpUtils;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * 出发前购买推荐的锁屏通知
 */
public class DepartureBeforeScreenLockNotification extends NotificationBar<DepartureBeforeDialogMessage> {
    private static final String TAG = "DepartureBeforeScreenLockNotification";
    /**
     * Response codes passed to the analytics reports: NOTIFICATION_BUY on a tap,
     * NOTIFICATION_DISMISS on a cancel.
     */
    private static final int NOTIFICATION_DISMISS = 0;
    private static final int NOTIFICATION_BUY = 1;
    /**
     * Shared by onCreate and onDestroy so that one shown notification writes its cancel log at
     * most once.
     */
    private boolean hasRecord = false;

    public DepartureBeforeScreenLockNotification() {
        super(119);
    }

    @Override
    public Notification onCreate(Context context, DepartureBeforeDialogMessage msg) {
        hasRecord = false;
        if (msg != null) {
            setTitle(msg.getScreenLockNotifyTitle());
            setText(msg.getScreenLockNotifyText());
            // The reach id, the current time in milliseconds, is set before the decision log so
            // that the log records it.
            msg.setReachId(System.currentTimeMillis() + "");
            NotifyBehaviorRecorderProxy.saveDecisionLog(msg.getPredicateId(), msg.getDiaLogNumByType(),
                    msg.getReachId());
        } else {
            Logger.w(TAG, "msg is null .");
        }
        return super.onCreate(context, msg);
    }

    @Override
    protected void onAction(int action, DepartureBeforeDialogMessage msg) {
        super.onAction(action, msg);
        if (msg == null) {
            Logger.w(TAG, "onAction, msg is null.");
            return;
        }
        // 0: notification clicked
        if (action == 0) {
            // The checks run in order and the first match wins: take-coupon, then recommend or
            // no-tickets recommend, then tryout. A message matching none of them does nothing
            // after super.
            if (msg.isTakeCouponDialog()) {
                Logger.i(TAG, "this is take coupon dialog. ");
                NotifyUtils.startActivityToUi(msg.getIntentForTakeCouponSuc());
            } else if (msg.isRecommendDialog() || msg.isNoTicketsRecommendDialog()) {
                Logger.i(TAG, "this is recommend product dialog. ");
                // A recommend tap reports through reportOpenedBuy when privacy is allowed and
                // through reportPreOpenBuy otherwise, then navigates through jumpToUI.
                if (Hive.INST.route(PrivacyService.class).isAllowPrivacy()) {
                    DepartureAnalyticModeProxy.reportOpenedBuy(msg, NOTIFICATION_BUY, false);
                } else {
                    DepartureAnalyticModeProxy.reportPreOpenBuy(msg, NOTIFICATION_BUY, false);
                }
                jumpToUI(msg);
            } else if (msg.isTryoutRecommendDialog()) {
                Logger.i(TAG, "this is tryout recommend dialog. ");
                DepartureAnalyticModeProxy.reportTryOut(msg, NOTIFICATION_BUY, 1);
                jumpToUI(msg);
            }
            return;
        } else {
            // 1: notification cancelled
            if (action == 1) {
                // Cancel reports cover only recommend and tryout messages; no-tickets and
                // take-coupon messages send nothing on cancel.
                if (msg.isRecommendDialog()) {
                    if (Hive.INST.route(PrivacyService.class).isAllowPrivacy()) {
                        DepartureAnalyticModeProxy.reportOpenedBuy(msg, NOTIFICATION_DISMISS, false);
                    } else {
                        DepartureAnalyticModeProxy.reportPreOpenBuy(msg, NOTIFICATION_DISMISS, false);
                    }
                } else if (msg.isTryoutRecommendDialog()) {
                    DepartureAnalyticModeProxy.reportTryOut(msg, NOTIFICATION_DISMISS, 1);
                }
            }
            // Logged for every action other than 0, including a cancel.
            Logger.i(TAG, "not double click the screen lock notification .");
        }
    }

    private void jumpToUI(@NonNull DepartureBeforeDialogMessage message) {
        // A discount-coupon message goes to the coupon flow with its product's coupon info, which
        // may be null. Any other message opens order confirmation built with TravelConfig.
        if (message.isDiscountCoupon()) {
            Logger.d(TAG, "this is discountCoupon dialog");
            DiscountCouponInfo discountCouponInfo = getDiscountCouponInfo(message);
            TravelDialogJumpUtils.DiscountCouponJumpUtils.discountCouponObtainJumpTo(discountCouponInfo);
        } else {
            NotifyUtils.startActivityToUi(message.getIntentForOrderConfirm(Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(TravelConfig.class)));
        }
    }

    @Override
    protected DepartureBeforeDialogMessage newData(String data) {
        DepartureBeforeDialogMessage message = new DepartureBeforeDialogMessage();
        message.restore(data);
        return message;
    }

    @Override
    protected void onDestroy(DepartureBeforeDialogMessage msg) {
        Logger.d(TAG, "screen lock notification dismiss, record behavior log");
        // Once hasRecord is set, a later destroy skips both the log and super.onDestroy until
        // onCreate resets the flag. A null msg calls super but leaves the flag unset.
        if (hasRecord) {
            Logger.w(TAG, "has already record notification dismiss log");
        } else {
            if (msg != null) {
                NotifyBehaviorRecorderProxy.saveExecutionLog(msg, ResponseType.CANCEL, true, null);
                hasRecord = true;
            }
            super.onDestroy(msg);
        }
    }

    /**
     * Returns the coupon info of the message's recommended product, or null when the message, the
     * product or the coupon info is missing.
     */
    private DiscountCouponInfo getDiscountCouponInfo(DepartureBeforeDialogMessage message) {
        Logger.d(TAG, "getDiscountCouponInfo start");
        if (message == null) {
            Logger.w(TAG, "getDiscountCouponInfo message is null");
            return null;
        }
        RecommendProduct product = message.getRecommendProduct();
        if (product == null) {
            Logger.w(TAG, "getDiscountCouponInfo recommendProduct is null");
            return null;
        }

        if (product.getDiscountCouponInfo() == null) {
            return null;
        }
        return product.getDiscountCouponInfo();
    }
}

/*
 * Keeps notification 110 in line with a cached ArrivalPreOutboundMessage stored as a string in
 * SupportSpManager and restored on each event. After init, or on unlock while it is shown, a valid
 * cached message is shown again silently. An available-services cache update dismisses it when no
 * matching service remains. An arrival-execute change dismisses it when the switch or target mcc
 * no longer fits. Bar actions on it are reported for analytics except action types 2 and 4.
 */
package com.huawei.android.vsim.ui.alert.resident;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.beans.annotation.OnSubscribe;
import com.huawei.skytone.notify.event.NotificationBarEvent;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.analytic.DepartureAnalyticModeProxy;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.ArrivalExecuteStatus;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;

/**
 * 抵达预出境通知监听广播流程类，监听广播并做出相应返回
 */
@Bean(age = 300)
public class ArrivalPreOutboundNotiFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "ArrivalPreOutboundNotiFlow";

    /**
     * Each of the four subscribed ids maps to one private handler; any other id is only logged.
     */
    @OnEvent({27, 6, 13, 53})
    @Override
    public void handleEvent(int eventId, Bundle data) {
        LogX.i(TAG, "handleEvent:" + eventId);
        if (eventId == 27) {
            LogX.i(TAG, "handleEvent, User Present");
            handleUserPresent();
        } else if (eventId == 6) {
            LogX.i(TAG, "handleEvent INIT_COMPLETED");
            handleInitComplement();
        } else if (eventId == 13) {
            LogX.i(TAG, "handleEvent AVAILABLE_SERVICES_CACHE_UPDATED");
            handleAvailableServiceUpdated();
        } else if (eventId == 53) {
            LogX.i(TAG, "handleEvent ARRIVAL_EXECUTE_CHANGED");
            handleArrivalExecChanged(data);
        } else {
            LogX.w(TAG, "handleEvent, error event:" + eventId);
        }
    }

    /**
     * 处理抵达预出境的通知
     *
     * @param noti 通知栏事件
     */
    @OnSubscribe
    public void onNotificationBarAction(NotificationBarEvent noti) {
        // Only notification 110 is reported; its stored object is cast to
        // ArrivalPreOutboundMessage before reporting.
        if (noti.getNotifyId() == 110) {
            int type = noti.getActionType();
            if (type != 2 && type != 4) {
                DepartureAnalyticModeProxy.reportDesignationAvailable(
                    ClassCastUtils.cast(noti.getStorable(), ArrivalPreOutboundMessage.class), type, false);
            }
        }
    }

    private void handleUserPresent() {
        // Does nothing unless the notification is already shown. A valid cached message is then
        // shown again with sound off, while an invalid one leaves the current notification as it
        // is.
        if (NotifyManager.ArrivalPreOutboundNoti.isShown()) {
            String cache = SupportSpManager.getInstance().getArrivalPreOutboundMsg();
            ArrivalPreOutboundMessage msg = new ArrivalPreOutboundMessage();
            msg.restore(cache);
            if (msg.isValid()) {
                msg.setSound(false); // 开屏时关闭声音提醒，防止用户解锁手机时有声音提醒
                NotifyManager.ArrivalPreOutboundNoti.show(msg);
            }
            LogX.i(TAG, "screen unlock, update notification");
        } else {
            LogX.i(TAG, "screen locked, notification canceled");
        }
    }

    private void handleInitComplement() {
        LogX.i(TAG, "in PORT or AIRPORT fence");
        // Unlike handleUserPresent, this restores the cached message whether or not a notification
        // is currently shown, as long as the cache is valid.
        String cache = SupportSpManager.getInstance().getArrivalPreOutboundMsg();
        ArrivalPreOutboundMessage msg = new ArrivalPreOutboundMessage();
        msg.restore(cache);
        if (msg.isValid()) {
            // 初始化完成后静默恢复缓存的通知
            msg.setSound(false);
            NotifyManager.ArrivalPreOutboundNoti.show(msg);
        } else {
            LogX.i(TAG, "invalid message");
        }
    }

    private void handleAvailableServiceUpdated() {
        // 检查通知栏是否显示
        if (!NotifyManager.ArrivalPreOutboundNoti.isShown()) {
            LogX.i(TAG, "ArrivalPreOutboundNoti is not shown");
            return;
        }
        // 读取缓存
        String cache = SupportSpManager.getInstance().getArrivalPreOutboundMsg();
        ArrivalPreOutboundMessage msg = new ArrivalPreOutboundMessage();
        msg.restore(cache);
        if (!msg.isValid()) {
            LogX.e(TAG, "message in notification invalid, do nothing");
            return;
        }

        // 根据消息做不同的检查
        AvailableServicesCacheData data = AvailableServicesCache.getInstance().getCacheData();
        // With no cache data at all the notification is dismissed with second argument 4, the same
        // call used when no service matches.
        if (data == null) {
            LogX.i(TAG, "no available services, dismiss notification");
            SupportInterface.getInstance().dismissNotify(110, 4);
            return;
        }

        if (!canHoldNoti(msg, data)) {
            LogX.i(TAG, "no available service equals message, dismiss notification");
            SupportInterface.getInstance().dismissNotify(110, 4);
            return;
        }

        LogX.i(TAG, "do nothing with notification");
    }

    private boolean canHoldNoti(@NonNull ArrivalPreOutboundMessage message, @NonNull AvailableServicesCacheData data) {
        boolean canHold = false;
        // Types 1 and 2 need a matching available order or coupon whose arrival-execute status
        // also fits the message mcc. Types 3 and 4 only need a matching activated order or coupon
        // id. Any other type returns false, which leads to dismissal.
        int msgType = message.getType();

        if (msgType == 1) {
            canHold = canHoldNotiInAvailableOrders(message, data);
        } else if (message.getType() == 2) {
            canHold = canHoldNotiInAvailableCoupons(message, data);
        } else if (message.getType() == 3) {
            for (ActivatedOrder order : data.getActivatedOrders()) {
                // Orders without trade info cannot be matched by id and are skipped.
                if (order.getOrderTrade() == null) {
                    continue;
                }

                if (message.getId().equals(order.getOrderTrade().getOrderId())) {
                    canHold = true;
                    break;
                }
            }
        } else if (message.getType() == 4) {
            for (ActivatedCoupon coupon : data.getActivatedCoupons()) {
                // Activated coupons are matched on their order id, not on a coupon id as in
                // canHoldNotiInAvailableCoupons.
                String orderId = coupon.getOrderId();
                if (message.getId().equals(orderId)) {
                    canHold = true;
                    break;
                }
            }
        }

        return canHold;
    }

    private boolean canHoldNotiInAvailableCoupons(@NonNull ArrivalPreOutboundMessage message,
        @NonNull AvailableServicesCacheData data) {
        // The first coupon with a matching id that also passes isNotiMsgValid wins; a matching id
        // that fails the check lets the search go on.
        for (CouponInfo coupon : data.getAvailableCoupons()) {
            if (message.getId().equals(coupon.getCouponId())) {
                if (isNotiMsgValid(coupon.getArrivalExecute(), message.getMcc())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canHoldNotiInAvailableOrders(@NonNull ArrivalPreOutboundMessage message,
        @NonNull AvailableServicesCacheData data) {
        for (AvailableOrder order : data.getAvailableOrders()) {
            // Orders without trade info are skipped here as well, and the id is compared against
            // the order id of the trade.
            if (order.getOrderTrade() != null && message.getId().equals(order.getOrderTrade().getOrderId())) {
                if (isNotiMsgValid(order.getArrivalExecuteStatus(), message.getMcc())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks run in order. An empty mcc or a null status fails, and a switch flag other than 1
     * fails. A coverage flag of 1 passes regardless of mcc; otherwise the mcc must be in the
     * status mcc list. For example, switch 1 with coverage 0 and an mcc absent from the list gives
     * false.
     */
    private boolean isNotiMsgValid(ArrivalExecuteStatus exec, String mcc) {
        if (TextUtils.isEmpty(mcc)) {
            return false;
        }

        if (exec == null) {
            return false;
        }

        if (exec.getSwitchFlag() != 1) {
            return false;
        }

        if (exec.getCoverageFlag() == 1) {
            return true;
        }

        if (exec.getMccList().contains(mcc)) {
            return true;
        }

        return false;
    }

    private void handleArrivalExecChanged(Bundle data) {
        // 如果通知栏没在显示，不进行处理
        if (!NotifyManager.ArrivalPreOutboundNoti.isShown()) {
            LogX.i(TAG, "ArrivalPreOutboundNoti is not shown");
            return;
        }

        int arrivalExecSwitch = PlatformUtils.getArrivalExecute();
        LogX.i(TAG, "arrivalExecSwitch is " + arrivalExecSwitch);
        // Any platform value other than 1 dismisses the notification with second argument 5
        // without reading the bundle or the cache.
        if (arrivalExecSwitch != 1) {
            SupportInterface.getInstance().dismissNotify(110, 5);
            return;
        } else {
            if (data == null) {
                LogX.e(TAG, "handleArrivalExecChanged failed, bundle is null");
                return;
            }

            // 读取缓存
            String cache = SupportSpManager.getInstance().getArrivalPreOutboundMsg();
            ArrivalPreOutboundMessage msg = new ArrivalPreOutboundMessage();
            msg.restore(cache);

            // 缓存失效则不处理
            if (!msg.isValid()) {
                LogX.e(TAG, "message in notification invalid, do nothing");
                return;
            }

            // 服务改变则不处理
            String id = data.getString("id");
            // A bundle without an id gives null, which fails equals and leaves the notification
            // unchanged.
            if (!msg.getId().equals(id)) {
                LogX.i(TAG, "different available service id, do nothing");
                return;
            }

            int switchFlag = data.getInt("switchFlag");
            String mcc = data.getString("mcc");
            // An mcc of "000" skips the mcc comparison, so with switchFlag 1 the notification
            // stays. With switchFlag 0 it is dismissed whatever the mcc. With switchFlag 1 and an
            // mcc equal to the message mcc, it also stays shown.
            if (switchFlag != 1 || (!"000".equals(mcc) && !msg.getMcc().equals(mcc))) {
                LogX.i(TAG, "dismiss notification, switchFlag is not on or target mcc not match");
                SupportInterface.getInstance().dismissNotify(110, 5);
                return;
            }
        }
    }
}

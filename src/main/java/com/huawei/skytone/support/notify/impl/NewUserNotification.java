/*
 * Shows the notification for new users and turns a tap on its body into one of two jumps. onCreate
 * copies the title and text from the message and stamps a fresh touch id. On a body click, a
 * discount-coupon message jumps straight to the coupon flow. Any other message has its click data
 * filled by alert type and then opens the UI through the message's intent. newData rebuilds the
 * message from its stored string form.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.dialog.TravelDialogJumpUtils;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

public class NewUserNotification extends NotificationBar<NewUserMessage> {

    private static final String TAG = "NewUserNotification";

    public NewUserNotification() {
        super(100);
    }

    @Override
    public Notification onCreate(Context context, NewUserMessage data) {
        if (data != null) {
            setTitle(data.getNotification().getTitle());
            setText(data.getNotification().getText());
            // The touch id is the current time in milliseconds as a string, so each creation gets
            // a new value.
            data.setTouchId(String.valueOf(System.currentTimeMillis()));
        } else {
            Logger.e(TAG, "onCreate, NewUserMessage is null.");
        }
        return super.onCreate(context, data);
    }

    @Override
    protected void onAction(int clickType, NewUserMessage newUserMessage) {
        super.onAction(clickType, newUserMessage);
        // Only type 0 (the notification body) is handled here; every other type is only logged
        // after the base handling.
        if (clickType == 0) {
            if (newUserMessage == null) {
                Logger.i(TAG, "onClick exception ,newUserMessage is null.");
                return;
            }
            //产品折扣券弹窗
            if (newUserMessage.isDiscountCoupon()) {
                Logger.d(TAG, "this is discountCoupon dialog");
                // The coupon info may be null here, and it is passed on as is. This path skips the
                // click-data fields below entirely.
                DiscountCouponInfo discountCoupon = getDiscountCouponInfo(newUserMessage);
                TravelDialogJumpUtils.DiscountCouponJumpUtils.discountCouponObtainJumpTo(discountCoupon);
                return;
            }
            NewUserMessage.ClickData dialogClickData = newUserMessage.getClickData();
            NewUserMessage.AlertType alertType = newUserMessage.getAlertType();

            Logger.i(TAG, "onClick AlertType:" + alertType);
            // The fields are set on the object returned by getClickData before toIntent builds the
            // intent. The operate type comes from the message's alert type.
            dialogClickData.setMcc(newUserMessage.getMcc());
            dialogClickData.setType(alertType.getOperateType());
            // Product-based alerts (RECOMMEND_PRODUCT and TRYOUT) report the product id, the
            // notification-bar channel and, when a discount exists, its campaign id. Every other
            // alert type reports the coupon id of the available service data. A missing source
            // only logs a warning and leaves those fields unset, and the UI is still started.
            if (alertType == NewUserMessage.AlertType.RECOMMEND_PRODUCT
                    || alertType == NewUserMessage.AlertType.TRYOUT) {
                RecommendProduct recommendProduct = newUserMessage.getRecommendProduct();
                if (recommendProduct != null) {
                    dialogClickData.setProductId(recommendProduct.getPid());
                    //指定上报渠道，通知栏渠道号
                    dialogClickData.setChannel("002005");
                    DiscountInfo info = recommendProduct.getInfo();
                    if (info != null) {
                        dialogClickData.setCampaignId(info.getCampaignId());
                    }
                } else {
                    Logger.w(TAG, "onClick exception. RecommendProduct is null.");
                }
            } else {
                AvailableServiceData availableServiceData = newUserMessage.getAvailableServiceData();
                if (availableServiceData != null) {
                    dialogClickData.setCouponId(availableServiceData.getId());
                } else {
                    Logger.w(TAG, "onClick exception. AvailableServiceData is null.");
                }
            }
            NotifyUtils.startActivityToUi(newUserMessage.toIntent());
        } else {
            Logger.i(TAG, "onAction other(except click content) type:" + clickType);
        }
    }

    @Override
    protected NewUserMessage newData(String data) {
        NewUserMessage newUserMessage = new NewUserMessage();
        newUserMessage.restore(data);
        return newUserMessage;
    }

    private DiscountCouponInfo getDiscountCouponInfo(NewUserMessage message) {
        // Returns null when the message, its recommended product or that product's coupon info is
        // missing; otherwise it returns the product's coupon info.
        Logger.d(TAG, "getDiscountCouponInfo start");
        if (message == null) {
            Logger.w(TAG, "getDiscountCouponInfo message is null");
            return null;
        }
        RecommendProduct recommendProduct = message.getRecommendProduct();
        if (recommendProduct == null) {
            Logger.w(TAG, "getDiscountCouponInfo recommendProduct is null");
            return null;
        }
        if (recommendProduct.getDiscountCouponInfo() == null) {
            return null;
        }
        return recommendProduct.getDiscountCouponInfo();
    }

}

/*
 * Shows a remarketing notice with a fixed title and text taken from the message. A tap either
 * starts the discount-coupon flow or opens order confirmation, depending on the message. newData
 * restores the message from its serialized string. getDiscountCouponInfo pulls the coupon info out
 * of the message's recommended product for the coupon path.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.dialog.TravelDialogJumpUtils;
import com.huawei.skytone.support.notify.message.BackCnReMarketingMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

public class BackCnReMarketingScreenLockNotification extends NotificationBar<BackCnReMarketingMessage> {
    private static final String TAG = "DepartureBeforeRecommendNotification";

    public BackCnReMarketingScreenLockNotification() {
        // Passes 128 to the base.
        super(128);
    }

    @Override
    public Notification onCreate(Context context, BackCnReMarketingMessage data) {
        // A null message still reaches super.onCreate, just without a title or text set here.
        if (data != null) {
            setTitle(ResUtils.getString(R.string.back_cn_title_tip));
            setText(data.getRecommendNotifyText());
        } else {
            Logger.w(TAG, "msg is null .");
        }
        return super.onCreate(context, data);
    }

    @Override
    protected void onAction(int action, BackCnReMarketingMessage data) {
        Logger.i(TAG, "type = " + action);
        super.onAction(action, data);

        // Actions 0 and 100 behave alike. data must be non-null for them, since isDiscountCoupon
        // is called on it directly.
        if (action == 0 || action == 100) {
            Logger.d(TAG, "onAction: isDiscountCoupon = " + data.isDiscountCoupon());
            // Coupon messages go to the coupon-obtain flow with the info below, which may be null.
            // All other messages open order confirmation with the message's own intent.
            if (data.isDiscountCoupon()) {
                TravelDialogJumpUtils.DiscountCouponJumpUtils.discountCouponObtainJumpTo(getDiscountCouponInfo(data));
            } else {
                NotifyUtils.startActivityToUi(data.getIntentForOrderConfirm());
            }
        }
    }

    @Override
    protected BackCnReMarketingMessage newData(String ser) {
        BackCnReMarketingMessage msg = new BackCnReMarketingMessage();
        msg.restore(ser);
        return msg;
    }

    /**
     * Returns null when the message, its recommended product or that product's coupon info is
     * missing, logging warnings for the first two cases. Otherwise it returns the product's coupon
     * info.
     */
    private DiscountCouponInfo getDiscountCouponInfo(BackCnReMarketingMessage data) {
        Logger.d(TAG, "getDiscountCouponInfo start");
        if (data == null) {
            Logger.w(TAG, "getDiscountCouponInfo message is null");
            return null;
        }
        RecommendProduct recommendProduct = data.getRecommendProduct();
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

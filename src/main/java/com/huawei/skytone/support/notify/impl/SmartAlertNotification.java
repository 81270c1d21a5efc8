/*
 * Builds a system notification from a SmartMessage and sends a tap either to a coupon claim flow
 * or to the UI page. onCreate copies the message's title and text into the bar, then stamps a
 * touch id before the base class builds the notification. For type 0, onAction fills the message's
 * ClickData from the message itself: MCC, product id, operate type, campaign id, and a channel
 * chosen by the overseas flag. It then starts the UI from the message's intent. newData rebuilds a
 * message from its stored JSON form.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.dialog.TravelDialogJumpUtils;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * 智能提醒通知类.<br>
 * 
 */
public class SmartAlertNotification extends NotificationBar<SmartMessage> {

    private static final String TAG = "SmartAlertNotification";

    /**
     * 构造器.
     */
    public SmartAlertNotification() {
        super(102);
    }

    @Override
    public Notification onCreate(Context context, SmartMessage data) {
        // A null message skips the title, text and touch id, but it is still handed to the base
        // class.
        if (data != null) {
            setTitle(data.getNotification().getTitle());
            setText(data.getNotification().getText());
            // The touch id is the current time in milliseconds as a decimal string, for example
            // 1234567 ms becomes "1234567". Each creation overwrites it.
            data.setTouchId("" + System.currentTimeMillis());
        } else {
            Logger.e(TAG, "onCreate, SmartMessage is null.");
        }

        return super.onCreate(context, data);
    }

    @Override
    protected void onAction(int type, SmartMessage data) {
        // The base class handles every action type first; only type 0 does more work here.
        super.onAction(type, data);

        if (type == 0) {
                // Coupon messages return early, so their ClickData is never filled and no UI
                // intent is started. If the product or coupon is missing, the coupon info passed
                // on is null.
                if (data.isDiscountCoupon()) {
                    Logger.d(TAG, "this is discountCoupoin dialog");
                    TravelDialogJumpUtils.DiscountCouponJumpUtils.discountCouponObtainJumpTo(getDiscountCouponInfo(data));
                    return;
                }
                SmartMessage.ClickData clkData = data.getClickData();
                // The channel depends only on the overseas flag; the other fields are set through
                // chained setters after it.
                if (data.isInOverSea()) {
                    Logger.d(TAG, "in over sea, set channel code is oversea");
                    clkData.setChannel("002013");
                } else {
                    clkData.setChannel("002006");
                }
                clkData.setMcc(data.getMcc())
                        .setProductId(getProductId(data))
                        .setType(getOperateType(data))
                        .setCampaignId(getCampaignId(data));
                // The intent is built only after every ClickData field above has been set.
                NotifyUtils.startActivityToUi(data.toIntent());
        }
    }

    /**
     * Returns null for AVAILABLE_SERVICE alerts or when there is no recommended product; otherwise
     * returns the product's pid.
     */
    private String getProductId(SmartMessage data) {
        if (data.getAlertType() == SmartMessage.AlertType.AVAILABLE_SERVICE) {
            Logger.e(TAG, "getProductId, availableDataList is not null.");

            return null;
        }

        RecommendProduct product = data.getRecommendProduct();

        if (product == null) {
            Logger.e(TAG, "getProductId, product is null.");
            return null;
        }

        return product.getPid();
    }

    /**
     * Checks the alert type, then the product, then its discount info. An AVAILABLE_SERVICE alert,
     * a missing product or missing info each yields null.
     */
    private String getCampaignId(SmartMessage data) {
        if (data.getAlertType() == SmartMessage.AlertType.AVAILABLE_SERVICE) {
            Logger.e(TAG, "getProductId, availableDataList is not null.");

            return null;
        }
        RecommendProduct product = data.getRecommendProduct();

        if (product == null) {
            Logger.e(TAG, "getCampaignId, product is null.");
            return null;
        }

        DiscountInfo discountInfo = product.getInfo();

        if (discountInfo == null) {
            Logger.e(TAG, "getCampaignId, info is null.");
            return null;
        }

        return discountInfo.getCampaignId();
    }

    /**
     * Picks an operate code by alert type, with separate codes for overseas and home.
     * AVAILABLE_SERVICE gives 41 regardless of location, RECOMMEND gives 108 or 42, TRYOUT gives
     * 110 or 105, and any other type gives 109 or 44. For example, an overseas RECOMMEND alert
     * gives 108.
     */
    private int getOperateType(SmartMessage data) {
        boolean isInOverSea = data.isInOverSea();
        if (data.getAlertType() == SmartMessage.AlertType.AVAILABLE_SERVICE) {
            return 41;
        }

        if (data.getAlertType() == SmartMessage.AlertType.RECOMMEND) {
            return (isInOverSea) ? 108 : 42;
        }

        if (data.getAlertType() == SmartMessage.AlertType.TRYOUT) {
            return (isInOverSea) ? 110 : 105;
        }

        return (isInOverSea) ? 109 : 44;
    }

    @Override
    protected SmartMessage newData(String json) {
        SmartMessage message = new SmartMessage();
        message.restore(json);
        return message;
    }

    /**
     * Returns null when the message or its recommended product is missing; otherwise returns the
     * product's coupon info, which may itself be null.
     */
    private DiscountCouponInfo getDiscountCouponInfo(SmartMessage message) {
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

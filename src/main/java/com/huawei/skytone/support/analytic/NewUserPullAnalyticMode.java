/*
 * Builds and sends analytics events for the new-user pull notification when it is created and when
 * it is destroyed. Both public entry points make a throwaway instance, build a bundle starting
 * from toCommonBundle, and hand it to SupportInterface under the PRESET category with ON_CREATE or
 * ON_DESTROY. The common bundle identifies the alert, maps its AlertType to a numeric notify type,
 * and records a coupon or product id plus a touch id. No state is kept between calls.
 */
package com.huawei.skytone.support.analytic;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.notify.message.NewUserMessage.AlertType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户弹窗上报代理
 */
public class NewUserPullAnalyticMode {
    private static final String TAG = "NewUserPullAnalyticMode";

    /**
     * Values for alert_operator_result: ONE for a soft-button click, ZERO otherwise.
     */
    interface Res {
        int ZERO = 0;
        int ONE = 1;
    }
    /**
     * 上拉推送类型
     */
    public interface NotifyType {
        /**
         * 未知类型
         */
        int UNKOWN = 0;
        /**
         * 非活用户的常规权益券
         */
        int INACTIVE_COMMON_COUPON = 1;
        /**
         * 非活用户的试用权益券
         */
        int INACTIVE_TRAIL_COUPON = 2;
        /**
         * 非活用户的推荐产品券
         */
        int RECOMMEND_PRODUCT = 3;
    }

    /**
     * 消息创建时上报
     *
     * @param msg         准备展现的新用户消息
     * @param isDeskTopOn 是否打开桌面
     */
    public static void reportCreate(final NewUserMessage msg, final boolean isDeskTopOn) {
        // msg must be non-null, because toCommonBundle reads it without a check.
        SupportInterface.getInstance().collectForHiAnalytic(
                AnalyticNotifyType.PRESET,
                HiAnalyticReportType.ON_CREATE,
                new NewUserPullAnalyticMode().toOnCreateBundle(msg, isDeskTopOn));
    }

    private SafeBundle toOnCreateBundle(NewUserMessage msg, boolean isDeskTopOn) {
        SafeBundle bundle = toCommonBundle(msg);
        // noti_style is stored as a string: "0" when the desktop flag is on and "1" otherwise.
        bundle.putString("noti_style", isDeskTopOn ? "0" : "1");

        return bundle;
    }

    private SafeBundle toCommonBundle(NewUserMessage msg) {
        SafeBundle bundle = new SafeBundle();
        final String evenId = msg.getEvenId();
        if (!StringUtils.isEmpty(evenId)) {
            bundle.putString("alert_event_id", evenId);
        }
        AlertType type = msg.getAlertType();
        // A null alert type becomes DEFAULT before the switch in getNotifyType, which would
        // otherwise throw NullPointerException; DEFAULT then maps to UNKOWN (0).
        if (type == null) {
            type = AlertType.DEFAULT;
        }
        bundle.putInt("alert_notify_type", getNotifyType(type));

        final String mcc = msg.getMcc();
        if (!StringUtils.isEmpty(mcc)) {
            bundle.putString("mcc", mcc);
        }
        String couponId = null;
        String pid = null;
        String campaignId = null;
        // Only one id source applies per type: recommend-product alerts supply pid and campaign
        // id, the three coupon types supply couponId, and any other type leaves both null.
        if (type == AlertType.RECOMMEND_PRODUCT) {
            RecommendProduct recommendProduct = msg.getRecommendProduct();
            if (recommendProduct != null) {
                pid = recommendProduct.getPid();
                DiscountInfo discountInfo = recommendProduct.getInfo();
                if (discountInfo != null) {
                    campaignId = discountInfo.getCampaignId();
                }
            }
        } else if (type == AlertType.PHONE_GIFT_COUPON
                || type == AlertType.TRAIL_COUPON
                || type == AlertType.MARKETING_GIFT_COUPON) {
            AvailableServiceData availData = msg.getAvailableServiceData();
            if (availData != null) {
                couponId = availData.getId();
            }
        }
        // If JSONException is thrown, the rest of this block is skipped from the failing step on,
        // and the bundle is still returned with the keys added earlier.
        try {
            JSONObject json = new JSONObject();
            // org.json drops a key whose value is null, so for a DEFAULT alert alert_param is
            // "{}", and for a recommend product with pid p1 it is {"pid":"p1"}.
            json.put("couponid", couponId);
            json.put("pid", pid);
            bundle.putString("alert_param", json.toString());
            final String touchId = msg.getTouchId();
            if (!StringUtils.isEmpty(touchId)) {
                bundle.putString("touchid", touchId);
            } else {
                // Without a touch id from the message, the current time in milliseconds is used,
                // so each such report gets a different value.
                bundle.putString("touchid", System.currentTimeMillis() + "");
            }
            // 召回活动类型
            if (!StringUtils.isEmpty(campaignId)) {
                bundle.putString("compain_id", campaignId);
            }
        } catch (JSONException e) {
            Logger.i(TAG, "toCommonBundle catch JSONException");
        }
        return bundle;
    }

    /**
     * Maps MARKETING_GIFT_COUPON and PHONE_GIFT_COUPON to 1, TRAIL_COUPON to 2, RECOMMEND_PRODUCT
     * to 3, and every other type to 0.
     */
    private int getNotifyType(AlertType type) {
        switch (type) {
            case MARKETING_GIFT_COUPON:
            case PHONE_GIFT_COUPON:
                return NotifyType.INACTIVE_COMMON_COUPON;
            case TRAIL_COUPON:
                return NotifyType.INACTIVE_TRAIL_COUPON;
            case RECOMMEND_PRODUCT:
                return NotifyType.RECOMMEND_PRODUCT;
            default:
                return NotifyType.UNKOWN;
        }
    }

    /**
     * 消息销毁时上报
     *
     * @param msg         已展示的用户消息
     * @param isSoftClick 是否是软按钮
     * @param isDeskTopOn 是否打开桌面
     */
    public static void reportDestroy(final NewUserMessage msg, boolean isSoftClick,
                                     final boolean isDeskTopOn) {
        SupportInterface.getInstance().collectForHiAnalytic(
                AnalyticNotifyType.PRESET,
                HiAnalyticReportType.ON_DESTROY,
                new NewUserPullAnalyticMode().toOnDestroyBundle(msg, isSoftClick, isDeskTopOn));
    }

    private SafeBundle toOnDestroyBundle(NewUserMessage msg, boolean isSoftClick,
                                         boolean isDeskTopOn) {
        SafeBundle bundle = toCommonBundle(msg);
        bundle.putString("noti_style", isDeskTopOn ? "0" : "1");
        bundle.putInt("alert_operator_result", isSoftClick ? Res.ONE : Res.ZERO);
        // Rewrites the touchid already set by toCommonBundle. With a message touch id the value is
        // the same; without one, a fresh timestamp replaces the earlier one.
        final String touchId = msg.getTouchId();
        if (!StringUtils.isEmpty(touchId)) {
            bundle.putString("touchid", touchId);
        } else {
            bundle.putString("touchid", System.currentTimeMillis() + "");
        }

        return bundle;
    }
}

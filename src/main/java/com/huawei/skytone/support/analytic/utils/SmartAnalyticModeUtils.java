/*
 * Builds plain Android Bundles that record the user's answer to smart roaming try-out and
 * buy-later prompts, from a SmartMessage or a TryOutStartUsingMessage. Each method copies pid,
 * campaign ID and mcc only when they are non-empty. It then sets log_ver "1", a fixed event ID and
 * the result as text. The bundles are returned to the caller and nothing is sent here.
 */
package com.huawei.skytone.support.analytic.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.notify.message.TryOutStartUsingMessage;

/**
 * 智能漫游切换产品的：
 * 稍后提醒数据埋点上报工具类
 * 试用弹窗数据埋点的上报
 */
public class SmartAnalyticModeUtils {
    private static final String TAG = "SmartAnalyticModeUtils";

    public static final String SMART_BUY_LATER = "hiskytone_noti_oversea_intelligent_buy_later";
    public static final String SMART_TRY_OUT = "hiskytone_pop_oversea_try";
    public static final String LOG_VER = "1";
    public static final String RPT_NOTIFY_USER_CONFIRM = "1";
    public static final String RPT_NOTIFY_USER_CANCEL = "0";

    /**
     * noti_style is the inverse of the checkbox: checked gives 0 and unchecked gives 1. resultType
     * is stored as text, for example 1 becomes "1".
     */
    public static Bundle toTryOutBundle(@NonNull SmartMessage smartMessage, int resultType, boolean isChecked) {
        Bundle bundle = new Bundle();
        int noti_style = isChecked ? 0 : 1;
        RecommendProduct recommendProduct = smartMessage.getRecommendProduct();
        if (recommendProduct != null) {
            String pid = recommendProduct.getPid();
            if (!StringUtils.isEmpty(pid)) {
                bundle.putString("pid", pid);
            }
            // The campaign ID comes from the product's DiscountInfo, so a product without it
            // reports no compain_id.
            DiscountInfo discountInfo = recommendProduct.getInfo();
            if (discountInfo != null) {
                String campaignId = discountInfo.getCampaignId();
                if (!StringUtils.isEmpty(campaignId)) {
                    bundle.putString("compain_id", campaignId);
                }
            }
        }

        String mcc = smartMessage.getMcc();
        if (!StringUtils.isEmpty(mcc)) {
            bundle.putString("mcc", mcc);
        }
        String touchId = smartMessage.getTouchId();
        // When the message has no touch ID, the current time in milliseconds is used, so touchid
        // is always present.
        if (!StringUtils.isEmpty(touchId)) {
            bundle.putString("touchid", touchId);
        } else {
            bundle.putString("touchid", System.currentTimeMillis() + "");
        }
        bundle.putString("log_ver", "1");
        bundle.putString("eventId", SMART_TRY_OUT);
        bundle.putString("noti_style", noti_style + "");
        bundle.putString("res", resultType + "");
        return bundle;
    }

    /**
     * Puts the same product, mcc and touchid fields as toTryOutBundle, but with its own event ID
     * and no noti_style.
     */
    public static Bundle toBuyLaterBundle(@NonNull SmartMessage smartMessage, int resultType) {
        Bundle bundle = new Bundle();

        RecommendProduct recommendProduct = smartMessage.getRecommendProduct();
        if (recommendProduct != null) {
            String pid = recommendProduct.getPid();
            if (!StringUtils.isEmpty(pid)) {
                bundle.putString("pid", pid);
            }
            DiscountInfo discountInfo = recommendProduct.getInfo();
            if (discountInfo != null) {
                String campaignId = discountInfo.getCampaignId();
                if (!StringUtils.isEmpty(campaignId)) {
                    bundle.putString("compain_id", campaignId);
                }
            }
        }

        bundle.putString("log_ver", LOG_VER);
        bundle.putString("eventId", SMART_BUY_LATER);
        String mcc = smartMessage.getMcc();
        if (!StringUtils.isEmpty(mcc)) {
            bundle.putString("mcc", mcc);
        }

        String touchId = smartMessage.getTouchId();
        if (!StringUtils.isEmpty(touchId)) {
            bundle.putString("touchid", touchId);
        } else {
            bundle.putString("touchid", System.currentTimeMillis() + "");
        }
        bundle.putString("res", resultType + "");
        return bundle;
    }

    public static Bundle toTryOutNotiBundle(@NonNull TryOutStartUsingMessage tryOutMessage, int resultType, boolean isChecked) {
        Bundle bundle = new Bundle();
        int noti_style = isChecked ? 0 : 1;
        String mcc = tryOutMessage.getMcc();
        if (!StringUtils.isEmpty(mcc)) {
            bundle.putString("mcc", mcc);
        }
        RecommendProduct recommendProduct = tryOutMessage.getRecommendProduct();
        if (recommendProduct != null) {
            String pid = recommendProduct.getPid();
            if (!StringUtils.isEmpty(pid)) {
                bundle.putString("pid", pid);
            }
        }

        bundle.putString("log_ver", "1");
        bundle.putString("eventId", SMART_TRY_OUT);
        // This method never uses a message touch ID; the value is always the current time in
        // milliseconds, and the key is spelled touchId here.
        bundle.putString("touchId", System.currentTimeMillis() + "");
        bundle.putString("noti_style", noti_style + "");
        bundle.putString("res", resultType + "");

        // The campaign ID is taken from the message itself, not from the recommend product as in
        // the SmartMessage builders.
        String compainId = tryOutMessage.getCampaignId();
        if (!StringUtils.isEmpty(compainId)) {
            bundle.putString("compain_id", compainId);
        }
        return bundle;
    }
}

/*
 * Builds SafeBundles that describe how the user answered departure reminder dialogs and resident
 * notifications. Each public to...Bundle method picks an event ID, stores it under "eventId" and
 * stores the user's result under "res". Most of them start from toTheSameBundle, which adds
 * log_ver, cond_type, prediction data, destination MCC and the cached user labels.
 * toDesignationAvailableBundle and toDesignationTryBundle build a fresh bundle instead and call
 * reportChecked to add cancel_auto_enable on a click. Nothing is sent here: the caller receives
 * the bundle and reports it, and the class keeps no state between calls.
 */
package com.huawei.skytone.support.analytic.utils;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.cache.CacheService;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.utils.notify.PromotedProductUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 离开海外提醒针对不同政策的数据埋点上报工具类
 */
public class DepartureAnalyticUtils {
    private static final String TAG = "DepartureAnalyticUtils";

    private static final String BUY_LATER = "hiskytone_noti_domestic_intelligent_buy_later";
    private static final String TRYOUT = "hiskytone_pop_domestic_try";
    private static final String ALREADY_OPENED_INTELLIGENT_BUY = "hiskytone_pop_domestic_intelligent_buy";
    private static final String RESET_COUPON = "hiskytone_pop_domestic_reset_coupon";
    private static final String AVAILABLE = "hiskytone_pop_domestic_avalable";
    private static final String EXP_BUY = "hiskytone_pop_domestic_exp_buy";
    private static final String INTELLIGENT_BUY_LATER = "hiskytone_noti_domestic_reset_intelligent_buy_later";
    private static final String RRE_OPEN_INTELLIGENT_BUY = "hiskytone_pop_domestic_reset_intelligent_buy";
    private static final String DOMESTIC_TRY = "hiskytone_noti_persistant_domestic_try";
    private static final String DOMESTIC_AVAILABLE = "hiskytone_noti_persistant_domestic_available";
    private static final String LOG_VER = "1";
    /**
     * Codes for cond_type chosen by condType.
     */
    private static final int FLIGHT = 1;
    private static final int GATE = 2;
    private static final int OTHER = 3;

    /**
     * reportChecked compares res with CLICK; only a res of 1 also carries cancel_auto_enable.
     */
    private static final int CANCEL = 0;
    private static final int CLICK = 1;

    /**
     * 优惠券弹窗展示的数据埋点上报
     */
    public static SafeBundle toCouponBundle(@NonNull DepartureBeforeDialogMessage message, int res) {
        // Starts from the shared fields. couponid is added only when non-empty, but coupon_type is
        // added whenever a CouponInfo exists, for example type 2 becomes "2".
        SafeBundle safeBundle = toTheSameBundle(message);
        CouponInfo couponInfo = message.getCouponInfo();
        if (couponInfo != null) {
            int couponType = couponInfo.getCouponType();
            String couponId = couponInfo.getCouponId();
            if (!StringUtils.isEmpty(couponId)) {
                safeBundle.putString("couponid", couponId);
            }
            safeBundle.putString("coupon_type", couponType + "");
        }
        safeBundle.putString("eventId", RESET_COUPON);
        safeBundle.putString("res", res + "");
        return safeBundle;
    }

    private static int condType(@NonNull DepartureBeforeDialogMessage message) {
        // Flight is checked first, so a message that is both a flight and a gate scene reports 1.
        // A message that is neither reports 3.
        if (message.isFlightScene()) {
            return FLIGHT;
        }
        if (message.isGateScene()) {
            return GATE;
        }
        return OTHER;
    }

    /**
     * 重新开启批发购弹窗展示的数据埋点上报
     */
    public static SafeBundle toPreOpenBuyBundle(@NonNull DepartureBeforeDialogMessage message,
                                                int res, boolean isTimeout) {
        SafeBundle safeBundle = toTheSameBundle(message);
        safeBundle.putString("eventId", RRE_OPEN_INTELLIGENT_BUY);
        // A timed-out dialog reports noti_style "0"; a dialog the user answered reports "1".
        safeBundle.putString("noti_style", isTimeout ? "0" : "1");
        reportProduct(message, safeBundle);
        String reachId = message.getReachId();
        // When the message has no reach ID, the current time in milliseconds is used, so every
        // bundle from this method carries a touchid.
        if (!StringUtils.isEmpty(reachId)) {
            safeBundle.putString("touchid", reachId);
        } else {
            safeBundle.putString("touchid", System.currentTimeMillis() + "");
        }

        String campaignID = message.getPromotedCampaignID();
        if (!StringUtils.isEmpty(campaignID)) {
            safeBundle.putString("compain_id", campaignID);
        }

        safeBundle.putString("res", res + "");
        return safeBundle;
    }

    /**
     * A message without a recommend product adds no pid.
     */
    private static void reportProduct(@NonNull DepartureBeforeDialogMessage message, SafeBundle safeBundle) {
        RecommendProduct recommendProduct = message.getRecommendProduct();
        if (recommendProduct == null) {
            return;
        }
        String pid = recommendProduct.getPid();
        // An empty pid is skipped as well, not only a missing product.
        if (!StringUtils.isEmpty(pid)) {
            safeBundle.putString("pid", pid);
        }
    }

    /**
     * 预开智购稍后提醒弹窗
     */
    public static SafeBundle toOpenBuyLaterBundle(@NonNull DepartureBeforeDialogMessage message, int res) {
        SafeBundle safeBundle = toTheSameBundle(message);
        safeBundle.putString("eventId", BUY_LATER);
        reportProduct(message, safeBundle);
        safeBundle.putString("res", res + "");
        // Same touchid fallback as toPreOpenBuyBundle. Unlike toBuyLaterBundle, this method always
        // sets a touchid.
        String reachId = message.getReachId();
        if (!StringUtils.isEmpty(reachId)) {
            safeBundle.putString("touchid", reachId);
        } else {
            safeBundle.putString("touchid", System.currentTimeMillis() + "");
        }

        String campaignID = message.getPromotedCampaignID();
        if (!StringUtils.isEmpty(campaignID)) {
            safeBundle.putString("compain_id", campaignID);
        }
        return safeBundle;
    }

    /**
     * 可用产品常驻通知的数据埋点上报
     */
    public static SafeBundle toDesignationAvailableBundle(@NonNull ArrivalPreOutboundMessage message,
                                                          int res, boolean isChecked) {
        // Built without toTheSameBundle, so it has no cond_type, prediction fields or labels, and
        // mcc comes from getMcc rather than a destination MCC.
        SafeBundle safeBundle = new SafeBundle();
        safeBundle.putString("log_ver", LOG_VER);
        safeBundle.putString("eventId", DOMESTIC_AVAILABLE);
        String mcc = message.getMcc();
        if (!StringUtils.isEmpty(mcc)) {
            safeBundle.putString("mcc", mcc);
        }
        String id = message.getId();
        if (!StringUtils.isEmpty(id)) {
            // isCoupon decides whether the single id is reported as couponid or as pid.
            if (!isCoupon(message)) {
                safeBundle.putString("pid", id);
            } else {
                safeBundle.putString("couponid", id);
            }
        }
        // reportChecked puts res again with the same value, so this put does not change the
        // result.
        safeBundle.putString("res", res + "");
        reportChecked(safeBundle, res, isChecked);
        return safeBundle;
    }

    private static boolean isCoupon(@NonNull ArrivalPreOutboundMessage message) {
        // A type of 2 or 4 marks the id as a coupon ID; every other type reports it as a product
        // ID.
        return (2 == message.getType()) || (4 == message.getType());
    }

    /**
     * 试用常驻通知的数据埋点上报
     */
    public static SafeBundle toDesignationTryBundle(@NonNull DepartureBeforeDialogMessage message,
                                                    int res, boolean isChecked) {
        SafeBundle safeBundle = new SafeBundle();
        safeBundle.putString("log_ver", LOG_VER);
        safeBundle.putString("eventId", DOMESTIC_TRY);
        // res is not put here; reportChecked adds it whichever way the user answered.
        String mcc = message.getToMcc();
        if (!StringUtils.isEmpty(mcc)) {
            safeBundle.putString("mcc", mcc);
        }
        String campaignID = message.getPromotedCampaignID();
        if (!StringUtils.isEmpty(campaignID)) {
            safeBundle.putString("compain_id", campaignID);
        }
        reportProduct(message, safeBundle);

        reportChecked(safeBundle, res, isChecked);
        return safeBundle;
    }

    private static void reportChecked(SafeBundle safeBundle, int res, boolean isChecked) {
        Logger.d(TAG, "isChecked" + isChecked);
        // On a click, cancel_auto_enable is "1" when checked and "0" otherwise. For example, res 0
        // with isChecked true gives only res "0".
        if (CLICK == res) {
            Logger.d(TAG, "checked" + (isChecked ? 1 : 0));
            safeBundle.putString("res", res + "");
            safeBundle.putString("cancel_auto_enable", (isChecked ? 1 : 0) + "");
        } else {
            safeBundle.putString("res", res + "");
        }
    }

    private static SafeBundle toTheSameBundle(@NonNull DepartureBeforeDialogMessage message) {
        // The labels come from CacheService's user labels converted with toString. An empty result
        // leaves the labels key out.
        String labels = Hive.INST.route(CacheService.class).getUserLabels().toString();
        SafeBundle safeBundle = new SafeBundle();
        safeBundle.putString("log_ver", LOG_VER);
        safeBundle.putString("cond_type", condType(message) + "");
        // predication_id is added only when present, while predication_rate is always added as the
        // text form of getProbability.
        if (!StringUtils.isEmpty(message.getPredicateId())) {
            safeBundle.putString("predication_id", message.getPredicateId());
        }
        safeBundle.putString("predication_rate", message.getProbability() + "");

        String toMcc = message.getToMcc();
        if (!StringUtils.isEmpty(toMcc)) {
            safeBundle.putString("mcc", toMcc);
        }
        if (!StringUtils.isEmpty(labels)) {
            safeBundle.putString("labels", labels);
        }
        return safeBundle;
    }

    /**
     * 稍后提醒弹窗展示的数据埋点上报
     */
    public static SafeBundle toBuyLaterBundle(@NonNull DepartureBeforeDialogMessage message, int res) {
        SafeBundle safeBundle = toTheSameBundle(message);
        // Unlike toOpenBuyLaterBundle, no touchid is added.
        safeBundle.putString("eventId", INTELLIGENT_BUY_LATER);
        reportProduct(message, safeBundle);
        safeBundle.putString("res", res + "");
        String campaignID = message.getPromotedCampaignID();
        if (!StringUtils.isEmpty(campaignID)) {
            safeBundle.putString("compain_id", campaignID);
        }
        return safeBundle;
    }

    /**
     * 可用产品推荐弹窗展示的数据埋点上报
     */
    public static SafeBundle toAvailableBundle(
            @NonNull DepartureBeforeDialogMessage message, int res) {
        SafeBundle safeBundle = toTheSameBundle(message);
        ArrayList<AvailableServiceData> activatedList = message.getActivatedList();
        ArrayList<AvailableServiceData> availableDataList = message.getList();
        safeBundle.putString("eventId", AVAILABLE);
        // An activated dialog reports its activated list; any other dialog reports the general
        // list. Only the first three entries are encoded, and an empty result is reported as "".
        safeBundle.putString("promoted_itemlist", getPromotedItemlist(message.isActivatedDialog() ? activatedList : availableDataList));
        // The selected item is "" when the message has no report data; otherwise it is the same
        // JSON form as one promoted item.
        safeBundle.putString("selected_item", buildSelectItem(message));
        safeBundle.putString("res", res + "");
        reportCouponIdPid(safeBundle, message);
        return safeBundle;
    }

    private static void reportCouponIdPid(SafeBundle safeBundle, @NonNull DepartureBeforeDialogMessage message) {
        // Both couponid and pid can be set when the report data has both.
        AvailableServiceData availableServiceData = message.getReportData();
        if (availableServiceData == null) {
            return;
        }
        String pid = availableServiceData.getPid();
        CouponInfo couponInfo = availableServiceData.getCouponInfo();
        if (couponInfo != null) {
            String couponId = couponInfo.getCouponId();
            if (!StringUtils.isEmpty(couponId)) {
                safeBundle.putString("couponid", couponId);
            }
        }

        if (!StringUtils.isEmpty(pid)) {
            safeBundle.putString("pid", pid);
        }
    }

    /**
     * 生成目前的推荐列表数据
     *
     * @param availableDataList 可用服务数据
     * @return 推荐列表数据，最多前3个
     */
    @NonNull
    private static String getPromotedItemlist(List<AvailableServiceData> availableDataList) {
        // A null list is logged as an error and gives "", the same value that an empty list gives.
        if (availableDataList == null) {
            Logger.e(TAG, "availableDataList is null");
            return "";
        }
        Logger.i(TAG, "buildPromotedItemList, available srv.");
        JSONArray array = new JSONArray();

        // A ClassCastException stops the loop. Items already encoded stay in the array, so a
        // failure partway through still reports the earlier items.
        try {
            // 最多上报3个可用产品
            if (!ArrayUtils.isEmpty(availableDataList)) {
                int size = availableDataList.size();
                // Caps the count at three: five entries give three items, and two entries give
                // two.
                if (size > 3) {
                    size = 3;
                }
                for (int i = 0; i < size; i++) {
                    array.put(new PromotedProductUtil.Item(availableDataList.get(i)).toJson());
                }
            }
        } catch (ClassCastException e) {
            Logger.e(TAG, "buildPromotedItemList, cast product error. ");
        }

        // An empty array is returned as "" rather than "[]", so the field holds either text or
        // nothing.
        return array.length() > 0 ? array.toString() : "";
    }

    private static String buildSelectItem(@NonNull DepartureBeforeDialogMessage message) {
        AvailableServiceData reportData = message.getReportData();

        if (reportData == null) {
            return "";
        }

        PromotedProductUtil.Item item = new PromotedProductUtil.Item(reportData);

        return item.toJson().toString();
    }

    /**
     * 试用弹窗展示的数据埋点上报
     */
    public static SafeBundle toTryOutBundle(@NonNull DepartureBeforeDialogMessage message,
                                            int res, int notifyStyle) {
        SafeBundle safeBundle = toTheSameBundle(message);
        reportProduct(message, safeBundle);
        safeBundle.putString("eventId", TRYOUT);
        // notifyStyle is reported as the caller passes it, unlike the timeout flag the open-buy
        // builders convert.
        safeBundle.putString("noti_style", notifyStyle + "");
        safeBundle.putString("res", res + "");
        String reachId = message.getReachId();
        if (!StringUtils.isEmpty(reachId)) {
            safeBundle.putString("touchid", reachId);
        } else {
            safeBundle.putString("touchid", System.currentTimeMillis() + "");
        }

        String campaignID = message.getPromotedCampaignID();
        if (!StringUtils.isEmpty(campaignID)) {
            safeBundle.putString("compain_id", campaignID);
        }
        return safeBundle;
    }

    /**
     * 智能购买弹窗展示数据埋点上报
     */
    public static SafeBundle toOpenBuyBundle(@NonNull DepartureBeforeDialogMessage message, int res, boolean isTimeout) {
        SafeBundle safeBundle = toTheSameBundle(message);
        safeBundle.putString("eventId", ALREADY_OPENED_INTELLIGENT_BUY);
        safeBundle.putString("noti_style", isTimeout ? "0" : "1");
        reportProduct(message, safeBundle);
        String reachId = message.getReachId();
        if (!StringUtils.isEmpty(reachId)) {
            safeBundle.putString("touchid", reachId);
        } else {
            safeBundle.putString("touchid", System.currentTimeMillis() + "");
        }
        safeBundle.putString("res", res + "");
        RecommendProduct recommendProduct = message.getRecommendProduct();
        // For a discount-coupon message that has a recommend product, the product's own campaign
        // ID is used. Otherwise the promoted campaign ID is used, and it is added only when
        // non-empty.
        String campaignID = (message.isDiscountCoupon() && recommendProduct != null) ?
                recommendProduct.getCampaignId() : message.getPromotedCampaignID();
        if (!StringUtils.isEmpty(campaignID)) {
            safeBundle.putString("compain_id", campaignID);
        }
        return safeBundle;
    }

    /**
     * 体验券弹窗展示的数据埋点上报
     */
    public static SafeBundle toExpBuyBundle(@NonNull DepartureBeforeDialogMessage message, int res) {
        SafeBundle safeBundle = toTheSameBundle(message);
        // Uses the experience coupon rather than getCouponInfo, and it adds no coupon_type, unlike
        // toCouponBundle.
        CouponInfo couponInfo = message.getExperienceCoupon();
        if (couponInfo != null) {
            String couponId = couponInfo.getCouponId();
            if (!StringUtils.isEmpty(couponId)) {
                safeBundle.putString("couponid", couponId);
            }
        }
        safeBundle.putString("eventId", EXP_BUY);
        safeBundle.putString("res", res + "");
        return safeBundle;
    }
}

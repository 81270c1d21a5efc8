/*
 * Builds recommendation text for a package offer from a tag and two prices in hundredths. It
 * derives the saving and a discount rate out of ten, formats them, and hands the tag plus these
 * values to StringUtils.format.
 */
package com.huawei.skytone.support.utils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.text.NumberFormat;

/**
 * 推荐套餐策略Text替换工具类
 */
public class RecommendTacticsUtils {
    private static final String TAG = "RecommendTacticsUtils";
    /**
     * Scales the price ratio to tenths, so a discount price at 80 percent of the default shows as
     * 8.
     */
    private static final int BASE_VALUE = 10;
    private static final int DECIMAL = 2;

    /**
     * 获取渠道信息
     */
    public interface ChannelCode {
        /** 当前可见通用套餐终状态 */
        String COMMON_SCENE_OLD_VER = "001001";
        /** 关联卡场景 */
        String COMMON_SCENE_NEW_VER = "001002";
        /** 起飞前长延误, 登机口未打开**/
        String DEPARTURE_BEFORE_FLIGHT_NOT_OPEN_SCENE = "002001";
        /** 起飞前长延误, 登机口打开**/
        String DEPARTURE_BEFORE_FLIGHT_OPEN_SCENE = "002002";
        /** 起飞前登机口后延误, 登机口未打开**/
        String DEPARTURE_BEFORE_GATE_NOT_OPEN_SCENE = "002003";
        /** 起飞前登机口后延误, 登机口已打开**/
        String DEPARTURE_BEFORE_GATE_OPEN_SCENE = "002004";
        /** 起飞后登机口前延误**/
        String DEPARTURE_AFTER_PRE_OPENING_SCENE = "002005";
        /** 起飞后短延误**/
        String DEPARTURE_AFTER_SMART_NOTIFY_SCENE = "002006";
        /** 起飞后推好礼**/
        String DEPARTURE_AFTER_EXPERIENCE_COUPON_SCENE = "002007";
        /** 起飞后通用套餐**/
        String DEPARTURE_AFTER_COMMON_SET_MEAL_SCENE = "002008";
        /** 起飞前无票**/
        String DEPARTURE_BEFORE_NO_TICKETS_SCENE = "002010";
        /** 起飞前高铁**/
        String DEPARTURE_BEFORE_HIGH_SPEED_TRAIN_SCENE = "002011";
        /** 登机口前延误回国再营销短信  **/
        String BACK_CN_REMARKETING_SCENE = "002012";
        /** 海外回国第二条提醒  **/
        String DEPARTURE_AFTER_OVER_SEA_SMART_NOTIFY_SCENE = "002013";
    }

    /**
     * 推荐策略返回前台String
     * @param tag tag
     * @param defaultPrice defaultPrice
     * @param discountPrice discountPrice
     * @return String String
     */
    public static String getRecommendText(String tag, int defaultPrice, int discountPrice) {
        if (StringUtils.isEmpty(tag)) {
            return "";
        }
        // Uses the default locale's number format capped at two decimals, so the decimal separator
        // follows the device locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(DECIMAL);
        // The division runs in float, so a zero defaultPrice gives Infinity, or NaN when
        // discountPrice is also zero, instead of throwing. For example, 800 over 1000 gives 8, and
        // 200 over 300 prints as about 6.67.
        double rate = discountPrice * 1.0f / defaultPrice * BASE_VALUE;
        Logger.d(TAG, "rate: " + rate);
        Logger.d(TAG, "defaultT: " + tag
            + "   defaultP: " + defaultPrice
            + "   discountP: " + discountPrice);
        // After the tag, the arguments are, in order: the tag again, the default price, the
        // discount price, their difference and the rate. For example, prices 1000 and 800 give 10,
        // 8, 2 and 8.
        return StringUtils.format(tag,
            tag,
            CurrencyUtils.intToStringUtils(defaultPrice),
            CurrencyUtils.intToStringUtils(discountPrice),
            CurrencyUtils.intToStringUtils((defaultPrice - discountPrice)),
            nf.format(rate));
    }
}

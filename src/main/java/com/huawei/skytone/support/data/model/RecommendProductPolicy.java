/*
 * Holds one retention recommendation policy parsed from JSON by Gson, with accessors, equals and
 * hashCode generated by Lombok. Policies sort by ascending order. isMatchAndFiltered checks the
 * channel first, then the user labels, then the country, and returns false at the first check that
 * fails. The country check also prunes mccProducts in place. After a call with country A, only
 * entries for A are left, so a later call with another country B removes everything and returns
 * false.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.List;
import java.util.Locale;

import lombok.Data;

/**
 * 挽留策略对应的数据结构
 */
@Keep
@Data
public class RecommendProductPolicy implements Comparable<RecommendProductPolicy> {

    private static final String TAG = "RecommendProductPolicy";

    /**
     * 挽留策略id
     */
    @SerializedName("recommendID")
    private String recommendId = null;

    /**
     * 挽留策略对应的渠道
     */
    @SerializedName("chanelIDs")
    private List<String> channelIds = null;

    /**
     * 挽留策略对应的用户标签
     */
    @SerializedName("userLabels")
    private List<String> userLabels = null;

    /**
     * 挽留策略的优先级
     */
    @SerializedName("order")
    private int order;

    /**
     * 国家列表及其对应的产品信息
     */
    @SerializedName("mccProducts")
    private List<MccRecommendInfo> mccProducts = null;

    /**
     * 优惠券配置
     */
    @SerializedName("mccCoupons")
    private List<MccRecommendCouponInfo> mccCoupons;

    @Keep
    @Data
    public static class MccRecommendInfo {
        // 国家码
        @SerializedName("mcc")
        private String mcc;

        // 文案标签
        @SerializedName("labelText")
        private String labelText;

        // 促销标签
        @SerializedName("campaignLabelText")
        private String campaignLabelText;

        // 推荐标签
        @SerializedName("promotionLabelText")
        private String promotionLabelText;

        // 国家对应的产品packId列表
        @SerializedName("recommendProducts")
        private List<String> recommendProducts;
    }

    @Keep
    @Data
    public static class MccRecommendCouponInfo {
        // 国家码
        @SerializedName("mcc")
        private String mcc;

        // 促销活动id
        @SerializedName("campaignID")
        private String campaignId;

        // 优惠券类型id
        @SerializedName("couponTypeID")
        private String couponTypeID;
    }

    @Override
    public int compareTo(@NonNull RecommendProductPolicy o) {
        // Sorts policies by ascending order. For example, order 1 against order 3 gives -2, so the
        // policy with order 1 comes first.
        return this.order - o.order;
    }

    /**
     * 判断是否匹配当前渠道、用户分群，同时判断挽留某个国家是否有对应的产品
     * 过滤掉不符合条件的国家
     *
     * @param channelId 当前渠道id
     * @param mcc       国家码
     * @param labels    用户标签
     * @return 是否匹配
     */
    public boolean isMatchAndFiltered(String channelId, String mcc, List<String> labels) {
        // 判断是否对当前渠道生效
        if (!StringUtils.isEmpty(channelId)) {
            // A non-empty channelId means the policy must list channels. With no channel list the
            // policy never matches, while an empty channelId skips the channel check entirely.
            if (ArrayUtils.isEmpty(channelIds)) {
                return false;
            } else {
                if (!channelIds.contains(channelId)) {
                    Logger.d("RecommendProductPolicy", String.format(Locale.ENGLISH,
                            "channelId(%s) vs channelIds(%s) is not match.",
                            channelId, channelIds));
                    return false;
                }
            }
        }

        // 判断是否命中用户标签
        if (!ArrayUtils.isEmpty(labels)) {
            // The user labels follow the same rule as the channel: non-empty caller labels need a
            // non-empty userLabels list, and then ArrayUtils.isMatch decides the result.
            if (ArrayUtils.isEmpty(userLabels)) {
                return false;
            } else {
                if (!ArrayUtils.isMatch(userLabels, labels)) {
                    Logger.d("RecommendProductPolicy", String.format(Locale.ENGLISH,
                            "userLabels(%s) vs userLabels(%s) is not match.",
                            labels, userLabels));
                    return false;
                }
            }
        }

        // 判断国家码匹配
        if (!StringUtils.isEmpty(mcc)) {
            if (ArrayUtils.isEmpty(mccProducts)) {
                return false;
            } else {
                // i only moves forward when an entry is kept, because remove shifts the later
                // entries down by one. For mcc A with [A with products, B, A empty]: A is kept and
                // i becomes 1, B is removed, then the empty A (now at index 1) is removed, leaving
                // one entry.
                int i = 0;
                while (i < mccProducts.size()) {
                    MccRecommendInfo miniRecommendInfo = mccProducts.get(i);
                    if (mcc.equals(miniRecommendInfo.getMcc()) && !ArrayUtils.isEmpty(miniRecommendInfo.getRecommendProducts())) {
                        i++;
                    } else {
                        // Removal changes the policy itself, so mccProducts must be a list that
                        // supports remove.
                        mccProducts.remove(i);
                    }
                }

                // If every entry was removed, this country has no recommended products, so the
                // policy does not apply.
                if (mccProducts.size() <= 0) {
                    return false;
                }
            }
        }

        // Every check whose argument was given has passed. With an empty channelId, empty labels
        // and an empty mcc, the result is true and nothing is pruned.
        return true;
    }

}

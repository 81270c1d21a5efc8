/*
 * Models one promotional campaign: a validity window in epoch milliseconds, a sort order, and a
 * list of strategies, each naming channels, user labels and per-product discounts.
 * isMatchAndFiltered narrows a policy to one channel, user and product by deleting non-matching
 * strategies and product entries from the lists in place. isValid checks the window against the
 * current clock, and getBestDiscount picks the cheapest remaining entry. Policies sort by their
 * order field. The nested ProductDiscount, which is a different class from the top-level class of
 * that name, sorts by discounted price.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lombok.Data;

/**
 * SP优惠策略
 */
@Keep
@Data
public class ProductDiscountPolicy implements Comparable<ProductDiscountPolicy> {

    private static final String TAG = "ProductDiscountPolicy";

    /**
     * 活动标识
     */
    @SerializedName("campaignID")
    private String campaignId;

    /**
     * 活动有效开始时间，UTC时间戳，单位毫秒
     */
    @SerializedName("validBegin")
    private long validBegin;

    /**
     * 活动有效结束时间，UTC时间戳，单位毫秒
     */
    @SerializedName("validEnd")
    private long validEnd;

    /**
     * 排序
     */
    @SerializedName("order")
    private int order;

    /**
     * 优惠策略列表
     */
    @SerializedName("discountStrategies")
    private List<DiscountStrategy> discountStrategies = null;

    /**
     * Sorts ascending by order: for orders 1 and 3 the result is -2, so the order-1 policy sorts
     * first.
     */
    @Override
    public int compareTo(@NonNull ProductDiscountPolicy o) {
        return this.order - o.order;
    }

    /**
     * 取最优惠的值
     *
     * @return ProductDiscount
     */
    public ProductDiscount getBestDiscount() {
        // A null or empty strategy list gives null, and so do strategies whose product lists are
        // all null or empty.
        if (ArrayUtils.isEmpty(discountStrategies)) {
            return null;
        }

        // Entries from every strategy are pooled into a new list, so sorting does not reorder the
        // strategies' own lists.
        List<ProductDiscount> productDiscounts = new ArrayList<>();
        for (DiscountStrategy strategy : discountStrategies) {
            if (strategy.getProductDiscounts() != null) {
                productDiscounts.addAll(strategy.getProductDiscounts());
            }
        }

        if (productDiscounts.size() <= 0) {
            return null;
        }

        // Sorting uses ProductDiscount.compareTo, ascending by discountPrice, so index 0 holds the
        // lowest price; for discount prices 800 and 500 it returns the 500 entry. Because
        // Collections.sort is stable, tied entries keep their pooled order.
        Collections.sort(productDiscounts);
        return productDiscounts.get(0);
    }

    /**
     * 判断本优惠策略时效性是否有效
     *
     * @return true有效，false无效
     */
    public boolean isValid() {
        // 小于等于结束时间，大于等于开始时间
        return validBegin <= System.currentTimeMillis() && validEnd >= System.currentTimeMillis();
    }

    /**
     * 功能描述：是否符合优惠考虑条件
     *
     * @param channelId  渠道标记
     * @param userLabels 用户标签
     * @param productId 产品ID
     * @return boolean true 符合条件，false 不符合条件
     */
    public boolean isMatchAndFiltered(String channelId, List<String> userLabels, String productId) {
        // With no strategies nothing can match, and the list is left as it is.
        if (ArrayUtils.isEmpty(discountStrategies)) {
            return false;
        }

        // 进行过滤
        for (int i = 0; i < discountStrategies.size();) {
            // Removing an element shifts the next one into slot i, so the index only advances when
            // a strategy is kept; the strategy check may also prune that strategy's own product
            // list. This changes the policy itself, so the list must be modifiable, and a filtered
            // policy cannot be reused for other criteria.
            if (!discountStrategies.get(i).isMatchAndFiltered(channelId, userLabels, productId)) {
                discountStrategies.remove(i);
            } else {
                i++;
            }
        }

        // True only when at least one strategy survived filtering.
        return discountStrategies.size() > 0;
    }

    /**
     * 优惠策略
     */
    @Keep
    @Data
    public static class DiscountStrategy {

        /**
         * 渠道标识
         */
        @SerializedName("channelIDs")
        private List<String> channelIds;

        /**
         * 用户标签
         */
        @SerializedName("userLabels")
        private List<String> userLabels;

        /**
         * 优惠信息，所有满足条件的优惠产品中选最优价格优惠产品（从小到大取第一个）
         */
        @SerializedName("productDiscounts")
        private List<ProductDiscount> productDiscounts;

        /**
         * 功能描述：是否符合优惠考虑条件
         *
         * @param channelId  渠道标记
         * @param userLabels 用户标签
         * @param productId 产品ID
         * @return boolean true 符合条件，false 不符合条件
         */
        private boolean isMatchAndFiltered(String channelId, List<String> userLabels, String productId) {
            // An empty channelId skips the channel check. Otherwise the strategy must list that
            // exact channel, and a null channel list fails; for channelId "a" and channelIds
            // ["a","b"] the check passes.
            if (!StringUtils.isEmpty(channelId)) {
                if (this.channelIds == null) {
                    return false;
                } else if (!this.channelIds.contains(channelId)) {
                    Logger.d(TAG, String.format(Locale.ENGLISH,
                            "channelId(%s) vs channelIds(%s) is not match.", channelId, this.channelIds));
                    return false;
                }
            }

            // Labels follow the same pattern: empty caller labels skip the check, and non-empty
            // ones fail against a strategy with no labels or when ArrayUtils.isMatch rejects the
            // pair.
            if (!ArrayUtils.isEmpty(userLabels)) {
                if (ArrayUtils.isEmpty(this.userLabels)) {
                    return false;
                } else if (!ArrayUtils.isMatch(this.userLabels, userLabels)) {
                    Logger.d(TAG, String.format(Locale.ENGLISH,
                            "userLabels(%s) vs userLabels(%s) is not match.", userLabels, this.userLabels));
                    return false;
                }
            }

            // When a productId is given, the method ends in this branch. Entries for other
            // products are removed in place, and the strategy matches only if one remains; for
            // "p1", a list holding p1 and p2 keeps just p1 and returns true.
            if (!StringUtils.isEmpty(productId)) {
                if (productDiscounts == null) {
                    return false;
                } else {
                    for (int i = 0; i < productDiscounts.size();) {
                        if (!productId.equals(productDiscounts.get(i).getProductId())) {
                            productDiscounts.remove(i);
                        } else {
                            i++;
                        }
                    }

                    return productDiscounts.size() > 0;
                }
            }

            // Reached only when productId is empty and the earlier checks passed, so
            // productDiscounts is left unchanged.
            return true;
        }
    }

    /**
     * 优惠信息
     */
    @Keep
    @Data
    public static class ProductDiscount implements Comparable<ProductDiscount> {

        /**
         * 优惠产品标识
         */
        @SerializedName("productID")
        private String productId;

        /**
         * 优惠次数
         */
        @SerializedName("discountTimes")
        private int discountTimes;

        /**
         * 产品标准价
         */
        @SerializedName("price")
        private int price;

        /**
         * 产品优惠价
         */
        @SerializedName("discountPrice")
        private int discountPrice;

        /**
         * 优惠标签
         */
        @SerializedName("label")
        private String label;

        /**
         * 优惠说明
         */
        @SerializedName("description")
        private String description;

        /**
         * 功能描述：是否可以优惠
         *
         * @return boolean true 可以优惠；false不可以优惠
         */
        public boolean reallyDiscount() {
            // A price of 1000 with a discount price of 800 gives true; equal prices give false.
            return discountPrice < price;
        }

        /**
         * A negative result means this entry is cheaper, which lets getBestDiscount take the
         * cheapest entry from index 0.
         */
        @Override
        public int compareTo(@NonNull ProductDiscount o) {
            return this.discountPrice - o.discountPrice;
        }
    }
}

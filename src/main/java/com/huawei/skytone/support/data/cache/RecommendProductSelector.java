/*
 * Selects recommended products for a carrier channel and an mcc from several local policy caches.
 * The public entry points first check whether the recommend-policy, discount-policy and
 * promotion-text caches have each been updated. If any has not, the two single-product methods try
 * the older per-mcc product cache first, while the list method returns null. Otherwise recommend
 * policies are fetched by channel, mcc and user labels and sorted, and a coupon entry on the top
 * policy takes priority over product entries. Product entries become RecommendProduct objects by
 * combining the top-sorted discount policy with promotion-text templates, and the single-product
 * paths then pass the result through the trial lookup in SupportInterface.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.discountcoupon.DiscountCouponService;
import com.huawei.skytone.service.discountcoupon.DiscountCouponsCacheData;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.model.CouponTypeInfo;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.ProductDiscountPolicy;
import com.huawei.skytone.support.data.model.ProductDiscountPolicy.ProductDiscount;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.RecommendProductPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 选择推荐商品信息
 *
 */
public class RecommendProductSelector {
    private static final String TAG = "RecommendProductSelector";

    /**
     * 根据mcc查询给出的推荐商品
     *
     * @param mcc  mcc
     * @param data data
     */
    private static RecommendProduct getDataByMcc(String mcc, RecommendProductCacheData data) {
        // Scans the old cache's product array and returns the first non-null entry whose mcc
        // equals the argument exactly. It returns null for an empty mcc, a missing cache, an empty
        // array or no match. Callers treat null as a signal to continue with the policy path, not
        // as a final answer.
        if (StringUtils.isEmpty(mcc)) {
            Logger.w(TAG, "getDataByMcc fail, mcc is null");
            return null;
        }
        if (data == null) {
            Logger.w(TAG, "getDataByMcc fail, cache is null, mcc:" + mcc);
            return null;
        }
        RecommendProduct[] rProducts = data.getProductArray();
        if (ArrayUtils.isEmpty(rProducts)) {
            Logger.w(TAG, "getDataByMcc fail, RecommendProduct list is null, mcc:" + mcc);
            return null;
        }
        Logger.i(TAG, "getDataByMcc, RecommendProduct.length: " + rProducts.length + ", mcc:" + mcc);
        for (RecommendProduct rp : rProducts) {
            if (rp == null) {
                continue;
            }
            if (mcc.equals(rp.getMcc())) {
                return rp;
            }
        }
        Logger.i(TAG, "getDataByMcc,no match RecommendProduct." + rProducts.length + ", mcc:" + mcc);
        return null;
    }

    /**
     * Returns one recommendation for a given product. When discount is true and the top policy has
     * coupons, its first coupon is returned. Otherwise the first product entry that lists
     * productId is used, falling back to the first product seen across all policies. Each product
     * result then goes through the trial lookup.
     */
    public static RecommendProduct matchRecommendProduct(String productId, String channelId,
            String mcc, boolean discount) {
        // The fallback runs when any of the three caches has an update time of zero or less. If
        // the old cache yields nothing, execution continues to the policy lookup instead of
        // returning.
        if (RecommendProductPolicyCache.getInstance().getUpdateTime() <= 0
                || ProductDiscountPolicyCache.getInstance().getUpdateTime() <= 0
                || PromotionTextCache.getInstance().getUpdateTime() <= 0) {
            Logger.i(TAG, "no recommend data update time.");
            // 做下兼容，如果全量数据为空，再从old接口查询
            RecommendProductCacheData productsCacheData =
                    RecommendProductsCache.getInstance().getCacheDataWithoutCheck();
            RecommendProduct oldProduct = getDataByMcc(mcc, productsCacheData);
            if (oldProduct != null) {
                Logger.i(TAG, "Get recommend product from old successfully.");
                return oldProduct;
            }
        }
        // Policies are requested with the current user labels as well as channel and mcc, so
        // different label sets can produce different policy lists for the same channel and mcc.
        RecommendProductPolicyData policyData = RecommendProductPolicyCache.getInstance()
                .getCacheData(
                        RecommendProductPolicyReq.create(channelId, mcc,
                                SupportInterface.getInstance().getUserLabels()));
        if (ArrayUtils.isEmpty(policyData.getPolicyList())) {
            return null;
        }
        // This sorts the list returned by getPolicyList in place, using RecommendProductPolicy's
        // natural order. Element 0 is then treated as the top policy here and in the loop below.
        Collections.sort(policyData.getPolicyList());
        // recommendCouponInfos start
        RecommendProductPolicy.MccRecommendCouponInfo mrci;
        RecommendProductPolicy policyTmp = policyData.getPolicyList().get(0);
        List<RecommendProductPolicy.MccRecommendCouponInfo> couponInfoList =
                policyTmp.getMccCoupons();
        // Only the top policy's first coupon is consulted. If getCouponTypeInfo returns null
        // because the coupon type is unknown or invalid, null is returned and product entries are
        // never tried.
        if (!ArrayUtils.isEmpty(couponInfoList) && discount) {
            Logger.d(TAG, "mccRecommendCouponInfos is not null");
            mrci = couponInfoList.get(0);
            return getCouponTypeInfo(mrci, channelId);
        }
        // recommendCouponInfos end, recommendInfos start
        String firstPrdId = "";
        RecommendProductPolicy.MccRecommendInfo firstRProductInfo = null;
        for (RecommendProductPolicy policy : policyData.getPolicyList()) {
            List<RecommendProductPolicy.MccRecommendInfo> recommendProductInfos =
                    policy.getMccProducts();
            if (ArrayUtils.isEmpty(recommendProductInfos)) {
                continue;
            }
            for (RecommendProductPolicy.MccRecommendInfo recommendInfo : recommendProductInfos) {
                List<String> rProductIds = recommendInfo.getRecommendProducts();
                if (ArrayUtils.isEmpty(rProductIds)) {
                    continue;
                }
                // Remembers the first non-empty entry in sorted policy order, and its first id, as
                // the fallback when productId appears in no list. Example: policy A lists [p1,p2]
                // and policy B lists [p3]. A productId of p3 gives B's entry with p3, while p9
                // gives A's entry with p1.
                if (StringUtils.isEmpty(firstPrdId) || firstRProductInfo == null) {
                    firstPrdId = rProductIds.get(0);
                    firstRProductInfo = recommendInfo;
                }
                // A match returns at once, so when an id appears under several policies the
                // earliest one in sorted order supplies the entry.
                if (rProductIds.contains(productId)) {
                    return getTrialRecommendProduct(productId,
                            genRecommendProduct(productId, channelId, recommendInfo));
                }
            }
        }
        // The fallback product still goes through the trial lookup, so this can return null even
        // when a product was built.
        if (!StringUtils.isEmpty(firstPrdId) && firstRProductInfo != null) {
            return getTrialRecommendProduct(firstPrdId,
                    genRecommendProduct(firstPrdId, channelId, firstRProductInfo));
        }
        return null;
    }

    /**
     * 根据运营商取推荐商品信息
     */
    public static RecommendProduct getDataByChannelAndMcc(String channelId, String mcc) {
        // Uses the same three-cache gate and old-cache fallback as matchRecommendProduct. It then
        // defers to getRecommendProduct with simple set to false, which yields the full coupon
        // product or the trial-wrapped product.
        if (RecommendProductPolicyCache.getInstance().getUpdateTime() <= 0
                || ProductDiscountPolicyCache.getInstance().getUpdateTime() <= 0
                || PromotionTextCache.getInstance().getUpdateTime() <= 0) {
            Logger.i(TAG, "no recommend data update time.");
            // 做下兼容，如果全量数据为空，再从old接口查询
            RecommendProductCacheData productsCacheData =
                    RecommendProductsCache.getInstance().getCacheDataWithoutCheck();
            RecommendProduct oldProduct = getDataByMcc(mcc, productsCacheData);
            if (oldProduct != null) {
                Logger.i(TAG, "Get recommend product from old successfully.");
                return oldProduct;
            }
        }
        return getRecommendProduct(channelId, mcc, false);
    }

    /**
     * Uses only the top-sorted policy: its first coupon if it has any, otherwise its first product
     * entry and that entry's first id. When simple is true, lightweight objects are built with no
     * coupon-cache lookup and no trial lookup. When simple is false, the result comes from
     * getCouponTypeInfo, or from genRecommendProduct plus the trial lookup. Coupons apply here
     * whatever the caller wants, and later policies are not examined.
     */
    public static RecommendProduct getRecommendProduct(String channelId, String mcc,
            boolean simple) {
        RecommendProductPolicyData policyData = RecommendProductPolicyCache.getInstance()
                .getCacheData(
                        RecommendProductPolicyReq.create(channelId, mcc,
                                SupportInterface.getInstance().getUserLabels()));
        if (ArrayUtils.isEmpty(policyData.getPolicyList())) {
            return null;
        }
        Collections.sort(policyData.getPolicyList());
        List<RecommendProductPolicy.MccRecommendCouponInfo> recommendCouponInfos;
        RecommendProductPolicy policy = policyData.getPolicyList().get(0);
        recommendCouponInfos = policy.getMccCoupons();
        // recommendCouponInfos start
        if (!ArrayUtils.isEmpty(recommendCouponInfos)) {
            Logger.d(TAG, "recommendCouponInfos start");
            RecommendProductPolicy.MccRecommendCouponInfo
                    mccRecommendCouponInfo =
                    policy.getMccCoupons().get(0);
            return simple ? RecommendProduct.createSimpleProductForCoupon(mccRecommendCouponInfo)
                    : getCouponTypeInfo(mccRecommendCouponInfo, channelId);
        }
        // recommendCouponInfos end, recommendInfos start
        List<RecommendProductPolicy.MccRecommendInfo> recommendInfos = policy.getMccProducts();
        if (!ArrayUtils.isEmpty(recommendInfos)) {
            Logger.d(TAG, "recommendInfos start");
            RecommendProductPolicy.MccRecommendInfo recommendInfo = recommendInfos.get(0);
            // productId stays null when the first entry lists no products, and the null is still
            // passed to the discount request and to the builders.
            String productId = null;
            if (!ArrayUtils.isEmpty(recommendInfo.getRecommendProducts())) {
                productId = recommendInfo.getRecommendProducts().get(0);
            }
            // The recommend text computed here is used only by the simple branch; the full branch
            // computes its own text inside genRecommendProduct.
            ProductDiscountPolicyData discountPolicyData =
                    ProductDiscountPolicyCache.getInstance().getCacheData(
                            ProductDiscountPolicyReq.create(channelId, productId,
                                    SupportInterface.getInstance().getUserLabels()));
            String recommendText;
            if (ArrayUtils.isEmpty(discountPolicyData.getPolicyList())) {
                recommendText = RecommendProduct.getRecommendText(recommendInfo, null, null);
            } else {
                // The top-sorted discount policy supplies both the campaign id and the best
                // discount that fill the text template.
                Collections.sort(discountPolicyData.getPolicyList());
                ProductDiscountPolicy discountPolicy = discountPolicyData.getPolicyList().get(0);
                ProductDiscount productDiscount = discountPolicy.getBestDiscount();
                String tplTxt = RecommendProduct.getRecommendText(recommendInfo,
                        discountPolicy.getCampaignId(),
                        productDiscount);
                recommendText = tplTxt;
            }
            return simple ? RecommendProduct.createSimpleProduct(recommendInfo,
                    productId, recommendText)
                    : getTrialRecommendProduct(productId,
                            genRecommendProduct(productId, channelId,
                                    recommendInfo));
        }
        Logger.d(TAG, "getRecommendProduct end");
        return null;
    }

    /**
     * Resolves a coupon recommendation into a product by finding the matching coupon type in the
     * discount-coupon service's cached data, read without a check. It returns null when that data
     * is absent, when no type matches, or when the matched type reports itself invalid. The
     * product carries the campaign id, the coupon type id and a DiscountCouponInfo built from the
     * type's name, fee and currency plus the channel.
     */
    private static RecommendProduct getCouponTypeInfo(
            RecommendProductPolicy.MccRecommendCouponInfo couponInfo, String channelId) {
        if (couponInfo == null) {
            Logger.w(TAG, "getCouponTypeInfo, recommendCouponInfo is null");
            return null;
        }
        String couponTypeId = couponInfo.getCouponTypeID();
        DiscountCouponService dcService = Hive.INST.route(DiscountCouponService.class);
        DiscountCouponsCacheData discountCouponsCacheData = dcService.getDataWithoutCheck();
        if (discountCouponsCacheData == null) {
            return null;
        }
        List<CouponTypeInfo> couponTypeInfos = discountCouponsCacheData.getCouponTypeInfos();
        CouponTypeInfo couponTypeInfo = null;
        // The first non-null entry whose id equals couponTypeId wins, and later entries with the
        // same id are ignored.
        for (CouponTypeInfo couponTypeInfoTmp : couponTypeInfos) {
            if (couponTypeInfoTmp == null) {
                continue;
            }
            if (StringUtils.equals(couponTypeId, couponTypeInfoTmp.getCouponTypeID())) {
                Logger.d(TAG, "couponTypeId is matched");
                couponTypeInfo = couponTypeInfoTmp;
                break;
            }
        }
        if (couponTypeInfo == null || !couponTypeInfo.isCouponValid()) {
            Logger.d(TAG, "couponTypeInfo is null or couponTypeInfo is invalid");
            return null;
        }
        RecommendProduct recommendProduct = new RecommendProduct();
        String campaignId = couponTypeInfo.getCampaignId();
        recommendProduct.setCampaignId(campaignId);
        recommendProduct.setCouponTypeID(couponTypeId);
        DiscountCouponInfo discountCouponInfo =
                DiscountCouponInfo.create(couponTypeInfo.getCouponName(),
                        couponTypeInfo.getFee(),
                        couponTypeInfo.getCurrency(), campaignId, couponTypeId, channelId);
        recommendProduct.setDiscountCouponInfo(discountCouponInfo);
        return recommendProduct;
    }

    /**
     * 根据产品ID + 运营商ID + 商户优惠信息，查询产品详细信息
     *
     * @param productId  产品ID
     * @param channelId  运营商ID
     * @param recommendInfo  推荐产品信息
     * @return 产品详细信息
     */
    private static RecommendProduct genRecommendProduct(String productId, String channelId,
            RecommendProductPolicy.MccRecommendInfo recommendInfo) {
        RecommendProduct recommendProduct = null;
        // Discount policies are queried per channel, product id and user labels. With no policy,
        // the product is built from the plain recommend text wrapped by promotion text key "2".
        // Otherwise the top-sorted policy's campaign id and best discount shape both the product
        // and its text.
        ProductDiscountPolicyData discountPolicyData = ProductDiscountPolicyCache.getInstance()
                .getCacheData(ProductDiscountPolicyReq.create(channelId, productId,
                        SupportInterface.getInstance().getUserLabels()));
        boolean empty = ArrayUtils.isEmpty(discountPolicyData.getPolicyList());
        String recommendText;
        if (empty) {
            recommendText = RecommendProduct.getRecommendText(recommendInfo, null, null);
            recommendProduct = RecommendProduct.createSimpleProduct(recommendInfo, productId,
                    PromotionTextCache.getInstance().getPromotionText("2", recommendText));
        } else {
            Collections.sort(discountPolicyData.getPolicyList());
            ProductDiscountPolicy discountPolicy = discountPolicyData.getPolicyList().get(0);
            ProductDiscount productDiscount = discountPolicy.getBestDiscount();
            String tplTxt = RecommendProduct.getRecommendText(recommendInfo,
                    discountPolicy.getCampaignId(),
                    productDiscount);
            recommendProduct =
                    RecommendProduct.createSimpleProduct(recommendInfo, productId,
                            discountPolicy.getCampaignId(), productDiscount,
                            PromotionTextCache.getInstance().getPromotionText("2", tplTxt));
            // createSimpleProduct may return null. When it does not, the object returned by
            // createDiscountDoc replaces the product; its document comes from promotion text key
            // "1" applied to the discount label, or to an empty string when there is no best
            // discount.
            if (recommendProduct != null) {
                recommendProduct = recommendProduct.createDiscountDoc(
                        PromotionTextCache.getInstance().getPromotionText("1",
                                productDiscount == null ? ""
                                        : productDiscount.getLabel()));
            }
        }
        return recommendProduct;
    }


    /**
     * 获取mcc下所有产品信息
     */
    public static List<RecommendProduct> getDatasByChannelAndMcc(String channelId, String mcc) {
        // Builds every recommended product for a channel and an mcc. Unlike the single-product
        // methods, it returns null at once when any of the three caches has never been updated,
        // with no old-cache fallback. A coupon on the top policy yields a one-element list, or
        // null when the coupon cannot be resolved.
        Logger.i(TAG, String.format(Locale.ENGLISH, "get data by channelId(%s) and mcc(%s).",
                channelId, mcc));
        if (RecommendProductPolicyCache.getInstance().getUpdateTime() <= 0
                || ProductDiscountPolicyCache.getInstance().getUpdateTime() <= 0
                || PromotionTextCache.getInstance().getUpdateTime() <= 0) {
            Logger.i(TAG, "no recommend data update time.");
            return null;
        }
        RecommendProductPolicyData policyData = RecommendProductPolicyCache.getInstance()
                .getCacheData(
                        RecommendProductPolicyReq.create(channelId, mcc,
                                SupportInterface.getInstance().getUserLabels()));
        if (ArrayUtils.isEmpty(policyData.getPolicyList())) {
            return null;
        }
        Collections.sort(policyData.getPolicyList());
        List<RecommendProductPolicy.MccRecommendCouponInfo> recommendCouponInfos = policyData
                .getPolicyList().get(0).getMccCoupons();
        if (!ArrayUtils.isEmpty(recommendCouponInfos)) {
            // recommendCouponInfos start
            Logger.d(TAG, "getDatasByChannelAndMcc, mccRecommendCouponInfos is not null");
            RecommendProductPolicy.MccRecommendCouponInfo mccRecommendCouponInfo =
                    recommendCouponInfos.get(0);
            RecommendProduct couponProduct = getCouponTypeInfo(mccRecommendCouponInfo, channelId);
            return couponProduct == null ? null
                    : java.util.Collections.singletonList(couponProduct);
        }
        // A LinkedHashMap keyed by product id keeps first-seen order across sorted policies and
        // builds each id once. Example: policy A lists [p1,p2] and policy B lists [p2,p3]. The
        // result is p1, then p2 built from A's entry, then p3.
        Map<String, RecommendProduct> recommendProducts = new LinkedHashMap<>();
        Collections.sort(policyData.getPolicyList());
        for (RecommendProductPolicy policy : policyData.getPolicyList()) {
            for (RecommendProductPolicy.MccRecommendInfo recommendInfo : policy.getMccProducts()) {
                for (String productId : recommendInfo.getRecommendProducts()) {
                    // Only ids that produced a product are stored, so an id whose build returned
                    // null is tried again if it appears in a later entry.
                    if (recommendProducts.containsKey(productId)) {
                        continue;
                    }
                    ProductDiscountPolicyData discountPolicyData =
                            ProductDiscountPolicyCache.getInstance()
                                    .getCacheData(
                                            ProductDiscountPolicyReq.create(channelId, productId,
                                                    SupportInterface.getInstance().getUserLabels()));
                    boolean empty = ArrayUtils.isEmpty(discountPolicyData.getPolicyList());
                    RecommendProduct recommendProduct = null;
                    // Without discount policies the product uses promotion key "2" over the plain
                    // text, and the continue skips the discount branch.
                    if (empty) {
                        String recommendText =
                                RecommendProduct.getRecommendText(recommendInfo, null, null);
                        recommendProduct = RecommendProduct.createSimpleProduct(recommendInfo,
                                productId,
                                PromotionTextCache.getInstance().getPromotionText("2",
                                        recommendText)
                        );
                        if (recommendProduct != null) {
                            Logger.d(TAG, "get no-discount recommend product:" + productId);
                            recommendProducts.put(productId, recommendProduct);
                        }
                        continue;
                    }
                    Collections.sort(discountPolicyData.getPolicyList());
                    ProductDiscountPolicy discountPolicy =
                            discountPolicyData.getPolicyList().get(0);
                    ProductDiscount bestDiscount = discountPolicy.getBestDiscount();
                    // A null bestDiscount gives no product here, as createDiscountProduct returns
                    // null for it.
                    recommendProduct = RecommendProduct.createDiscountProduct(recommendInfo,
                            discountPolicy.getCampaignId(),
                            bestDiscount, PromotionTextCache.getInstance().getPromotionText("1",
                                    bestDiscount == null ? "" : bestDiscount.getLabel()));
                    // The discount document reuses the same key "1" label text that was passed
                    // when the product was created.
                    if (recommendProduct != null) {
                        recommendProduct = recommendProduct.createDiscountDoc(
                                PromotionTextCache.getInstance().getPromotionText("1",
                                        bestDiscount == null ? "" : bestDiscount.getLabel()));
                    }
                    if (recommendProduct != null) {
                        Logger.d(TAG, "get discount recommend product:" + productId);
                        recommendProducts.put(productId, recommendProduct);
                    }
                }
            }
        }
        Logger.i(TAG, "get data size:" + recommendProducts.size());
        // When policies exist but no product could be built, this returns an empty list rather
        // than null.
        return new ArrayList<>(recommendProducts.values());
    }

    /**
     * Hands the built product and its id to the trial lookup in SupportInterface. Whatever that
     * lookup returns becomes the caller's result, so a built product is dropped when the lookup
     * yields null.
     */
    private static RecommendProduct getTrialRecommendProduct(String productId,
            RecommendProduct recommendProduct) {
        RecommendProduct trialRecommendProduct =
                SupportInterface.getInstance().getTrialRecommendProduct(productId,
                        recommendProduct);
        if (trialRecommendProduct != null) {
            Logger.i(TAG, "trail recommend product not null");
            return trialRecommendProduct;
        }
        return null;
    }
}

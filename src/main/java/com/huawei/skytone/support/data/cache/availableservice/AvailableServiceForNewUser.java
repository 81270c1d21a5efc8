/*
 * Builds per-mcc lists of coupons and orders from an AvailableServicesCacheData chosen by the
 * static getAvailableServicesCacheData, which may also ask the cache to refresh. Each list method
 * builds CacheDataFilter.Args, queries available or activated data, converts and sorts each group
 * separately, and appends the groups in a fixed order. getActivated ends with getActivatedSetMeal.
 * The static helper is also used by AvailableServiceForPullNewTranslator, so changing its fallback
 * affects both classes.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.model.GetAvailableServiceFromType;

import java.util.ArrayList;
import java.util.List;

/**
 * 新用户场景下，优惠券和可用套餐相结合的数据过滤器<br>
 */
public class AvailableServiceForNewUser extends CacheDataFilter {

    private static final String TAG = "AvailableServiceForNewUser";

    /**
     * When SysUtils.isNOrLater() is true, an invalid cache first gets requsetPreQueue with the
     * new-user from-type, and get() is read right after in the same call. On the other branch, or
     * when get() gives null, getCacheDataWithoutCheck() is used.
     */
    public static AvailableServicesCacheData getAvailableServicesCacheData() {
        AvailableServicesCacheData cacheData = null;
        if (SysUtils.isNOrLater()) {
            if (!AvailableServicesCache.getInstance().isValid()) {
                AvailableServicesCache.getInstance().requsetPreQueue(GetAvailableServiceFromType.FROM_TYPE_NEW_USER.getValue());
            }
            cacheData = AvailableServicesCache.getInstance().get();
        }

        // A null from either branch ends up here, and the fallback result is returned as is, even
        // if it is null too.
        if (cacheData == null) {
            cacheData = AvailableServicesCache.getInstance().getCacheDataWithoutCheck();
        }
        return cacheData;
    }

    /**
     * The cache is chosen once, at construction; later queries on this object read that data.
     */
    public AvailableServiceForNewUser() {
        super(getAvailableServicesCacheData());
    }

    /**
     * 获取Mcc对应的手机赠送平铺<br>
     *
     * @param mcc Mobile country code
     * @return 手机赠送平铺的优惠券列表
     */
    public List<AvailableServiceData> getPhoneGiftCoupon(String mcc) {
        // Flag-32 coupon query with the same settings as the flag-32 group in getActivated.
        List<AvailableServiceData> coupons = new ArrayList<>();
        coupons.addAll(sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(new CacheDataFilter.Args().setMcc(mcc)
                        .setCheckCoverage(true).setCheckValid(true).setExcludeExperience(true)
                        .setFlags(32)))));
        Logger.i(TAG, "getPhoneGiftCoupon size:" + coupons.size());
        return coupons;
    }

    /**
     * 获取Mcc对应的营销券<br>
     *
     * @param mcc Mobile country code
     * @return 营销平铺的优惠券列表
     */
    public List<AvailableServiceData> getMarketingGiftCoupon(String mcc) {
        // Uses flag 64; getActivated appends the same query as its flag-64 group.
        List<AvailableServiceData> coupons = new ArrayList<>();
        coupons.addAll(sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(new CacheDataFilter.Args().setMcc(mcc)
                        .setCheckCoverage(true).setCheckValid(true).setExcludeExperience(true)
                        .setFlags(64)))));
        Logger.i(TAG, "getMarketingGiftCoupon size:" + coupons.size());
        return coupons;
    }

    /**
     * 获取Mcc对应的体验券<br>
     *
     * @param mcc Mobile country code
     * @return 体验券列表
     */
    public List<AvailableServiceData> getExperienceCoupon(String mcc) {
        List<AvailableServiceData> coupons = new ArrayList<>();
        // ExcludeExperience is not set here, so the Args default decides it, whereas the other
        // queries in this class set it to true.
        coupons.addAll(sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(new CacheDataFilter.Args().setMcc(mcc)
                        .setCheckCoverage(true).setCheckValid(true)
                        .setFlags(4)))));
        Logger.i(TAG, "getExperienceCoupon size:" + coupons.size());
        return coupons;
    }

    /**
     * 获取{@code mcc} 的已生效的服务单和优惠券
     *
     * @param mcc Mobile country code
     * @return 已生效的服务单和优惠券数据
     */
    public ArrayList<AvailableServiceData> getActivated(String mcc) {
        // Groups in order: available orders (flags 2 then 1, with account and device checks),
        // flag-32 coupons, flag-64 coupons, then activated orders and coupons from
        // getActivatedSetMeal; each group is sorted on its own.
        ArrayList<AvailableServiceData> convertData = new ArrayList<AvailableServiceData>();

        // Normal Order
        ArrayList<AvailableServiceData> productList = sortList(conversionAvailableOrder(getFromAvailableOrders(new CacheDataFilter.Args().setMcc(mcc)
                .setCheckCoverage(true).setCheckValid(true).setExcludeExperience(true)
                .setCheckAccount(true).setExcludeOtherDevice(true)
                .setFlags(2).setFlags(1))));
        convertData.addAll(productList);

        // Phone give away
        List<AvailableServiceData> phoneCouponList = sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(new CacheDataFilter.Args().setMcc(mcc)
                        .setCheckCoverage(true).setCheckValid(true).setExcludeExperience(true)
                        .setFlags(32))));
        convertData.addAll(phoneCouponList);

        // At-Marketing
        List<AvailableServiceData> marketingCouponList = sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(new CacheDataFilter.Args().setMcc(mcc)
                        .setCheckCoverage(true).setCheckValid(true).setExcludeExperience(true)
                        .setFlags(64))));
        convertData.addAll(marketingCouponList);

        convertData.addAll(getActivatedSetMeal(mcc));

        Logger.i(TAG, "getActivated mcc:" + mcc + ", data size:" + convertData.size());
        return convertData;
    }

    /**
     * 获取已激活的订单和优惠券列表
     *
     * @param mcc Mobile country code
     * @return 已激活的订单和优惠券列表
     */
    public ArrayList<AvailableServiceData> getActivatedSetMeal(String mcc) {
        // One Args is shared by the activated-order and activated-coupon queries, and the
        // activated converters are used, not the available ones.
        ArrayList<AvailableServiceData> convertData = new ArrayList<AvailableServiceData>();
        // Order meal
        CacheDataFilter.Args args = new CacheDataFilter.Args().setMcc(mcc)
                .setCheckCoverage(true).setCheckValid(true).setExcludeExperience(true)
                .setCheckAccount(true).setExcludeOtherDevice(true)
                .setFlags(2).setFlags(1);
        List<AvailableServiceData> products = sortList(conversionActivatedOrder(getFromActivatedOrders(args)));
        convertData.addAll(products);

        // 已激活的优惠券
        List<AvailableServiceData> coupons = sortList(
                conversionActivatedCoupon(getFromActivatedCoupons(args)));
        convertData.addAll(coupons);

        return convertData;
    }
}

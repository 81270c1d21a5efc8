/*
 * Answers, for one mcc at a time, which orders and coupons in an AvailableServicesCacheData
 * snapshot fit each case, using the CacheDataFilter queries. Each list method builds a fresh
 * CacheDataFilter.Args and pulls raw orders or coupons from the available or activated parts of
 * the cache. It converts them to AvailableServiceData, sorts each group on its own and appends the
 * groups in a fixed order, so a result is grouped rather than sorted as a whole. Some coupon
 * groups are narrowed again with AvailableServiceDataFilter.Rules. getActivatedSetMeal and
 * getArrival are reused by getSupportAutoExecute, getActivated and isArrival, while the isExist
 * methods run the same queries on raw lists and stop at the first non-empty one.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;

import java.util.ArrayList;
import java.util.List;

/**
 * 对可用服务缓存数据按离港前场景进行过滤。<br>
 */
public class AvailableServiceForLeaveBefore extends CacheDataFilter {
    /**
     * The snapshot is handed to CacheDataFilter, and every query below reads that object rather
     * than fetching the cache again.
     */
    public AvailableServiceForLeaveBefore(AvailableServicesCacheData cacheData) {
        super(cacheData);
    }

    private static final String TAG = "AvailableServiceForLeaveBefore";

    /**
     * 获取满足条件的可用优惠券列表
     *
     * @param mcc 当前国家码
     * @return 可用优惠券列表
     */
    public ArrayList<AvailableServiceData> getSupportCoupon(final String mcc) {
        // Result order is the sorted flag-32 coupons first, then either the flag-16 coupons that
        // pass rule flag 4 or, when none pass, the sorted flag-64 coupons; the two alternatives
        // are never both added.
        ArrayList<AvailableServiceData> convertData = new ArrayList<>();

        // Phone coupons
        ArrayList<AvailableServiceData> couponList = sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(
                        new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true)
                        .setCheckValid(true).setExcludeExperience(true)
                        .setFlags(32))));
        Logger.i(TAG, "phone coupon size: " + couponList.size());
        convertData.addAll(couponList);
        // Marketing coupons
        ArrayList<AvailableServiceData> availableCouponList = sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(
                        new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true)
                        .setCheckValid(true).setExcludeExperience(true)
                        .setFlags(16))));
        // The flag-16 query is narrowed a second time by Rules with flag 4, and only the survivors
        // are added. Example: 3 flag-16 coupons of which 1 passes gives tmpCouponList size 1, and
        // the flag-64 query is skipped.
        AvailableServiceDataFilter.Rules rules = new AvailableServiceDataFilter.Rules();
        rules.setFlags(4);
        List<AvailableServiceData> tmpCouponList = AvailableServiceDataFilter.getFitlerAvailableService(rules, availableCouponList);
        Logger.i(TAG, "support marketing coupon size: " + tmpCouponList.size());
        // Fallback case, e.g. 2 flag-32 coupons and no surviving flag-16 coupon returns those 2
        // plus however many flag-64 coupons the query yields; the result then holds no flag-16
        // entries.
        if (ArrayUtils.isEmpty(tmpCouponList)) {
            // No marketing coupon, fall back to the coupons of type 64
            ArrayList<AvailableServiceData> setMealList = sortList(
                    conversionAvailableCoupon(getFromAvailableCoupons(
                            new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true)
                            .setCheckValid(true).setExcludeExperience(true)
                            .setFlags(64))));
            convertData.addAll(setMealList);
            return convertData;
        }
        convertData.addAll(tmpCouponList);

        return convertData;
    }

    /**
     * 获取对应{@code mcc} 的未激活的优惠券 <br>
     *
     * @param mcc 当前国家码
     * @return 未激活的优惠券数据
     */
    public ArrayList<AvailableServiceData> getNonActivated(String mcc) {
        // Flag-32 coupons followed by flag-64 coupons, each group sorted separately; unlike
        // getSupportCoupon there is no flag-16 query or Rules step.
        ArrayList<AvailableServiceData> convertData = new ArrayList<AvailableServiceData>();

        ArrayList<AvailableServiceData> couponList = sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(
                        new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true)
                        .setCheckValid(true).setExcludeExperience(true)
                        .setFlags(32))));
        convertData.addAll(couponList);

        ArrayList<AvailableServiceData> tmpCouponList = sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(
                        new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true)
                        .setCheckValid(true).setExcludeExperience(true)
                        .setFlags(64))));

        convertData.addAll(tmpCouponList);

        Logger.i(TAG, "getNonActivated mcc:" + mcc + ", data size:" + convertData.size());

        return convertData;
    }

    /**
     * 获取对应{@code mcc} 的支持自动执行的服务单和优惠券 <br>
     *
     * @param mcc 当前国家码
     * @return 可用服务单列表
     */
    public ArrayList<AvailableServiceData> getSupportAutoExecute(String mcc) {
        // Orders are queried with setCheckAccount and setExcludeOtherDevice in addition to the
        // coupon settings; the plain available-coupon queries in this class do not set those two.
        ArrayList<AvailableServiceData> convertData = new ArrayList<>();

        // Can auto execute product
        ArrayList<AvailableServiceData> productList = sortList(
                conversionAvailableOrder(getFromAvailableOrders(
                        new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true)
                        .setCheckValid(true).setExcludeExperience(true)
                        .setCheckAccount(true).setExcludeOtherDevice(true)
                        .setFlags(16))));
        Logger.i(TAG, "support product size: " + productList.size());
        convertData.addAll(productList);

        // One flag-16 coupon query feeds both Rules passes below, so the cache is read once for
        // them.
        ArrayList<AvailableServiceData> availableCouponList = sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(
                        new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true)
                        .setCheckValid(true).setExcludeExperience(true)
                        .setFlags(16))));
        Logger.d(TAG, "get support coupon size: " + availableCouponList.size());
        // Phone coupons
        AvailableServiceDataFilter.Rules rules = new AvailableServiceDataFilter.Rules();
        rules.setFlags(2);
        List<AvailableServiceData> tmpCouponList = AvailableServiceDataFilter.getFitlerAvailableService(rules, availableCouponList);
        Logger.i(TAG, "support phone coupon size: " + tmpCouponList.size());
        convertData.addAll(tmpCouponList);

        // Rules flag 2 and flag 4 each filter the same availableCouponList independently, and
        // nothing here removes an entry that passes both; tmpCouponList is reassigned to hold the
        // second result.
        AvailableServiceDataFilter.Rules rules2 = new AvailableServiceDataFilter.Rules();
        rules2.setFlags(4);
        // Marketing coupons
        tmpCouponList = AvailableServiceDataFilter.getFitlerAvailableService(rules2, availableCouponList);
        Logger.i(TAG, "support marketing coupon size: " + tmpCouponList.size());
        convertData.addAll(tmpCouponList);

        // Activated set meal or coupon
        convertData.addAll(getActivatedSetMeal(mcc));

        // The getActivatedSetMeal entries come from the activated parts of the cache, so the
        // result mixes available and activated data, in that order.
        return convertData;
    }

    /**
     * 获取对应{@code mcc} 的已生效的服务单和优惠券 <br>
     *
     * @param mcc 当前国家码
     * @return 已生效的服务单和优惠券数据
     */
    public ArrayList<AvailableServiceData> getActivated(String mcc) {
        // Four groups in order: available orders, flag-32 coupons, flag-64 coupons, then the
        // activated orders and coupons from getActivatedSetMeal.
        ArrayList<AvailableServiceData> convertData = new ArrayList<AvailableServiceData>();

        // setFlags is called with 2 and then 1 on one Args; how the two values combine is decided
        // by Args, and the same pair is used by getActivatedSetMeal and isExistActivated.
        ArrayList<AvailableServiceData> productList = sortList(
                conversionAvailableOrder(getFromAvailableOrders(new CacheDataFilter.Args().setMcc(mcc)
                        .setCheckCoverage(true).setCheckValid(true).setExcludeExperience(true)
                        .setCheckAccount(true).setExcludeOtherDevice(true)
                        .setFlags(2).setFlags(1))));
        convertData.addAll(productList);

        ArrayList<AvailableServiceData> couponData = sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(
                        new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true)
                        .setCheckValid(true).setExcludeExperience(true)
                        .setFlags(32))));
        convertData.addAll(couponData);

        ArrayList<AvailableServiceData> tmpCouponList = sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(
                        new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true)
                        .setCheckValid(true).setExcludeExperience(true)
                        .setFlags(64))));

        convertData.addAll(tmpCouponList);

        convertData.addAll(getActivatedSetMeal(mcc));

        Logger.i(TAG, "getActivated mcc:" + mcc + ", data size:" + convertData.size());
        return convertData;
    }
    /**
     * 获取对应{@code mcc} 的体验券 <br>
     *
     * @param mcc 当前国家码
     * @return 体验券数据
     */
    public ArrayList<AvailableServiceData> getExperienceCoupon(String mcc) {
        ArrayList<AvailableServiceData> convertData = new ArrayList<AvailableServiceData>();

        // Only this query sets ExcludeExperience to false, with flag 4; every other query in the
        // class sets it to true.
        ArrayList<AvailableServiceData> couponData = sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(
                        new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true).setCheckValid(true).setExcludeExperience(false).setFlags(4))));
        convertData.addAll(couponData);

        Logger.i(TAG, "getExperienceCoupon(mcc:" + mcc + "), data size:" + convertData.size());
        return convertData;
    }

    /**
     * 获取对应{@code mcc} 已激活的套餐<br>
     *
     * @param mcc 当前国家码
     * @return 已激活的订单和优惠券数据
     */
    public ArrayList<AvailableServiceData> getActivatedSetMeal(String mcc) {
        ArrayList<AvailableServiceData> convertData = new ArrayList<AvailableServiceData>();
        // One Args instance is shared by the activated-order and activated-coupon queries, so both
        // use the same mcc, coverage, validity, account and device settings; the activated
        // converters are used here, not the available ones.
        CacheDataFilter.Args filterArgs = new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true).setCheckValid(true).setExcludeExperience(true).setCheckAccount(true)
                .setExcludeOtherDevice(true).setFlags(2).setFlags(1);
        // 已激活的订单
        convertData.addAll(sortList(
                conversionActivatedOrder(getFromActivatedOrders(filterArgs))));

        // 已激活的优惠券
        convertData.addAll(sortList(
                conversionActivatedCoupon(getFromActivatedCoupons(filterArgs))));

        return convertData;
    }

    /**
     * 获取到达后可用的套餐<br>
     *
     * @param mcc 当前国家码
     */
    public ArrayList<AvailableServiceData> getArrival(String mcc) {
        ArrayList<AvailableServiceData> arrivalData = new ArrayList<AvailableServiceData>();
        // The flag-8 Args is shared by the order and coupon queries; isExistArrival builds an
        // identical Args, so keep the two in step if either changes.
        CacheDataFilter.Args filterArgs = new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true).setCheckValid(true).setExcludeExperience(true).setCheckAccount(true)
                .setExcludeOtherDevice(true).setFlags(8);
        // 可用的订单
        arrivalData.addAll(sortList(
                conversionAvailableOrder(getFromAvailableOrders(filterArgs))));
        // 可用的优惠券
        arrivalData.addAll(sortList(
                conversionAvailableCoupon(getFromAvailableCoupons(filterArgs))));

        return arrivalData;
    }

    /**
     * 判断{@code avail}是否为{@code mcc}对应国家到达后可用的套餐<br>
     *
     * @param avail 待判断的服务数据
     * @param mcc   当前国家码
     * @return true 是，false 否
     */
    public boolean isArrival(AvailableServiceData avail, String mcc) {
        // The full arrival list is rebuilt on every call, so calling this in a loop repeats both
        // cache queries each time.
        ArrayList<AvailableServiceData> arrivalData = getArrival(mcc);
        for (AvailableServiceData arrival : arrivalData) {
            // Matches by id with equals and returns true at the first equal id; an empty arrival
            // list yields false.
            if (arrival.getId().equals(avail.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断原始数据中是否存在到达后可用的服务 <br>
     *
     * @param mcc 当前国家码
     * @return true 存在，false 不存在
     */
    public boolean isExistArrival(String mcc) {
        CacheDataFilter.Args filterArgs = new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true).setCheckValid(true).setExcludeExperience(true).setCheckAccount(true)
                .setExcludeOtherDevice(true).setFlags(8);
        // Works on raw query results without conversion or sorting; orders are checked first, and
        // the coupon query runs only when no order is found.
        List orders = getFromAvailableOrders(filterArgs);
        Logger.i(TAG, "isExistArrival mcc:" + mcc + " ,orders size:" + orders.size());
        if (!ArrayUtils.isEmpty(orders)) {
            return true;
        }
        List couponInfos = getFromAvailableCoupons(filterArgs);
        Logger.i(TAG, "isExistArrival mcc:" + mcc + " ,coupons size:" + couponInfos.size());
        return !ArrayUtils.isEmpty(couponInfos);
    }

    /**
     * 判断原始数据中是否存在已激活的优惠券或订单<br>
     *
     * @param mcc 当前国家码
     * @return true 存在已激活的优惠券或订单，false 不存在
     */
    public boolean isExistActivated(String mcc) {
        CacheDataFilter.Args filterArgs = new CacheDataFilter.Args().setMcc(mcc).setCheckCoverage(true).setCheckValid(true).setExcludeExperience(true).setCheckAccount(true)
                .setExcludeOtherDevice(true).setFlags(2).setFlags(1);
        // Coupons are checked before orders here, the reverse of isExistArrival; the Args match
        // getActivatedSetMeal, so this checks the same raw sources that method converts.
        List couponInfos = getFromActivatedCoupons(filterArgs);
        Logger.i(TAG, "isExistActivated mcc:" + mcc + " ,coupons size:" + couponInfos.size());
        if (!ArrayUtils.isEmpty(couponInfos)) {
            return true;
        }
        List orders = getFromActivatedOrders(filterArgs);
        Logger.i(TAG, "isExistActivated mcc:" + mcc + " ,orders size:" + orders.size());
        return !ArrayUtils.isEmpty(orders);
    }
}

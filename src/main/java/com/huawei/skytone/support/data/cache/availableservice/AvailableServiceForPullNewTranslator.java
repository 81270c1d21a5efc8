/*
 * Turns cached coupons into AvailableServiceData lists for one mcc and keeps the last computed
 * common and trail lists in fields. isExistCommonCoupon and isExistTrailCoupon compute and store
 * those lists. getLatestCommonCoupon and getLatestTrailCoupon only read the first stored element,
 * so they return null until the matching isExist method has run with a non-empty result.
 * isExistCoupon ignores mcc and only checks whether the cache holds any available coupon.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.model.CouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉新场景的缓存数据转换器。<br>
 */
public class AvailableServiceForPullNewTranslator extends AvailableServicesDataTranslator {

    private static final String TAG = "AvailableServiceForPullNewTranslator";

    /**
     * Last result of getCommonAvailableCoupons, null until that method runs; read by
     * getLatestCommonCoupon.
     */
    private List<AvailableServiceData> mCommonAvailableCoupon = null;

    /**
     * Last result of getTrailAvailableCoupons; left unchanged when that method returns early with
     * null.
     */
    private List<AvailableServiceData> mTrailAvailableCoupon = null;

    /**
     * 初始化缓存数据读取。<br>
     */
    public AvailableServiceForPullNewTranslator() {
        super(AvailableServiceForNewUser.getAvailableServicesCacheData());
    }

    public AvailableServiceForPullNewTranslator(AvailableServicesCacheData cacheData) {
        // A null argument is replaced by getCacheDataWithoutCheck(), without the refresh request
        // that the no-argument constructor's helper may send.
        super(cacheData!= null ? cacheData : AvailableServicesCache.getInstance().getCacheDataWithoutCheck());
    }

    /**
     * 获取可用的普通优惠券。<br>
     * @param mcc 当前国家码
     * @return 可用优惠券数据
     */
    private List<AvailableServiceData> getCommonAvailableCoupons(String mcc) {
        Logger.i(TAG, "Enter getCommonAvailableCoupons " + mcc);
        // Selection is delegated to getManualOrAllAvailableCoupons with three true switches; the
        // raw cast lets the CouponInfo list pass to getAvailableServiceDataList.
        List<CouponInfo> couponInfos = super.getManualOrAllAvailableCoupons(mcc, true,true, true);
        // Overwrites the stored list on each call; sortAvailableServiceList is given null as its
        // second argument.
        mCommonAvailableCoupon = sortAvailableServiceList(getAvailableServiceDataList((List) couponInfos), null);
        return mCommonAvailableCoupon;
    }

    /**
     * 获取可用的体验券。<br>
     * @param mcc 当前国家码
     * @return 可用体验券数据
     */
    private List<AvailableServiceData> getTrailAvailableCoupons(String mcc) {
        Logger.i(TAG, "Enter getTrailAvailableCoupons " + mcc);
        List<Object> infos = new ArrayList<Object>();
        AvailableServicesCacheData cacheData = getCacheData();
        // Returns null, not an empty list, so callers must null-check; the stored list is not
        // touched on this path.
        if (cacheData == null || TextUtils.isEmpty(mcc)) {
            Logger.e(TAG, "getCommonAvailableCoupons: cachedata or mcc is invalid.");
            return null;
        }
        List<CouponInfo> couponList = cacheData.getAvailableCoupons();
        for (CouponInfo couponInfo : couponList) {
            if (couponInfo == null) {
                continue;
            }
            // Coverage is only evaluated when the time check passes, so a coupon outside its valid
            // time never reaches isInCoverage.
            boolean isTimeValid = isValidTime(couponInfo.getValidType(), couponInfo.getValidBegin(), couponInfo.getValidEnd());
            boolean isInCoverage = isTimeValid && isInCoverage(mcc, couponInfo.getCoverages());
            // Only coupons that are time-valid, cover mcc and report isExperienceCoupon() are
            // kept; null entries were skipped above.
            if (isTimeValid && isInCoverage
                    && couponInfo.isExperienceCoupon()) {
                infos.add(couponInfo);
            }
        }
        mTrailAvailableCoupon = sortAvailableServiceList(getAvailableServiceDataList(infos), null);
        return mTrailAvailableCoupon;
    }

    /**
     * 判断是否存在普通优惠券。<br>
     * @return true 存在， false 不存在。
     */
    public boolean isExistCommonCoupon(String mcc) {
        Logger.i(TAG, "Enter isExistCommonCoupon " + mcc);

        // An empty mcc returns false before any query, leaving mCommonAvailableCoupon as it was.
        if (TextUtils.isEmpty(mcc)) {
            Logger.e(TAG, "isExistCommonCoupon: cachedata or mcc is invalid.");
            return false;
        }
        List<AvailableServiceData> data = getCommonAvailableCoupons(mcc);
        if (ArrayUtils.isEmpty(data)) {
            Logger.i(TAG, "isExistCommonCoupon: Not exist available common coupon.");
            return false;
        }
        return true;
    }

    /**
     * 判断是否存在体验券。<br>
     * @return true 存在， false 不存在。
     */
    public boolean isExistTrailCoupon(String mcc) {
        Logger.i(TAG, "Enter isExistTrailCoupon " + mcc);

        if (TextUtils.isEmpty(mcc)) {
            Logger.e(TAG, "isExistCommonCoupon: cachedata or mcc is invalid.");
            return false;
        }
        // mcc is already non-empty here, so a null result means the cache data was null.
        List<AvailableServiceData> data = getTrailAvailableCoupons(mcc);
        if (data == null || data.size() <= 0) {
            Logger.i(TAG, "isExistTrailCoupon: Not exist available trail coupon.");
            return false;
        }
        return true;
    }

    /**
     * 获取最新的一个正常券。<br>
     * @return 获取不到返回null。
     */
    public AvailableServiceData getLatestCommonCoupon() {
        Logger.i(TAG, "Enter getLatesCommonCoupon()");
        if (mCommonAvailableCoupon == null || mCommonAvailableCoupon.isEmpty()) {
            return null;
        }
        // Index 0 of the list as ordered by sortAvailableServiceList; which coupon that is depends
        // on that sort.
        return mCommonAvailableCoupon.get(0);
    }

    /**
     * 获取最新的一个体验券。<br>
     * @return 获取不到返回null。
     */
    public AvailableServiceData getLatestTrailCoupon() {
        Logger.i(TAG, "Enter getLatesTrailCoupon()");
        if (mTrailAvailableCoupon == null || mTrailAvailableCoupon.isEmpty()) {
            return null;
        }
        return mTrailAvailableCoupon.get(0);
    }

    /**
     * 判断当前是否存在优惠券
     *
     * @return true 存在，false 不存在
     */
    public boolean isExistCoupon() {
        AvailableServicesCacheData cacheData = getCacheData();
        if (cacheData == null) {
            return false;
        }
        List<CouponInfo> couponList = cacheData.getAvailableCoupons();
        // Counts every available coupon regardless of mcc, valid time or experience status.
        return couponList.size() > 0;
    }
}

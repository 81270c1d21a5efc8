/*
 * Builds the service list and a status for the arrival popup shown after a purchase. The
 * constructor gives the base filter the latest cached data, then queues a refresh request tagged
 * with the after-renewal from-type. getStatus reports UNKNOWN when the data, the mcc or the
 * response code is unusable, and otherwise EXIST or NON_EXIST from whether getAvailableService
 * finds anything. getAvailableService runs one Args through all four sources: the activated orders
 * and coupons form the first group, and the available ones form the second.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.GetAvailableServiceFromType;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取抵达服务数据。
 * <br> for 订购成功后的抵达服务弹窗
 * <br> [订购成功页面(抵达)]
 * <br> 可用服务包含当前账号当前设备绑定的可用优惠券，订单。
 */
public class AvailableServiceForAfterRenewal extends CacheDataFilter {
    private static final String TAG = "AvailableServiceForAfterRenewal";

    /**
     * 初始化
     */
    public AvailableServiceForAfterRenewal() {
        // super receives the data before the request is queued, so this instance filters what was
        // cached at construction time.
        super(AvailableServicesCache.getInstance().getCacheDataForLatest());
        AvailableServicesCache.getInstance().
            requsetPreQueue(GetAvailableServiceFromType.FROM_TYPE_AFTER_RENEWAL.getValue());
        Logger.i(TAG, "AvailableServiceForAfterRenewal init, AvailableService from server.");
    }

    /**
     * 获取状态数据。
     * <br>按照不同的业务逻辑(有没有数据，后端请求失败等)，返回不同的状态值。
     *
     * @param mcc 网络码
     * @return 状态码
     */
    public AvailableServiceStatus getStatus(String mcc) {
        AvailableServicesCacheData cacheData = getCacheData();
        // Checks run in order: no cache data, then an empty mcc, then a non-zero response code;
        // each gives UNKNOWN rather than NON_EXIST.
        if (cacheData == null) {
            return AvailableServiceStatus.UNKNOWN;
        }
        if (StringUtils.isEmpty(mcc)) {
            return AvailableServiceStatus.UNKNOWN;
        }
        // A non-zero code is treated as a failed response, so callers cannot tell it from missing
        // data.
        if (cacheData.getCode() != 0) {
            return AvailableServiceStatus.UNKNOWN;
        }

        ArrayList<AvailableServiceData> tmpDatas = getAvailableService(mcc);
        // Reaching here means the data is usable, so an empty filtered list truly means NON_EXIST.
        if (ArrayUtils.isEmpty(tmpDatas)) {
            return AvailableServiceStatus.NON_EXIST;
        }
        return AvailableServiceStatus.EXIST;

    }

    /**
     * 获取可用服务列表。
     * <br> 针对订购成功页抵达服务弹窗
     * <br> 可用服务分成已开启和未开启两部分，已开启的排在前面。
     *
     * @param currentMcc 网络码
     * @return 可用服务列表
     */
    public ArrayList<AvailableServiceData> getAvailableService(String currentMcc) {
        Logger.d(TAG, "getAvailableManualProduct enter.");

        ArrayList<AvailableServiceData> rspList = new ArrayList<>();

        // One Args drives all four getFrom calls: it filters by the given mcc with account and
        // coverage checks, and excludes experience and other-device entries.
        CacheDataFilter.Args args = new CacheDataFilter.Args().setMcc(currentMcc).setFlags(1)
            .setExcludeExperience(true).setExcludeOtherDevice(true)
            // 以下条件需要检查
            .setCheckAccount(true).setCheckCoverage(true);

        List<ActivatedCoupon> activatedCoupons = getFromActivatedCoupons(args);
        List<AvailableServiceData> activatedCouponsList = conversionActivatedCoupon(activatedCoupons);

        List<ActivatedOrder> activatedOrders = getFromActivatedOrders(args);
        List<AvailableServiceData> activatedOrdersList = conversionActivatedOrder(activatedOrders);

        // The orders list is passed first to sortList here.
        ArrayList<AvailableServiceData> activatedDatas = sortList(activatedOrdersList, activatedCouponsList);

        List<AvailableOrder> availableOrders = getFromAvailableOrders(args);
        List<AvailableServiceData> availableOrdersList = conversionAvailableOrder(availableOrders);

        List<CouponInfo> availableCoupons = getFromAvailableCoupons(args);
        List<AvailableServiceData> availableCouponsList = conversionAvailableCoupon(availableCoupons);

        ArrayList<AvailableServiceData> availableDatas = sortList(availableOrdersList, availableCouponsList);

        // Activated entries come before available ones in the result.
        rspList.addAll(activatedDatas);
        rspList.addAll(availableDatas);

        Logger.d(TAG, "getAvailableManualProduct size.: " + rspList.size());
        return rspList;
    }

}

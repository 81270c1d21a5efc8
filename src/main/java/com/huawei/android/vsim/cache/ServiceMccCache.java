/*
 * Keeps, for the order of the current strategy, the set of MCCs its service covers, stored under
 * the key "normal_service_mcc" through the Cache base class. tryUpdate is the entry point. It does
 * nothing unless the state is 2 or 3 and the cached order id differs from the current one. It then
 * takes the union of country MCCs from the coverages found in AvailableServicesCache: activated
 * and then available coupons when a coupon id is set, otherwise activated and then available
 * orders. When no coverage is found it calls update() instead, and getData builds an entry from
 * the server's queryMcc reply for the strategy's order.
 */
package com.huawei.android.vsim.cache;

import android.text.TextUtils;

import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.message.QueryMccRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.cache.core.Cache;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.OrderInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cache for the service mcc set of the order in the current normal strategy
 *
 */
@Bean(age = 60)
public final class ServiceMccCache extends Cache<ServiceMccCacheData> {
    private static final String TAG = "ServiceMccCache";

    private ServiceMccCache() {
        super("normal_service_mcc", -1L, false);
    }

    /**
     * get singleton instance of ServiceMccCache
     *
     * @return instance of ServiceMccCache
     */
    public static ServiceMccCache getInstance() {
        // The instance comes from BeanFactory, which is why the constructor can stay private.
        return BeanFactory.getBean(ServiceMccCache.class);
    }

    /**
     * try get and update available service cache in current order
     * get from available service cache first, if failed, get from server
     *
     * @param status current vsim status
     * @param orderInfo current strategy order info
     */
    public void tryUpdate(int status, OrderInfo orderInfo) {
        LogX.i(TAG, "tryUpdate, act: " + status);
        // 2: normal state, 3: limit state
        if ((status != 2) && (status != 3)) {
            LogX.i(TAG, "not in normal or limit state, do nothing");
            return;
        }
        if (null == orderInfo) {
            LogX.e(TAG, "order info in current strategy is null, do nothing");
            return;
        }

        String couponId = orderInfo.getCouponId();
        String orderId = orderInfo.getOrderId();
        if (TextUtils.isEmpty(orderId)) {
            LogX.e(TAG, "order id in current strategy is empty, do nothing");
            return;
        }

        // An entry already keyed by this order id was built for it. Repeated calls for the same
        // order return here without touching the server or the services cache.
        ServiceMccCacheData cacheData = getCacheData();
        if (cacheData != null && orderId.equals(cacheData.getOrderId())) {
            LogX.e(TAG, "cache is valid, do nothing");
            return;
        }

        // Clears the previous order's entry before building the set for this one.
        clear();
        List<Coverage> coverageList = getCoverageFromAvailableService(orderId, couponId);
        // A null list and an empty list are treated alike: both mean there is no local coverage,
        // so the server path is taken.
        if (coverageList == null || coverageList.isEmpty()) {
            LogX.e(TAG, "find nothing in available service, query mcc list from server");
            update();
            return;
        }

        LogX.i(TAG, "update mcc list from available service list");
        // Duplicate MCCs across coverages collapse in the set. For example, coverages listing
        // countries with MCCs {a, b} and {b} give {a, b}.
        Set<String> mccSet = new HashSet<>();
        for (Coverage coverage : coverageList) {
            for (Coverage.CountryInfo info : coverage.getCountryInfoList()) {
                mccSet.add(info.getMcc());
            }
        }
        // The new entry is keyed by orderId, which is the value the equality check above compares
        // on the next call.
        updateCache(new ServiceMccCacheData(orderId, mccSet));
    }

    /**
     * An empty entry with no order id and no MCCs, so orderId.equals(null) in tryUpdate can never
     * treat it as valid.
     */
    @Override
    protected ServiceMccCacheData newCacheData() {
        return new ServiceMccCacheData(null, null);
    }

    /**
     * query mcc set from server
     *
     * @return if query success, return ServiceMccCacheData, otherwise return null;
     */
    @Override
    protected ServiceMccCacheData getData() {
        LogX.i(TAG, "get data from server");
        // Reads the order from the live strategy rather than from a caller, so it answers for
        // whatever order VSimStatus holds at that moment. Returning null on any missing piece or
        // on a non-zero response code signals failure.
        CurrStrategy strategy = VSimStatus.getCurrStrategy();
        if (null == strategy || strategy.getStrategy() == null) {
            LogX.e(TAG, "get normal service mcc failed, strategy is null");
            return null;
        }

        OrderInfo orderInfo = strategy.getStrategy().getOrderInfo();
        if (orderInfo == null) {
            LogX.e(TAG, "get normal service mcc failed, orderInfo is null");
            return null;
        }

        // The pid is sent only for a plain order. With coupon id "c1" the call is queryMcc("",
        // "c1"); with an empty coupon id it is queryMcc(orderInfo.getPid(), couponId).
        String pid = "";
        String couponId = orderInfo.getCouponId();
        if(TextUtils.isEmpty(couponId)){
            pid =orderInfo.getPid();
        }

        QueryMccRsp mccRsp =
            ServerInterface.getInstance().queryMcc(pid, couponId);

        if (mccRsp == null || mccRsp.getCode() != 0) {
            LogX.e(TAG, "get data failed");
            return null;
        }

        Set<String> mccSet = mccRsp.getMccSet();
        LogX.i(TAG, "mcc list size:" + mccSet.size());
        // The entry is keyed by strategy.getOrderId(), the value tryUpdate later compares against.
        return new ServiceMccCacheData(strategy.getOrderId(), mccSet);
    }

    /**
     * Any other object, including null, yields null rather than a cast exception.
     */
    @Override
    protected ServiceMccCacheData fromObject(Object object) {
        if (object == null || (!(object instanceof ServiceMccCacheData))) {
            return null;
        }

        return ClassCastUtils.cast(object, ServiceMccCacheData.class);
    }

    /**
     * Reads AvailableServicesCache without its validity check and chooses the source by coupon id.
     * A non-empty coupon id searches activated coupons and falls back to available coupons;
     * otherwise activated orders are searched, then available orders. The fallback also runs when
     * the first match has an empty coverage list, and the result is null when nothing matches.
     */
    private List<Coverage> getCoverageFromAvailableService(String orderId,
                                                           String couponId) {
        AvailableServicesCacheData cache = AvailableServicesCache.getInstance().getCacheDataWithoutCheck();
        List<Coverage> coverageList;
        if (!TextUtils.isEmpty(couponId)) {
            coverageList = getCoverageFromActivatedCoupons(couponId, cache.getActivatedCoupons());
            if (coverageList == null || coverageList.isEmpty()) {
                coverageList = getCoverageFromAvailableCoupons(couponId, cache.getAvailableCoupons());
            }
        } else {
            coverageList = getCoverageFromActivatedOrders(orderId, cache.getActivatedOrders());
            if (coverageList == null || coverageList.isEmpty()) {
                coverageList = getCoverageFromAvailableOrders(orderId, cache.getAvailableOrders());
            }
        }
        return coverageList;
    }

    /**
     * Compares the coupon id with each activated coupon's getOrderId(), skips entries without
     * coupon info, and returns the coverages of the first match.
     */
    private List<Coverage> getCoverageFromActivatedCoupons(String couponId,
                                                           List<ActivatedCoupon> activatedCouponList) {
        if (TextUtils.isEmpty(couponId)) {
            return null;
        }

        for (ActivatedCoupon activatedCoupon : activatedCouponList) {
            if (couponId.equals(activatedCoupon.getOrderId()) && activatedCoupon.getCouponInfo() != null) {
                return activatedCoupon.getCouponInfo().getCoverages();
            }
        }

        return null;
    }

    /**
     * Returns the coverages of the first available coupon whose coupon id equals couponId.
     */
    private List<Coverage> getCoverageFromAvailableCoupons(String couponId,
                                                           List<CouponInfo> couponInfoList) {
        if (TextUtils.isEmpty(couponId)) {
            return null;
        }

        for (CouponInfo couponInfo : couponInfoList) {
            if (couponId.equals(couponInfo.getCouponId())) {
                return couponInfo.getCoverages();
            }
        }

        return null;
    }

    /**
     * The first activated order whose trade carries this order id and whose product is present
     * supplies the coverages; entries missing either are skipped.
     */
    private List<Coverage> getCoverageFromActivatedOrders(String orderId,
                                                          List<ActivatedOrder> activatedOrderList) {
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }

        for (ActivatedOrder activatedOrder : activatedOrderList) {
            if (activatedOrder.getOrderTrade() != null
                && orderId.equals(activatedOrder.getOrderTrade().getOrderId())
                && activatedOrder.getProduct() != null) {
                return activatedOrder.getProduct().getCoverages();
            }
        }

        return null;
    }

    /**
     * Uses the same matching as for activated orders, applied to the list of available orders.
     */
    private List<Coverage> getCoverageFromAvailableOrders(String orderId,
                                                          List<AvailableOrder> availableOrderList) {
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }

        for (AvailableOrder availableOrder : availableOrderList) {
            if (availableOrder.getOrderTrade() != null
                && orderId.equals(availableOrder.getOrderTrade().getOrderId())
                && availableOrder.getProduct() != null) {
                return availableOrder.getProduct().getCoverages();
            }
        }

        return null;
    }
}

/*
 * Filters the services held in an AvailableServicesCacheData: available orders, available coupons,
 * activated coupons and activated orders. An entry is kept or dropped by its order type, execute
 * type, experience flag, validity window, and whether the current MCC appears in its coverage.
 * Each getter walks one cached list, skips null entries and entries without their linked Product
 * or CouponInfo, and returns a new list. getAllManualProduct chains four getters. It turns each
 * result into AvailableServiceData with getAvailableServiceDataList, then sorts each pair with
 * SortClass. Time checks compare System.currentTimeMillis() with timestamps parsed by DateUtils.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.OrderTrade;
import com.huawei.skytone.support.data.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 翻译服务，负责从AvailableServicesCacheData中取出满足装提要求的商品。
 * which from {@link AvailableServicesCacheData} cache data.
 */
@Deprecated
class AvailableServicesDataTranslator  {
    private static final String TAG = "AvailableServicesDataTranslator";

    /**
     * Never null after construction, so the getters can read its lists without a null check on the
     * cache itself.
     */
    private AvailableServicesCacheData mCacheData;
    /**
     * Values accepted by the three-argument isValidTime. RELATIVE checks only the end time. Any
     * other value, ABSOLUTE included, also requires the current time to be at or after the begin
     * time.
     */
    public interface ValidType {
        int RELATIVE = 1;
        int ABSOLUTE = 2;
    }

    /**
     * A null argument is replaced by new AvailableServicesCacheData(-1) and a warning is logged,
     * so callers still get a usable object.
     */
    public AvailableServicesDataTranslator(AvailableServicesCacheData cacheData) {
        if (cacheData != null) {
            mCacheData = cacheData;
        } else {
            mCacheData = new AvailableServicesCacheData(-1);
            Logger.w(TAG, "AvailableServicesDataTranslator init fail, cacheData is null.");
        }
    }

    public AvailableServicesCacheData getCacheData() {
        return mCacheData;
    }

    /**
     * 获取可以自动执行的可用商品列表
     */
    public List<AvailableOrder> getAutoAvailableOrders(String currentMcc, boolean isCheckTime) {
        // Order of checks: null entry, then order type 3 with a Product, then the optional
        // end-time check, then coverage. Only entries passing all four are added, in cache order.
        List<AvailableOrder> result = new ArrayList<>();
        for (AvailableOrder ao : mCacheData.getAvailableOrders()) {
            if (ao == null) {
                continue;
            }
            OrderTrade orderTrade = ao.getOrderTrade();
            Product product = ao.getProduct();
            // 只处理订单类型3（赠送订单）
            if (orderTrade == null || orderTrade.getOrderType() != 3 || product == null) {
                continue;
            }
            if (isCheckTime) {
                // Gift orders are checked by orderEndTime as RELATIVE, so the null begin time is
                // never compared.
                if (!isValidTime(ValidType.RELATIVE, null, orderTrade.getOrderEndTime())) {
                    continue;
                }
            }
            //比较mcc与商品中的coverage的mcc
            if (isInCoverage(currentMcc, product.getCoverages())) {
                result.add(ao);
            } else {
                // Reached only for an order that passed the type and time checks but whose product
                // coverage lacks currentMcc.
                Logger.i(TAG, "getAutoAvailableOrders() | Gift is Auto Order. And order:" + orderTrade.getName());
            }
        }
        return result;
    }

    /**
     * 获取可以自动执行的商品列表
     */
    public List<CouponInfo> getAutoAvailableCoupons(String currentMcc, boolean isExcludeExperience,
                                              boolean isCheckTime) {
        // Checks run in this order: null, experience coupon when isExcludeExperience is set,
        // validity window when isCheckTime is set, coverage, then execute type 1. Only coupons
        // reaching the last check with type 1 are returned.
        List<CouponInfo> result = new ArrayList<>();
        for (CouponInfo couponInfo : mCacheData.getAvailableCoupons()) {
            if (couponInfo == null) {
                continue;
            }
            //过滤掉体验券
            if (isExcludeExperience && couponInfo.isExperienceCoupon()) {
                continue;
            }
            //过滤掉过期券
            if (isCheckTime && !
                    isValidTime(couponInfo.getValidType(), couponInfo.getValidBegin(), couponInfo.getValidEnd())) {
                continue;
            }

            //比较mcc与商品中的coverage的mcc
            if (!isInCoverage(currentMcc, couponInfo.getCoverages())) {
                continue;
            }

            // 执行类型1：自动执行
            if (couponInfo.getExecuteType() == 1) {
                Logger.i(TAG, "getAutoAvailableCoupons() | availableCoupons has auto execute. And coupon:" 
                    + couponInfo.getBrand());
                result.add(couponInfo);
            }
        }
        return result;
    }

    /**
     * 获取可以手工执行的可用商品列表
     */
    public List<AvailableOrder> getManualOrAllAvailableOrders(String currentMcc, boolean isCheckTime, boolean allowUnknown) {
        // Unlike getAutoAvailableOrders, the order type is judged by checkOrderType before the
        // Product is checked. An order with a null Product is skipped without a log line.
        List<AvailableOrder> result = new ArrayList<>();
        for (AvailableOrder ao : mCacheData.getAvailableOrders()) {
            if (ao == null) {
                continue;
            }
            OrderTrade orderTrade = ao.getOrderTrade();
            if (orderTrade == null) {
                continue;
            }

            int orderType = orderTrade.getOrderType();
            // A true result means the entry must be skipped.
            if (checkOrderType(isCheckTime, allowUnknown, orderTrade, orderType)) {
                continue;
            }

            Product product = ao.getProduct();
            if (product == null) {
                continue;
            }

            if (isInCoverage(currentMcc, product.getCoverages())) {
                result.add(ao);
            } else {
                Logger.i(TAG, "getManualOrAllAvailableOrders() | bad . And order:" + orderTrade.getName());
            }
        }

        return result;
    }

    /**
     * Returns true to reject an order. Type 2 is judged by its own validType, validBegin and
     * validEnd. Type 1 is judged only by orderEndTime. Any other type, including the gift type 3,
     * is rejected unless allowUnknown is set; if it is set, it is timed like type 1. Example: type
     * 3 with allowUnknown false returns true whatever isCheckTime is. With allowUnknown true and
     * isCheckTime false, it returns false.
     */
    private boolean checkOrderType(boolean isCheckTime, boolean allowUnknown, OrderTrade orderTrade, int orderType) {
        if (orderType == 2) {
            if (isCheckTime) {
                if (!isValidTime(orderTrade.getValidType(), orderTrade.getValidBegin(), orderTrade.getValidEnd())) {
                    return true;
                }
            }
        } else if  (orderType == 1) {
            if (isCheckTime) {
                if (!isValidTime(ValidType.RELATIVE, null, orderTrade.getOrderEndTime())) {
                    return true;
                }
            }
        } else {
            // Logged for every order type other than 1 or 2, even when allowUnknown then keeps the
            // order.
            Logger.i(TAG, "getManualOrAllAvailableOrders, AvailableOrder bad OrderType:"
                + orderType + " Name:" + orderTrade.getName());
            if (!allowUnknown) {
                return true;
            }

            //isCheckTime = true and isValidTime == false
            //other order types are kept only if allowUnknown is true
            if (isCheckTime) {
                if (!isValidTime(ValidType.RELATIVE, null, orderTrade.getOrderEndTime())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取手动可执行的或者所有的可用商品列表
     * if getExecuteType is refreshSite,it cannot execute manually ,better not get it
     */
    public List<CouponInfo> getManualOrAllAvailableCoupons(
            String currentMcc, boolean isExcludeExperience,
            boolean isCheckTime, boolean onlyManuallyExecutings) {
        // With onlyManuallyExecutings false, coupons of any execute type are returned, which gives
        // the "all" variant.
        List<CouponInfo> result = new ArrayList<>();
        for (CouponInfo couponInfo : mCacheData.getAvailableCoupons()) {
            if (couponInfo == null) {
                continue;
            }
            //过滤掉体验券
            if (isExcludeExperience && couponInfo.isExperienceCoupon()) {
                continue;
            }
            //过滤掉过期券
            if (isCheckTime && !
                    isValidTime(couponInfo.getValidType(), couponInfo.getValidBegin(), couponInfo.getValidEnd())) {
                continue;
            }
            //比较mcc与商品中的coverage的mcc
            if (!isInCoverage(currentMcc, couponInfo.getCoverages())) {
                continue;
            }
            // Drops experience coupons even when isExcludeExperience is false, so this method
            // never returns one.
            if (couponInfo.isExperienceCoupon()) {
                continue;
            }

            //过滤非手动执行商品（执行类型2：手动执行）
            if (onlyManuallyExecutings && couponInfo.getExecuteType() != 2) {
                continue;
            }

            result.add(couponInfo);
        }
        return result;
    }

    /**
     * 获取已激活的商品列表
     */
    public List<ActivatedCoupon> getActivatedCoupons(String currentMcc, boolean isCheckTime, boolean isCheckOrderCoverage) {
        // Time is judged by the activation's end time, not by the linked coupon's validity window.
        // The experience and coverage checks read the linked CouponInfo, so an entry without one
        // is always skipped.
        List<ActivatedCoupon> result = new ArrayList<>();
        for (ActivatedCoupon couponInfo : mCacheData.getActivatedCoupons()) {
            if (couponInfo == null) {
                continue;
            }

            // 检查绑定的商品
            CouponInfo linkCoupon = couponInfo.getCouponInfo();
            if (linkCoupon == null) {
                continue;
            }

            //检查已激活商品
            if (isCheckTime) {
                // The single-argument isValidTime is true only while the current time is strictly
                // before endTime.
                if (!isValidTime(couponInfo.getEndTime())) {
                    continue;
                }
            }

            //检查绑定商品
            if (linkCoupon.isExperienceCoupon()) {
                continue;
            }

            //check coverage
            if (isCheckOrderCoverage) {
                if (!isInCoverage(currentMcc, linkCoupon.getCoverages())) {
                    continue;
                }
            }

            result.add(couponInfo);
        }

        return result;
    }

    /**
     * 获取已激活的商品列表
     */
    public List<ActivatedOrder> getActivatedOrder(String currentMcc, boolean isCheckTime, boolean isCheckOrderCoverage) {
        // Mirrors getActivatedCoupons but reads the bound Product's coverage; a null Product is
        // skipped even when no check is requested.
        List<ActivatedOrder> result = new ArrayList<>();
        for (ActivatedOrder activatedOrder : mCacheData.getActivatedOrders()) {
            if (activatedOrder == null) {
                continue;
            }

            //检查bindProduct
            Product product = activatedOrder.getProduct();
            if (product == null) {
                continue;
            }

            //检查已激活商品
            if (isCheckTime) {
                if (!isValidTime(activatedOrder.getEndTime())) {
                    continue;
                }
            }

            //check coverage
            do {
                // The do-while(false) lets break skip the add below; break is reached only when
                // the coverage check fails.
                if (isCheckOrderCoverage) {
                    if (!isInCoverage(currentMcc, product.getCoverages())) {
                        break;
                    }
                }

                result.add(activatedOrder);
            } while (false);
        }

        return result;
    }

    /**
     * 获取手动产品列表（已激活商品，包括已激活商品绑定的商品和可手动执行的商品）
     */
    public ArrayList<AvailableServiceData> getAllManualProduct(String currentMcc, boolean isCheckTime) {
        // Returns activated services first, then available ones. Each half is sorted on its own,
        // so an available entry never sorts ahead of an activated one.
        Logger.d(TAG, "getAvailableManualProduct enter.");
        ArrayList<AvailableServiceData> avs = new ArrayList<>();
        //already got
        List<ActivatedOrder> activatedOrders = getActivatedOrder(currentMcc, isCheckTime, true);
        // The raw List casts let typed lists go into getAvailableServiceDataList(List<Object>). An
        // empty input yields null, which sortAvailableServiceList accepts.
        List<AvailableServiceData> activatedList
                = sortAvailableServiceList(getAvailableServiceDataList((List<Object>) (List) getActivatedCoupons(currentMcc, isCheckTime, true)),
                getAvailableServiceDataList((List<Object>) (List) activatedOrders));

        //can got
        List<AvailableOrder> availableOrders = getManualOrAllAvailableOrders(currentMcc, isCheckTime, true);
        // Passes isExcludeExperience and onlyManuallyExecutings as true, so only non-experience
        // coupons with execute type 2 are listed.
        List<AvailableServiceData> availableList
                = sortAvailableServiceList(getAvailableServiceDataList((List<Object>) (List) getManualOrAllAvailableCoupons(currentMcc, true, isCheckTime, true)),
                getAvailableServiceDataList((List<Object>) (List) availableOrders));

        avs.addAll(activatedList);
        avs.addAll(availableList);
        Logger.d(TAG, "getAvailableManualProduct size.: " + avs.size());

        return avs;
    }


    //排序activatedCoupon，ActiveOrder,AvailableCoupon,AvailableOrder
    //合并到同一个ArrayList里面后排序
    public ArrayList<AvailableServiceData> sortAvailableServiceList(
            List<AvailableServiceData> list1, List<AvailableServiceData> list2) {
        // Concatenates list1 then list2 and sorts the result with SortClass. Either argument may
        // be null or empty. Collections.sort is stable, so entries the comparator treats as equal
        // keep their concatenated order.
        ArrayList<AvailableServiceData> result = new ArrayList<>();
        if (list1 != null && list1.size() != 0) {
            result.addAll(list1);
        }
        if (list2 != null && list2.size() != 0) {
            result.addAll(list2);
        }
        // Sorting is skipped when there is nothing to reorder.
        if (result.size() == 0 || result.size() == 1) {
            return result;
        }
        Collections.sort(result, new SortClass());
        return result;
    }

    /**
     * Returns null, not an empty list, for null or empty input. The element type is read from the
     * first element only, so the list must hold a single type. If that first element is null or of
     * another class, the result is an empty list.
     */
    public static ArrayList<AvailableServiceData> getAvailableServiceDataList(List<Object> list) {
        if (list == null || list.size() == 0) {
            Logger.d(TAG, "available size 0");
            return null;
        }
        ArrayList<AvailableServiceData> arrayList = new ArrayList<>();
        if (list.get(0) instanceof ActivatedCoupon) {
            for (Object dataTemp : list) {
                ActivatedCoupon activatedCoupon = (ActivatedCoupon) dataTemp;
                // Activated coupons whose getIsCurrent() equals 1 are left out of the converted
                // list.
                if (activatedCoupon.getIsCurrent() == 1) {
                    Logger.i(TAG, "ActivatedCoupon is in current remove");
                    continue;
                }
                arrayList.add(AvailableServiceData.Builder.build(ClassCastUtils.cast(dataTemp, ActivatedCoupon.class)));
            }
        } else if (list.get(0) instanceof ActivatedOrder) {
            for (Object dataTemp : list) {
                ActivatedOrder activatedOrder = (ActivatedOrder) dataTemp;
                // Same exclusion as for activated coupons: an order with getIsCurrent() equal to 1
                // is not converted.
                if (activatedOrder.getIsCurrent() == 1) {
                    Logger.i(TAG, "ActivatedOrder is in current remove");
                    continue;
                }
                arrayList.add(AvailableServiceData.Builder.build(ClassCastUtils.cast(dataTemp, ActivatedOrder.class)));
            }
        } else if (list.get(0) instanceof AvailableOrder) {
            // Available orders and coupons have no getIsCurrent filter; every element is
            // converted.
            for (Object dataTemp : list) {
                arrayList.add(AvailableServiceData.Builder.build(ClassCastUtils.cast(dataTemp, AvailableOrder.class)));
            }
        } else if (list.get(0) instanceof CouponInfo) {
            for (Object dataTemp : list) {
                arrayList.add(AvailableServiceData.Builder.build(ClassCastUtils.cast(dataTemp, CouponInfo.class)));
            }
        }
        return arrayList;
    }

    /**
     * 验证给出的时间是否在有效期之内，
     * 注意：当本地的时间大于或者等于过期的时间时，就判定为不可用。
     *
     * @param endTime          商品的过期时间
     * @return 是否有效，true：有效，false：无效
     */
    protected boolean isValidTime(String endTime) {
        // 截止时间
        long validTimeEnd = DateUtils.formatDateToTimestamp(endTime);
        // 应用方获取的当前本地时间
        long localTime = System.currentTimeMillis();

        // localTime < validTimeEnd
        return localTime < validTimeEnd;
    }

    /**
     * 验证给出的时间是否在有效期之内，
     * 注意：当本地的时间大于或者等于过期的时间时，就判定为不可用。
     *
     * @param validType  返回的时间类型 1 : 相对时间 2: 绝对时间
     * @param validBegin 商品开始时间，如果返回的是相对时间，则此项设置为null
     * @param validEnd   商品结束时间
     * @return 是否有效，true：有效，false：无效
     */
    protected boolean isValidTime(int validType, String validBegin, String validEnd) {
        // 起始时间
        long validTimeBegin = DateUtils.formatDateToTimestamp(validBegin);
        // 截止时间
        long validTimeEnd = DateUtils.formatDateToTimestamp(validEnd);
        // 应用方获取的当前本地时间
        long localTime = System.currentTimeMillis();

        // 如果返回值是相对时间,则商品有效时间为validTimeEnd
        if (validType == ValidType.RELATIVE) {
            // localTime < validTimeEnd
            return localTime < validTimeEnd;
        }

        // 校验商品有效期
        // validTimeBegin <= localTime < validTimeEnd
        return (localTime >= validTimeBegin) && (localTime < validTimeEnd);
    }


    /**
     * 判断当前的mcc是否属于有效的mcc
     *
     * @param currentMcc 当前的mcc
     * @param productList 覆盖范围列表
     * @return true 是
     */
    protected boolean isInCoverage(String currentMcc, List<Coverage> productList) {
        // Returns true on the first CountryInfo whose MCC equals currentMcc. Example: currentMcc
        // "460" matches a coverage containing a CountryInfo with mcc "460". A null coverage list,
        // or no match in any entry, gives false.
        if (productList == null) {
            return false;
        }

        List<Coverage.CountryInfo> coverageCountryInfoList = null;
        for (Coverage coverage : productList) {
            coverageCountryInfoList = coverage.getCountryInfoList();
            // Coverages with a null or empty country list cannot match and are passed over.
            if (coverageCountryInfoList == null || coverageCountryInfoList.isEmpty()) {
                continue;
            }

            for (Coverage.CountryInfo countryInfo : coverageCountryInfoList) {
                if (countryInfo == null) {
                    continue;
                }

                // A null currentMcc matches nothing, so the method ends up returning false.
                if (currentMcc == null) {
                    continue;
                }

                // Exact, case-sensitive string equality: no trimming or prefix matching.
                if (!currentMcc.equals(countryInfo.getMcc())) {
                    continue;
                }

                // 当前的mcc是属于Product中
                return true;
            }
        }

        return false;
    }
}

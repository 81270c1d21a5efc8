/*
 * Filters the cached available and activated orders and coupons against an Args filter, and merges
 * the results into one sorted list of AvailableServiceData. A caller builds an Args with flags and
 * checks and calls one of the four getFrom methods. Each one scans the cache held since
 * construction and asks the nested helper classes whether an entry passes. The caller then maps
 * the results through the conversion methods and merges them with sortList. Available entries pass
 * if they match any requested category flag, while activated entries must pass every enabled
 * check.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.ArrivalExecuteStatus;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.OrderTrade;
import com.huawei.skytone.support.data.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A wrapper class for AvailableServicesCacheData.
 */
class CacheDataFilter {
    /**
     * Tag used for every log line from this class and its nested helpers.
     */
    private static final String TAG = "BaseDataSelector";

    /**
     * Never null after construction, so the getFrom methods read it without checking for null.
     */
    private final AvailableServicesCacheData mCacheData;

    /**
     * Read from SupportInterface once, when the instance is created, and compared with 1. It gates
     * the arrival-on category for both available orders and available coupons, so a later change
     * only affects filters created afterwards.
     */
    private final boolean isGreySwitchOn = SupportInterface.getInstance().getArrivalExecute() == 1;

    public CacheDataFilter(AvailableServicesCacheData cacheData) {
        // Field initializers run before this body, so isGreySwitchOn is already set when it is
        // logged below.
        if (cacheData == null) {
            // Falls back to a newly built cache instead of storing null, so later calls read from
            // an object rather than dereferencing null.
            this.mCacheData = new AvailableServicesCacheData(-1);
            Logger.w(TAG, "BaseDataSelector init fail, cacheData is null.");
        } else {
            this.mCacheData = cacheData;
            Logger.i(TAG, "BaseDataSelector init success, isGreySwitchOn:" + isGreySwitchOn);
        }
    }

    /**
     * getCacheData
     *
     * @return cacheData
     */
    public AvailableServicesCacheData getCacheData() {
        // Returns the very instance the filter reads, not a copy, so changes a caller makes to it
        // are seen by later getFrom calls.
        return mCacheData;
    }

    /**
     * getFromAvailableOrders
     *
     * @param args args
     * @return result
     */
    protected List<AvailableOrder> getFromAvailableOrders(Args args) {
        // A fresh list on every call. A null args returns it empty rather than applying any
        // default filtering.
        List<AvailableOrder> result = new ArrayList<>();
        if (args == null) {
            return result;
        }
        boolean isGetAuto = args.isGetAuto();
        boolean isGetManual = args.isGetManual();
        boolean isGetArrivalOn = args.isGetArrivalOn();
        boolean isGetSupportArrival = args.isGetSupportArrival();

        Logger.i(TAG, "getFromAvailableOrders, isGetAuto:" + isGetAuto + " isGetManual:"
            + isGetManual + " isGetArrivalOn:" + isGetArrivalOn + " isGetSupportArrival:"
            + isGetSupportArrival);

        // Categories are tried in a fixed order: auto, manual, arrival-on, then support-arrival.
        // Each match ends with continue, so an order appears at most once even when several
        // categories fit it. Example: with flags 0x03 and an in-coverage type 3 order, isAutoGift
        // accepts it and isManualOrder is never asked.
        for (AvailableOrder availableOrder : mCacheData.getAvailableOrders()) {
            if (availableOrder == null) {
                continue;
            }
            // The account test runs before any category. With checkAccount true, its default, an
            // order bound to another account is dropped whatever the flags ask for.
            if (args.isCheckAccount() && !AvailableOrdersHelper.isOwnedByAccount(availableOrder)) {
                continue;
            }
            if (isGetAuto && AvailableOrdersHelper.isAutoGift(availableOrder, args)) {
                result.add(availableOrder);
                continue;
            }
            if (isGetManual && AvailableOrdersHelper.isManualOrder(availableOrder, args)) {
                result.add(availableOrder);
                continue;
            }
            // Needs isGreySwitchOn as well as the flag; with the switch off this branch never adds
            // anything.
            if (isGetArrivalOn
                && AvailableOrdersHelper.isArrivalOrder(isGreySwitchOn, availableOrder, args)) {
                result.add(availableOrder);
                continue;
            }
            // This is the last category, so no continue is needed after the add.
            if (isGetSupportArrival
                && AvailableOrdersHelper.isSupportArrival(availableOrder, args)) {
                result.add(availableOrder);
            }
        }
        Logger.d(TAG, "matched AvailableOrder num is " + result.size());
        return result;
    }

    /**
     * getFromAvailableCoupons
     *
     * @param args args
     * @return result
     */
    protected List<CouponInfo> getFromAvailableCoupons(Args args) {
        // Same empty result for null args as the order variant, but coupons get no account test.
        List<CouponInfo> result = new ArrayList<>();
        if (args == null) {
            return result;
        }
        boolean isGetArrivalOn = args.isGetArrivalOn();
        boolean isGetSupportArrival = args.isGetSupportArrival();
        boolean isGetExperience = args.isGetExperience();
        boolean isGetAuto = args.isGetAuto();
        boolean isGetManual = args.isGetManual();
        boolean isGetPhoneGiftCoupon = args.isGetPhoneGiftCoupon();
        boolean isGetMarketingGiftCoupon = args.isGetMarketingGiftCoupon();

        Logger.i(TAG, "getFromAvailableCoupons, isGetAuto:" + isGetAuto + " isGetManual:"
            + isGetManual + " isGetArrivalOn:" + isGetArrivalOn + " isGetExperience:"
            + isGetExperience + " isGetSupportArrival:" + isGetSupportArrival);

        // Seven categories are tried in order: auto, manual, arrival-on, experience and
        // support-arrival, then phone gift and marketing gift in the helper. The first match adds
        // the coupon and moves on, so each coupon is added once at most.
        for (CouponInfo coupon : mCacheData.getAvailableCoupons()) {
            if (coupon == null) {
                continue;
            }
            if (isGetAuto && AvailableCouponsHelper.isAuto(coupon, args)) {
                result.add(coupon);
                continue;
            }
            if (isGetManual && AvailableCouponsHelper.isManual(coupon, args)) {
                result.add(coupon);
                continue;
            }
            // Arrival-on ignores the coverage check flag and matches the mcc through
            // hasArrivalAutoExec instead.
            if (isGetArrivalOn && AvailableCouponsHelper.isArrivalAuto(isGreySwitchOn, coupon,
                args)) {
                result.add(coupon);
                continue;
            }
            // Experience matching does not apply isExcludeExperience. An experience coupon refused
            // by the earlier categories can still be added here when FLAGS_EXPERIENCE is set.
            if (isGetExperience && AvailableCouponsHelper.isExperience(coupon, args)) {
                result.add(coupon);
                continue;
            }
            if (isGetSupportArrival && AvailableCouponsHelper.isSupportArrival(coupon, args)) {
                result.add(coupon);
                continue;
            }
            // Reached only when none of the five earlier categories matched.
            getPhoneAndMarketingCoupon(
                args,
                result,
                isGetPhoneGiftCoupon,
                isGetMarketingGiftCoupon,
                coupon);
        }
        Logger.d(TAG, "matched AvailableCoupon num is " + result.size());
        return result;
    }

    /**
     * The return after a phone gift match keeps the marketing test from running, so the coupon is
     * added at most once.
     */
    private void getPhoneAndMarketingCoupon(
        Args args,
        List<CouponInfo> result,
        boolean isGetPhoneGiftCoupon, boolean isGetMarketingGiftCoupon,
        CouponInfo coupon) {
        if (isGetPhoneGiftCoupon && AvailableCouponsHelper.isPhoneGift(coupon, args)) {
            result.add(coupon);
            return;
        }

        if (isGetMarketingGiftCoupon && AvailableCouponsHelper.isMarketingGift(coupon, args)) {
            result.add(coupon);
        }
    }

    /**
     * getFromActivatedOrders
     *
     * @param args args
     * @return result
     */
    protected List<ActivatedOrder> getFromActivatedOrders(Args args) {
        // Unlike the available lists, every enabled check here must pass. Disabled checks are
        // skipped, and checkAccount is not consulted for activated orders.
        List<ActivatedOrder> result = new ArrayList<>();
        if (args == null) {
            return result;
        }

        for (ActivatedOrder activatedOrder : mCacheData.getActivatedOrders()) {
            if (activatedOrder == null) {
                continue;
            }

            Product product = activatedOrder.getProduct();
            // Orders without a product are dropped even when no check needs it, because the helper
            // is built with a non-null product.
            if (product == null) {
                continue;
            }

            ActivateOrderHelper activateOrderHelper = new ActivateOrderHelper(activatedOrder,
                product);
            // Validity uses only the activated order's end time: the current time must be strictly
            // before it.
            if ((args.isCheckValid()) && (!activateOrderHelper.isValid())) {
                continue;
            }
            // With checkCoverage on and a null mcc, isInCoverage returns false, so every order is
            // dropped.
            if ((args.isCheckCoverage()) && (!activateOrderHelper.isCoveredBy(args.getMcc()))) {
                continue;
            }
            if ((args.isExcludeUsing()) && (activateOrderHelper.isCurrentUsing())) {
                continue;
            }
            // Drops orders not set to this device, but only when excludeOtherDevice is on.
            if ((args.isExcludeOtherDevice()) && (!activateOrderHelper.isSetToCurrentDevice())) {
                continue;
            }
            // excludeTrial starts true in Args, so trial orders are dropped by default.
            if ((args.isExcludeTrial()) && (activateOrderHelper.isTrial())) {
                continue;
            }
            result.add(activatedOrder);
        }

        Logger.d(TAG, "matched ActivatedOrder num is " + result.size());
        return result;
    }

    /**
     * getFromActivatedCoupons
     *
     * @param args args
     * @return result
     */
    protected List<ActivatedCoupon> getFromActivatedCoupons(Args args) {
        // Same all-checks-must-pass scheme as activated orders, with an experience exclusion in
        // place of the device and trial checks.
        List<ActivatedCoupon> result = new ArrayList<>();
        if (args == null) {
            return result;
        }
        for (ActivatedCoupon activatedCoupon : mCacheData.getActivatedCoupons()) {
            if (activatedCoupon == null) {
                continue;
            }
            CouponInfo couponInfo = activatedCoupon.getCouponInfo();
            // Coupons without CouponInfo are dropped, since the experience and coverage tests read
            // it.
            if (couponInfo == null) {
                continue;
            }
            ActivateCouponHelper activateCouponHelper = new ActivateCouponHelper(activatedCoupon,
                couponInfo);
            // Order of the checks does not change the outcome, since any failing check drops the
            // coupon.
            if (args.isCheckValid() && !activateCouponHelper.isValid()) {
                continue;
            }
            if (args.isExcludeExperience() && activateCouponHelper.isExperience()) {
                continue;
            }
            if (args.isCheckCoverage() && !activateCouponHelper.isCoveredBy(args.getMcc())) {
                continue;
            }
            if (args.isExcludeUsing() && activateCouponHelper.isCurrentUsing()) {
                continue;
            }
            result.add(activatedCoupon);
        }

        Logger.d(TAG, "matched ActivatedCoupon num is " + result.size());
        return result;
    }

    /**
     * sortList
     *
     * @param args args
     * @return rec
     */
    protected ArrayList<AvailableServiceData> sortList(List<AvailableServiceData>... args) {
        // Concatenates the lists in argument order, skipping any that ArrayUtils reports empty.
        ArrayList<AvailableServiceData> rec = new ArrayList<>();
        for (List<AvailableServiceData> data : args) {
            if (!ArrayUtils.isEmpty(data)) {
                rec.addAll(data);
            }
        }

        // With fewer than two entries there is nothing to order, so sorting is skipped.
        if (rec.size() == 0 || rec.size() == 1) {
            return rec;
        }

        // Collections.sort is stable, so entries that SortClass ranks equal keep their
        // concatenation order, which is argument order first.
        Collections.sort(rec, new SortClass());
        return rec;
    }

    /**
     * conversionActivatedOrder
     *
     * @param orders order
     * @return list
     */
    public List<AvailableServiceData> conversionActivatedOrder(List<ActivatedOrder> orders) {
        // One AvailableServiceData per input element, in input order. An input that ArrayUtils
        // reports empty gives a new empty list, never null.
        List<AvailableServiceData> list = new ArrayList<>();
        if (!ArrayUtils.isEmpty(orders)) {
            for (ActivatedOrder order : orders) {
                list.add(AvailableServiceData.Builder.build(order));
            }
        }
        return list;
    }

    /**
     * conversionActivatedCoupon
     *
     * @param coupons coupon
     * @return list
     */
    public List<AvailableServiceData> conversionActivatedCoupon(List<ActivatedCoupon> coupons) {
        // Same mapping as conversionActivatedOrder, applied to activated coupons.
        List<AvailableServiceData> list = new ArrayList<>();
        if (!ArrayUtils.isEmpty(coupons)) {
            for (ActivatedCoupon coupon : coupons) {
                list.add(AvailableServiceData.Builder.build(coupon));
            }
        }
        return list;
    }

    /**
     * conversionAvailableOrder
     *
     * @param orders order
     * @return list
     */
    public List<AvailableServiceData> conversionAvailableOrder(List<AvailableOrder> orders) {
        // Same mapping, applied to available orders returned by getFromAvailableOrders.
        List<AvailableServiceData> list = new ArrayList<>();
        if (!ArrayUtils.isEmpty(orders)) {
            for (AvailableOrder order : orders) {
                list.add(AvailableServiceData.Builder.build(order));
            }
        }
        return list;
    }

    /**
     * conversionAvailableCoupon
     *
     * @param coupons coupon
     * @return list
     */
    public List<AvailableServiceData> conversionAvailableCoupon(List<CouponInfo> coupons) {
        // Same mapping, applied to available coupons returned by getFromAvailableCoupons.
        List<AvailableServiceData> list = new ArrayList<>();
        if (!ArrayUtils.isEmpty(coupons)) {
            for (CouponInfo coupon : coupons) {
                list.add(AvailableServiceData.Builder.build(coupon));
            }
        }
        return list;
    }

    /**
     * Exposes the same account rule that getFromAvailableOrders applies when checkAccount is on.
     */
    protected static boolean isBelongToCurrentAccount(@NonNull AvailableOrder order) {
        return AvailableOrdersHelper.isOwnedByAccount(order);
    }

    /**
     * Static predicates over AvailableOrder; each reports whether the order fits one category
     * under the checks enabled in Args.
     */
    @SuppressWarnings("all")
    static class AvailableOrdersHelper {
        private AvailableOrdersHelper() {

        }

        // getAutoAvailableOrders
        private static boolean isAutoGift(@NonNull AvailableOrder order, @NonNull Args args) {
            // An order without trade data fits no category.
            OrderTrade trade = order.getOrderTrade();
            if (trade == null) {
                return false;
            }

            // order type 3: automatic order
            if (trade.getOrderType() != 3) {
                return false;
            }

            // Auto orders are judged RELATIVE, so only the order end time counts. Example: an end
            // time one hour ahead passes, and one a minute past fails.
            if (args.isCheckValid()) {
                if (!CommonHelper.isValidTime(ValidType.RELATIVE, null, trade.getOrderEndTime())) {
                    return false;
                }
            }

            // check product coverage
            if (args.isCheckCoverage()) {
                // Requires a product whose coverages list a country with exactly the requested
                // mcc.
                Product product = order.getProduct();
                if ((product == null)
                    || !CommonHelper.isInCoverage(args.getMcc(), product.getCoverages())) {
                    return false;
                }
                // Logged only when the coverage check actually ran.
                Logger.i(TAG, "getAutoAvailableOrders() | Gift is Auto Order. And order:"
                    + trade.getName());
            }
            return true;
        }

        // getManualAvailableOrders
        private static boolean isManualOrder(@NonNull AvailableOrder order, @NonNull Args args) {
            // check Order condition
            OrderTrade trade = order.getOrderTrade();
            if (trade == null) {
                return false;
            }
            // check Coverage condition
            if (args.isCheckCoverage()) {
                // Coverage is tested before type and validity here, the reverse of isAutoGift; the
                // outcome is the same, only the work order differs.
                Product product = order.getProduct();
                if ((product == null)
                    || !CommonHelper.isInCoverage(args.getMcc(), product.getCoverages())) {
                    return false;
                }
            }

            int orderType = trade.getOrderType();
            // order type 2: timely order, 1: manual order
            if (orderType == 2) {
                if (args.isCheckValid()) {
                    if (!CommonHelper.isValidTime(
                        trade.getValidType(), trade.getValidBegin(), trade.getValidEnd())) {
                        return false;
                    }
                }
            } else if (orderType == 1) {
                if (args.isCheckValid()) {
                    if (!CommonHelper.isValidTime(ValidType.RELATIVE, null, trade.getOrderEndTime())) {
                        return false;
                    }
                }
            } else {
                return false;
            }

            return true;
        }

        // getSupportArrivalOrder
        private static boolean isSupportArrival(@NonNull AvailableOrder order, @NonNull Args args) {
            // check Order condition
            OrderTrade trade = order.getOrderTrade();
            if (trade == null) {
                return false;
            }
            // check Coverage condition
            if (args.isCheckCoverage()) {
                Product product = order.getProduct();
                if ((product == null)
                    || !CommonHelper.isInCoverage(args.getMcc(), product.getCoverages())) {
                    return false;
                }
            }

            int orderType = trade.getOrderType();
            // Accepts types 1, 2 and 3, each with the same validity rule as in isAutoGift and
            // isManualOrder; other types are logged and rejected.
            if (orderType == 2) {
                if (args.isCheckValid()) {
                    if (!CommonHelper.isValidTime(
                        trade.getValidType(), trade.getValidBegin(), trade.getValidEnd())) {
                        return false;
                    }
                }
            } else if ((orderType == 3) || (orderType == 1)) {
                if (args.isCheckValid()) {
                    if (!CommonHelper.isValidTime(ValidType.RELATIVE, null, trade.getOrderEndTime())) {
                        return false;
                    }
                }
            } else {
                Logger.w(TAG, "isSupportArrivalAutoExec, AvailableOrder bad OrderType:"
                    + orderType + " Name:" + trade.getName());
                return false;
            }

            // Passes when the arrival execution status exists and its switch flag is anything but
            // 0. A flag of 2 therefore passes here but fails hasArrivalAutoExec.
            return CommonHelper.isSupportArrivalAutoExec(order.getArrivalExecuteStatus());
        }

        // getArrivalOrders
        private static boolean isArrivalOrder(
            boolean isGreySwitchOn,
            @NonNull AvailableOrder order, @NonNull Args args) {
            // The switch is checked first, so with it off no order data is read at all.
            if (!isGreySwitchOn) {
                return false;
            }
            // check Order condition
            OrderTrade trade = order.getOrderTrade();
            if (trade == null) {
                return false;
            }
            // Type and validity rules match isSupportArrival.
            int orderType = trade.getOrderType();
            if (orderType == 2) {
                if (args.isCheckValid()) {
                    if (!CommonHelper.isValidTime(
                        trade.getValidType(), trade.getValidBegin(), trade.getValidEnd())) {
                        return false;
                    }
                }
            } else if ((orderType == 3) || (orderType == 1)) {
                if (args.isCheckValid()) {
                    if (!CommonHelper.isValidTime(ValidType.RELATIVE, null, trade.getOrderEndTime())) {
                        return false;
                    }
                }
            } else {
                Logger.w(TAG, "isArrivalOrder, AvailableOrder bad OrderType:" + orderType
                    + " Name:" + trade.getName());
                return false;
            }

            // The product is required because hasArrivalAutoExec may match the mcc against its
            // coverages.
            Product product = order.getProduct();
            if (product == null) {
                return false;
            }
            // The mcc is always matched here, whatever isCheckCoverage says; a null mcc fails both
            // the coverage and the mcc-list paths.
            return CommonHelper.hasArrivalAutoExec(
                args.getMcc(), order.getArrivalExecuteStatus(), product.getCoverages());
        }

        /**
         * check whether order belongs to current account.
         *
         * @param order AvailableOrder need to check
         * @return need to be returned to client
         */
        private static boolean isOwnedByAccount(@NonNull AvailableOrder order) {
            // check whether account control is enabled
            OrderTrade orderTrade = order.getOrderTrade();
            // Orders without trade data, or not marked by isHwAccountOrder, are kept for any
            // account.
            if (orderTrade == null || !orderTrade.isHwAccountOrder()) {
                // if no account control, return directly
                return true;
            }

            // Otherwise the current uid must be non-empty and equal the order's account id
            // exactly, so an empty uid rejects every such order.
            String userId = SupportInterface.getInstance().getUid();
            if (StringUtils.isEmpty(userId)) {
                Logger.i(TAG, "userId is null");
                return false;
            }
            return orderTrade.getAccountId().equals(userId);
        }
    }

    /**
     * Static predicates over CouponInfo. Most delegate validity, coverage and experience checks to
     * isBasicMatch and then test a single type field.
     */
    @SuppressWarnings("all")
    static class AvailableCouponsHelper {
        private AvailableCouponsHelper() {

        }

        // getAutoAvailableCoupons
        private static boolean isAuto(@NonNull CouponInfo coupon, @NonNull Args args) {
            // The execute type is read only after isBasicMatch passes. Example: an in-window
            // coupon with execute type 1 is auto, and the same coupon with type 2 is manual.
            if (!isBasicMatch(coupon, args)) {
                return false;
            }

            // execute type 1: automatic
            return (coupon.getExecuteType() == 1);
        }

        // getManualAvailableCoupons
        private static boolean isManual(@NonNull CouponInfo coupon, @NonNull Args args) {
            if (!isBasicMatch(coupon, args)) {
                return false;
            }

            // execute type 2: manual
            return (coupon.getExecuteType() == 2);
        }

        // getArrivalAutoAvailableCoupons
        private static boolean isArrivalAuto(
            boolean isGreySwitchOn,
            @NonNull CouponInfo coupon, @NonNull Args args) {
            // With the switch off, no arrival-on coupon can match.
            if (!isGreySwitchOn) {
                return false;
            }
            // Applies the experience exclusion and validity like isBasicMatch, but leaves the mcc
            // test to hasArrivalAutoExec instead of isCheckCoverage.
            if (args.isExcludeExperience() && coupon.isExperienceCoupon()) {
                return false;
            }
            if (args.isCheckValid()) {
                if (!CommonHelper.isValidTime(
                    coupon.getValidType(), coupon.getValidBegin(), coupon.getValidEnd())) {
                    return false;
                }
            }

            if (!CommonHelper.hasArrivalAutoExec(args.getMcc(), coupon.getArrivalExecute(),
                coupon.getCoverages())) {
                return false;
            }
            return true;
        }

        // get ExperienceCoupon
        private static boolean isExperience(@NonNull CouponInfo coupon, @NonNull Args args) {
            // Same validity and coverage tests as isBasicMatch, minus the experience exclusion,
            // because this category selects experience coupons.
            if (args.isCheckValid()) {
                if (!CommonHelper.isValidTime(coupon.getValidType(),
                    coupon.getValidBegin(), coupon.getValidEnd())) {
                    return false;
                }
            }
            if (args.isCheckCoverage()) {
                if (!CommonHelper.isInCoverage(args.getMcc(), coupon.getCoverages())) {
                    return false;
                }
            }
            return coupon.isExperienceCoupon();
        }

        // isSupportArrivalAutoExec
        private static boolean isSupportArrival(@NonNull CouponInfo coupon, @NonNull Args args) {
            if (!isBasicMatch(coupon, args)) {
                return false;
            }
            // Any switch flag other than 0 passes, and no mcc is checked.
            return CommonHelper.isSupportArrivalAutoExec(coupon.getArrivalExecute());
        }

        private static boolean isMarketingGift(@NonNull CouponInfo coupon, @NonNull Args args) {
            // Coupon type 2 marks the marketing category, tested only after the shared gate
            // passes.
            if (!isBasicMatch(coupon, args)) {
                return false;
            }
            // coupon type 2: marketing gift
            return (coupon.getCouponType() == 2);
        }

        private static boolean isPhoneGift(@NonNull CouponInfo coupon, @NonNull Args args) {
            // Coupon type 1 marks the phone category, tested only after the shared gate passes.
            if (!isBasicMatch(coupon, args)) {
                return false;
            }
            // coupon type 1: phone gift
            return (coupon.getCouponType() == 1);
        }

        /**
         * Shared gate for five coupon categories: each enabled check must pass. With a default
         * Args, where all three options are off, every coupon passes here.
         */
        private static boolean isBasicMatch(@NonNull CouponInfo coupon, @NonNull Args args) {
            if (args.isCheckValid()) {
                if (!CommonHelper.isValidTime(coupon.getValidType(),
                    coupon.getValidBegin(), coupon.getValidEnd())) {
                    return false;
                }
            }
            if (args.isCheckCoverage()) {
                if (!CommonHelper.isInCoverage(args.getMcc(), coupon.getCoverages())) {
                    return false;
                }
            }
            if (args.isExcludeExperience() && coupon.isExperienceCoupon()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Pairs an activated order with its non-null product so getFromActivatedOrders can run each
     * check by name; it holds no state beyond these two references.
     */
    static class ActivateOrderHelper {
        private final ActivatedOrder order;
        private final Product product;

        ActivateOrderHelper(@NonNull ActivatedOrder order, @NonNull Product product) {
            this.order = order;
            this.product = product;
        }

        // check whether order is valid.
        private boolean isValid() {
            // True only while the current time is strictly before the order's end time.
            return CommonHelper.isValidTime(order.getEndTime());
        }

        // check whether order covers this mcc
        private boolean isCoveredBy(String mcc) {
            return CommonHelper.isInCoverage(mcc, product.getCoverages());
        }

        // check whether order is used in the current device
        private boolean isCurrentUsing() {
            return order.isCurrentUsing();
        }

        // check whether order is set to current device order
        private boolean isSetToCurrentDevice() {
            return order.isOrderSetToCurrentDevice();
        }

        // check whether order type is TRIAL
        private boolean isTrial() {
            return order.isTrialOrder();
        }
    }

    /**
     * Pairs an activated coupon with its non-null CouponInfo. Validity and usage come from the
     * coupon, while experience and coverage come from the info.
     */
    static class ActivateCouponHelper {
        private final ActivatedCoupon coupon;
        private final CouponInfo couponInfo;

        ActivateCouponHelper(@NonNull ActivatedCoupon coupon, @NonNull CouponInfo couponInfo) {
            this.coupon = coupon;
            this.couponInfo = couponInfo;
        }

        // check whether coupon is valid.
        private boolean isValid() {
            return CommonHelper.isValidTime(coupon.getEndTime());
        }

        // check whether coupon is experience coupon.
        private boolean isExperience() {
            return couponInfo.isExperienceCoupon();
        }

        // check whether coupon is covered by the mcc.
        private boolean isCoveredBy(String mcc) {
            return CommonHelper.isInCoverage(mcc, couponInfo.getCoverages());
        }

        // check whether coupon is using in current device.
        private boolean isCurrentUsing() {
            return coupon.isCurrentUsing();
        }
    }

    /**
     * Shared time, coverage and arrival-execution tests used by all four helper classes.
     */
    @SuppressWarnings("all")
    protected static class CommonHelper {
        // isValidTime
        protected static boolean isValidTime(String endTime) {
            // Example: an end time one second after now gives true, and an end equal to now gives
            // false because the test is strict.
            long endDate = DateUtils.formatDateToTimestamp(endTime);
            long nowDate = System.currentTimeMillis();

            return nowDate < endDate;
        }

        // isValidTime
        private static boolean isValidTime(int validType, String validBegin, String validEnd) {
            // Both ends are parsed even for RELATIVE, where the begin value is then ignored.
            long beginTime = DateUtils.formatDateToTimestamp(validBegin);
            long endTime = DateUtils.formatDateToTimestamp(validEnd);
            long curTime = System.currentTimeMillis();
            // Only RELATIVE skips the begin check; ABSOLUTE and any other type use the half-open
            // window begin ≤ now < end. Example: with begin 100 and end 200, now 100 and 199 pass,
            // while 200 fails.
            if (validType == ValidType.RELATIVE) {
                return curTime < endTime;
            }
            return (curTime >= beginTime) && (curTime < endTime);
        }

        // hasArrivalAutoExec
        private static boolean hasArrivalAutoExec(
            String mcc,
            ArrivalExecuteStatus arrivalExecute, List<Coverage> coverages) {
            // Arrival execution needs a status whose switch flag is exactly 1.
            if (arrivalExecute == null) {
                return false;
            }
            // switch flag 1: arrival auto execute
            if (arrivalExecute.getSwitchFlag() != 1) {
                return false;
            }
            // Under full coverage the mcc must appear in the given coverages; otherwise it must be
            // in the status's own mcc list. Example: with coverage flag 0 and a one-entry list
            // holding mcc A, a request for A passes and any other mcc fails.
            if (isCoverageAll(arrivalExecute)) {
                return isInCoverage(mcc, coverages);
            }
            return (arrivalExecute.getMccList() != null) && (
                arrivalExecute.getMccList().contains(mcc));
        }

        // isSupportArrivalAutoExec
        private static boolean isSupportArrivalAutoExec(ArrivalExecuteStatus arrivalExecute) {
            // Looser than hasArrivalAutoExec: only a null status or a switch flag of 0 fails.
            if (arrivalExecute == null) {
                return false;
            }
            // switch flag 0: disabled
            return arrivalExecute.getSwitchFlag() != 0;
        }

        /**
         * Whether the coverage is all network
         *
         * @param arrivalExecute arrivalExecute
         * @return result
         */
        protected static boolean isCoverageAll(ArrivalExecuteStatus arrivalExecute) {
            // Dereferences arrivalExecute, so callers must pass a non-null status;
            // hasArrivalAutoExec checks that first.
            int coverageFlag = arrivalExecute.getCoverageFlag();
            // coverage flag 1: all, 0: part
            if (coverageFlag == 1) {
                return true;
            }
            if (coverageFlag == 0) {
                // A null mcc list under coverage flag 0 is treated as an empty list.
                List<String> tempCoverageMccList = arrivalExecute.getMccList();
                // more than one mcc counts as full coverage
                int size = (tempCoverageMccList == null) ? 0 : tempCoverageMccList.size();
                // Example: flag 0 with two mccs returns true, so hasArrivalAutoExec then ignores
                // that list and tests the coverages instead.
                if (size > 1) {
                    return true;
                }
                // a single mcc "000" means full coverage
                if (size == 1) {
                    return "000".equals(tempCoverageMccList.get(0));
                }
            }
            // Reached for flag 0 with an empty list or a single entry other than "000", and for
            // any flag other than 0 or 1; the same warning text is logged in each case.
            Logger.w(TAG, "isCoverageAll() false: coverage is part,but Mcc list is empty.");
            return false;
        }

        /**
         * Whether the coverages contain mcc
         *
         * @param mcc mcc
         * @param coverages coverages
         * @return result
         */
        private static boolean isInCoverage(String mcc, List<Coverage> coverages) {
            // A null or empty coverage list matches nothing.
            if ((coverages == null) || (coverages.isEmpty())) {
                return false;
            }
            for (Coverage coverage : coverages) {
                List<Coverage.CountryInfo> countries = coverage.getCountryInfoList();
                if ((countries == null) || (countries.isEmpty())) {
                    continue;
                }
                for (Coverage.CountryInfo country : countries) {
                    if (country == null) {
                        continue;
                    }
                    // A null mcc never matches. The comparison is exact string equality, and the
                    // first hit ends the scan.
                    if ((mcc != null) && (mcc.equals(country.getMcc()))) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Fluent filter options read by the getFrom methods; setters return this so calls can be
     * chained. Its private predicates stay callable from CacheDataFilter and the helpers, because
     * Java grants private access across the whole top-level class.
     */
    static public class Args {
        // filter FLAGS
        public static final int FLAGS_MANUAL = 0x01;
        /**
         * Each flag occupies its own bit, so categories combine by OR; FLAGS_EXPERIENCE is 0x04,
         * between auto and arrival-on.
         */
        public static final int FLAGS_AUTO = 0x02;
        public static final int FLAGS_ARRIVAL_ON = 0x08;
        public static final int FLAGS_SUPPORT_ARRIVAL = 0x10;
        public static final int FLAGS_EXPERIENCE = 0x04;
        public static final int FLAGS_PHONE_GIFT_COUPON = 0x20;
        public static final int FLAGS_MARKETING_GIFT_COUPON = 0x40;

        /**
         * checkValid and checkCoverage default to false, so no time or coverage filtering happens
         * unless a caller turns them on.
         */
        private boolean checkValid;
        private boolean checkCoverage;
        private int flags;
        /**
         * Stays null until set; a null mcc matches no coverage and no arrival mcc list.
         */
        private String mcc;
        private boolean excludeExperience;
        private boolean excludeUsing;
        /**
         * Starts true, so getFromActivatedOrders drops trial orders by default.
         */
        private boolean excludeTrial = true;
        private boolean excludeOtherDevice;
        // filter data beyond current account
        private boolean checkAccount = true;

        public boolean isExcludeTrial() {
            return excludeTrial;
        }

        public boolean isExcludeOtherDevice() {
            return excludeOtherDevice;
        }

        public boolean isCheckAccount() {
            return checkAccount;
        }

        public String getMcc() {
            return mcc;
        }

        public Args setMcc(String mcc) {
            this.mcc = mcc;
            return this;
        }

        private boolean isCheckValid() {
            return checkValid;
        }

        /**
         * setCheckValid
         *
         * @param checkValid checkValid
         * @return this
         */
        public Args setCheckValid(boolean checkValid) {
            this.checkValid = checkValid;
            return this;
        }

        private boolean isCheckCoverage() {
            return checkCoverage;
        }

        /**
         * setCheckCoverage
         *
         * @param checkCoverage checkCoverage
         * @return this
         */
        public Args setCheckCoverage(boolean checkCoverage) {
            this.checkCoverage = checkCoverage;
            return this;
        }

        /**
         * getFlags
         *
         * @return flags
         */
        public int getFlags() {
            return this.flags;
        }

        /**
         * setFlags
         *
         * @param flag flag
         * @return this
         */
        public Args setFlags(int flag) {
            // ORs the new bits into the existing ones, so flags accumulate and cannot be cleared
            // here. Example: setFlags(FLAGS_MANUAL) then setFlags(FLAGS_AUTO) leaves 0x03, and
            // passing 0 changes nothing.
            this.flags = flag | this.flags;
            return this;
        }

        private boolean isExcludeExperience() {
            return excludeExperience;
        }

        public Args setExcludeExperience(boolean excludeExperience) {
            this.excludeExperience = excludeExperience;
            return this;
        }

        private boolean isExcludeUsing() {
            return excludeUsing;
        }

        public Args setExcludeUsing(boolean excludeUsing) {
            this.excludeUsing = excludeUsing;
            return this;
        }

        private boolean isGetManual() {
            // Each of these predicates tests one bit, so set bits outside the named constants are
            // ignored.
            return ((this.flags & FLAGS_MANUAL) != 0);
        }

        private boolean isGetAuto() {
            return ((this.flags & FLAGS_AUTO) != 0);
        }

        private boolean isGetArrivalOn() {
            return ((this.flags & FLAGS_ARRIVAL_ON) != 0);
        }

        private boolean isGetSupportArrival() {
            return ((this.flags & FLAGS_SUPPORT_ARRIVAL) != 0);
        }

        private boolean isGetExperience() {
            return ((this.flags & FLAGS_EXPERIENCE) != 0);
        }

        private boolean isGetPhoneGiftCoupon() {
            return ((this.flags & FLAGS_PHONE_GIFT_COUPON) != 0);
        }

        private boolean isGetMarketingGiftCoupon() {
            return ((this.flags & FLAGS_MARKETING_GIFT_COUPON) != 0);
        }

        /**
         * setExcludeOtherDevice
         *
         * @param excludeOtherDevice
         * @return this
         */
        public Args setExcludeOtherDevice(boolean excludeOtherDevice) {
            // Consulted only by getFromActivatedOrders.
            this.excludeOtherDevice = excludeOtherDevice;
            return this;
        }

        public Args setCheckAccount(boolean checkAccount) {
            // Affects only getFromAvailableOrders; activated entries and coupons never check the
            // account.
            this.checkAccount = checkAccount;
            return this;
        }

    }

    public interface ValidType {
        // RELATIVE: only the end time is checked; ABSOLUTE: valid between begin and end time
        int RELATIVE = 1;
        /**
         * isValidTime treats ABSOLUTE, like any value other than RELATIVE, as the begin/end
         * window.
         */
        int ABSOLUTE = 2;
    }
}

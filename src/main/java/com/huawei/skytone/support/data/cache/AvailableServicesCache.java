/*
 * Caches the user's coupon and order lists (activated and available) fetched from the network, and
 * mirrors them in a content-provider table that can rebuild the cache when no other stored copy
 * exists. Callers queue a request source type, getData consumes one per fetch, and updateCache
 * then backs the result up to the provider, publishes list counts and notifies listeners. Account,
 * id and coverage edits run on GlobalExecutor under updatingLock: they change the cached lists and
 * push the result back through updateCache. Clearing or invalidating also empties the provider
 * table asynchronously. The nested creator and cleaner let the service hub and the data-cleaning
 * framework reach the single bean instance.
 */
package com.huawei.skytone.support.data.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.cache.core.ServiceCache;
import com.huawei.skytone.support.data.cache.database.ProductTableData;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.ArrivalExecuteStatus;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.GetAvailableServiceFromType;
import com.huawei.skytone.support.data.model.OrderTrade;
import com.huawei.skytone.support.data.sp.SupportSpManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;

/** 已订购业务缓存
 *
 */
@Bean(age = 60)
public final class AvailableServicesCache extends ServiceCache<AvailableServicesCacheData> implements DataUpdateItem {
    private static final String TAG = "AvailableServicesCache";

    /**
     * 来源值
     */
    private volatile int callType = 0;

    /**
     * Source types added by requsetPreQueue and consumed one per network fetch in getData, oldest
     * first. It is emptied when a new request arrives more than 40 seconds after the previous one,
     * so types left over from an earlier batch are not reused.
     */
    private final ConcurrentLinkedQueue<Integer> requestQueue = new ConcurrentLinkedQueue<>();

    /**
     * Wall-clock time of the latest requsetPreQueue call, rewritten by needClearQueue on every
     * call. It starts at zero, so the first call always passes the 40-second check and clears the
     * still-empty queue.
     */
    private volatile long lastRequestTime;

    /**
     * 获取该缓存的唯一实例
     *
     * @return 唯一实例
     */
    public static AvailableServicesCache getInstance() {
        // The constructor is private, so the instance is obtained from the bean factory rather
        // than built here.
        return BeanFactory.getBean(AvailableServicesCache.class);
    }

    private AvailableServicesCache() {
        // 86400000 ms is the 24-hour lifetime (24 × 60 × 60 × 1000). The name matches the one
        // getItemName reports.
        super("available_services", 86400000L, true);
    }

    /**
     * 获取调用类型
     *
     * @return 调用类型
     */
    public int getCallType() {
        return callType;
    }

    /**
     * 设置调用类型
     *
     * @param callType 调用类型
     */
    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * Example: calls at t=0 s and t=10 s keep both types queued. A call at t=60 s is 50 s after
     * the last stamp, so it empties the queue before adding its own type.
     */
    public void requsetPreQueue(int type) {
        if (needClearQueue()) {
            requestQueue.clear();
        }
        Logger.d(TAG, "requsetPreQueue type:" + type + "  size:" + requestQueue.size());
        requestQueue.add(type);
    }

    private boolean needClearQueue() {
        try {
            // 40秒内的请求认为是同一批
            return System.currentTimeMillis() - lastRequestTime > 40000L;
        } finally {
            // The finally block runs after the return expression is evaluated, so the comparison
            // above uses the previous stamp, not the one written here.
            lastRequestTime = System.currentTimeMillis();
        }
    }

    /**
     * 获取最新的缓存数据；请求失败时使用不校验有效期的缓存数据
     * @return 用户相关缓存信息
     */
    public AvailableServicesCacheData getCacheDataForLatest() {
        Logger.i(TAG, "getCacheDataForLatest.");
        AvailableServicesCacheData data = getWithoutCacheSync();
        // A null result or any code other than 0 counts as a failed request. The fallback may
        // still be null if nothing has been stored.
        if (data == null || data.getCode() != 0) {
            Logger.i(TAG, "get data from cache withoutcheck.");
            data = getCacheDataWithoutCheck();
        }
        return data;
    }

    @Override
    protected AvailableServicesCacheData getData() {
        // Default source used when no caller queued a type before this fetch.
        int type = GetAvailableServiceFromType.FROM_TYPE_DEFAULT.getValue();
        if (!requestQueue.isEmpty()) {
            try {
                // If another thread drains the queue between isEmpty and poll, poll returns null
                // and unboxing it into int throws NullPointerException. The catch keeps the
                // default type in that case.
                type = requestQueue.poll();
            } catch (NullPointerException e) {
                Logger.i(TAG, "requestQueue is empty.");
            }
        }

        return SupportInterface.getInstance().getAvailableServiceCacheDataFromNet(type);
    }

    @Override
    public boolean updateCache(AvailableServicesCacheData data) {
        // The provider backup, the event dispatch, the success flag and the ArrivalServicesCache
        // reset happen only when the base cache accepts the data. The AIDL notification with false
        // is sent on both paths.
        if (super.updateCache(data)) {
            // Writes the lists to the provider table that onCreateCacheData reads back when no v1
            // data is available.
            insertToDB(data);
            SupportInterface.getInstance().notifyAvailableChangeByAidl(80022, false);
            Dispatcher.instance().send(13, null);
            SupportSpManager.getInstance().setAvailableServiceUpdateSuccess();
            ArrivalServicesCache.getInstance().clear();
            return true;
        }
        SupportInterface.getInstance().notifyAvailableChangeByAidl(80022, false);
        return false;
    }

    @Override
    protected AvailableServicesCacheData onCreateCacheData() {
        // Uses the base class's stored copy when it carries a v1 part. In that case the provider
        // is never queried.
        AvailableServicesCacheData data = super.onCreateCacheData();
        if (data != null && data.getDataV1() != null) {
            Logger.d(TAG, "onCreateCacheData v1, used sp data: " + data.getDataV1().toString());
            return data;
        }

        // Without v1 data the cache is rebuilt from the provider table written by insertToDB. A
        // missing context, resolver or cursor returns null.
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            Logger.e(TAG, "onCreateCacheData v2, Context is null.");
            return null;
        }

        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            Logger.e(TAG, "onCreateCacheData v2, ContentResolver is null.");
            return null;
        }

        Logger.i(TAG, "onCreateCacheData v2, start.");
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(ProductTableData.AVAILABLE_URI, new String[]{"service"},
                    null, null, null);
            if (cursor == null) {
                return null;
            }

            // The container is created only once a cursor exists. insertToDB writes up to four
            // rows, one per list type, and each row's service string is fed to restore in cursor
            // order without its type column.
            data = new AvailableServicesCacheData(null, null, null, null);
            int serviceIndex = cursor.getColumnIndex("service");
            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop does not run and
            // an empty container is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                data.getDataV2().restore(cursor.getString(serviceIndex));
                cursor.moveToNext();
            }
            Logger.d(TAG, "onCreateCacheData v2, AvailableServicesCacheDataV2:" + data.getDataV2().toString());
        } catch (Exception e) {
            Logger.d(TAG, "onCreateCacheData v2 exception:" + e.getMessage());
            Logger.e(TAG, "onCreateCacheData v2 exception");
        } finally {
            // Runs whether the rows were read or an exception was caught.
            CloseUtils.close(cursor);
        }

        return data;
    }

    /**
     * Publishes the four list sizes to the AvailableInfo configurable. A null argument records all
     * four counts as 0, which is how the delete task resets them.
     */
    private static void configAvailableInfo(AvailableServicesCacheData data) {
        int activatedCouponsCount = 0;
        int activatedOrdersCount = 0;
        int availableCouponsCount = 0;
        int availableOrdersCount = 0;
        if (data != null) {
            activatedCouponsCount = data.getActivatedCoupons().size();
            activatedOrdersCount = data.getActivatedOrders().size();
            availableCouponsCount = data.getAvailableCoupons().size();
            availableOrdersCount = data.getAvailableOrders().size();
        }

        // Copies into effectively final locals so the anonymous SaveAction can capture them.
        int activatedCouponsCountF = activatedCouponsCount;
        int activatedOrdersCountF = activatedOrdersCount;
        int availableCouponsCountF = availableCouponsCount;
        int availableOrdersCountF = availableOrdersCount;

        Hive.INST.route(ConfigurableService.class).saveConfigurable(AvailableInfo.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                // The cast throws ClassCastException if the service hands over anything other than
                // an AvailableInfo.
                AvailableInfo configurables = (AvailableInfo) configurable;
                configurables.setActivatedCouponsCount(activatedCouponsCountF);
                configurables.setActivatedOrdersCount(activatedOrdersCountF);
                configurables.setAvailableCouponsCount(availableCouponsCountF);
                configurables.setAvailableOrdersCount(availableOrdersCountF);
            }
        });
    }


    /**
     * Each list whose JSON is non-empty becomes one row tagged with its Type code, the last
     * language and the cache update time, and all rows go out in one "replace" call. Exceptions
     * are caught and logged here, so a failed backup does not change the result of updateCache.
     */
    private void insertToDB(AvailableServicesCacheData data) {
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "insertToDB, Context is null.");
                return;
            }

            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                Logger.e(TAG, "insertToDB, contentResolver is null.");
                return;
            }

            if (data == null) {
                Logger.e(TAG, "insertToDB, AvailableServicesCacheData is null.");
                return;
            }
            Logger.i(TAG, "insertToDB ActivatedCoupons size:" + ArrayUtils.size(data.getActivatedCoupons()) + ","
                    + "AvailableCoupons size:" + ArrayUtils.size(data.getAvailableCoupons()) + ","
                    + "ActivatedOrders size:" + ArrayUtils.size(data.getActivatedOrders()) + ","
                    + "AvailableOrders size:" + ArrayUtils.size(data.getAvailableOrders()));

            String activatedCouponsStr = data.getActivatedCouponsJson();
            String activatedOrdersStr = data.getActivatedOrdersJson();
            String availableCouponsStr = data.getAvailableCouponsJson();
            String availableOrdersStr = data.getAvailableOrdersJson();

            // 开始备份
            List<ContentValues> cvs = new ArrayList<>(4);

            // Lists whose JSON counts as empty get no row. For example, data holding only
            // available coupons sends a single row rather than four.
            if (!StringUtils.isEmpty(activatedCouponsStr, true)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", Type.ACTIVATED_COUPONS);
                contentValues.put("service", activatedCouponsStr);
                contentValues.put("lang", getLastLang());
                contentValues.put("update_time", getUpdateTime());
                cvs.add(contentValues);
            }

            if (!StringUtils.isEmpty(activatedOrdersStr, true)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", Type.ACTIVATED_ORDERS);
                contentValues.put("service", activatedOrdersStr);
                contentValues.put("lang", getLastLang());
                contentValues.put("update_time", getUpdateTime());
                cvs.add(contentValues);
            }

            if (!StringUtils.isEmpty(availableCouponsStr, true)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", Type.AVAILABLE_COUPONS);
                contentValues.put("service", availableCouponsStr);
                contentValues.put("lang", getLastLang());
                contentValues.put("update_time", getUpdateTime());
                cvs.add(contentValues);
            }

            if (!StringUtils.isEmpty(availableOrdersStr, true)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", Type.AVAILABLE_ORDERS);
                contentValues.put("service", availableOrdersStr);
                contentValues.put("lang", getLastLang());
                contentValues.put("update_time", getUpdateTime());
                cvs.add(contentValues);
            }

            // The provider's call handler reads the target URI and rows from the bundle keys "Uri"
            // and "ContentValues". The call is made even when the array is empty.
            Bundle bundle = new Bundle();
            bundle.putParcelable("Uri", ProductTableData.AVAILABLE_URI);
            bundle.putParcelableArray("ContentValues", cvs.toArray(new ContentValues[cvs.size()]));
            resolver.call(ProductTableData.AVAILABLE_URI, "replace", null, bundle);
            // Counts are republished only after the provider call returns without throwing.
            configAvailableInfo(data);
        } catch (Exception e) {
            Logger.e(TAG, "insertToDB Exception");
            Logger.d(TAG, "insertToDB Exception :" + e.getMessage());
        }
    }

    /**
     * 清除缓存
     */
    @Override
    public void clear() {
        // The base class clears the in-memory state first, then the provider wipe is scheduled, so
        // the table can still hold rows briefly after clear returns.
        super.clear();
        deleteDataBase();
    }

    /**
     * 设置缓存为过期状态
     */
    @Override
    public void invalidate() {
        // Invalidating also wipes the provider table, so onCreateCacheData cannot later rebuild
        // the stale lists from it.
        super.invalidate();
        deleteDataBase();
    }

    /**
     * 重置自助开通缓存信息
     *
     * @param coverage coverage
     */
    public Promise<Void> resetAutoExecuteCacheItems(final String coverage) {
        // Runs on GlobalExecutor while holding updatingLock, the lock the delete operations also
        // take, so these list edits do not interleave with each other.
        return Promise.supplyAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                synchronized (updatingLock) {
                    resetAutoExecuteCacheItemImpl(coverage);
                    return null;
                }
            }
        }, GlobalExecutor.getInstance());
    }

    /**
     * Each of the four reset helpers runs, because their results are stored in separate booleans
     * before being combined.
     */
    private void resetAutoExecuteCacheItemImpl(String coverage) {
        AvailableServicesCacheData data = getCacheDataWithoutCheck();
        if (data == null) {
            return;
        }

        boolean hasDeletedOrder = resetActivateOrder(coverage, data);
        boolean hasDeletedCoupon = resetActivateCoupons(coverage, data);
        boolean hasDeletedAvailableOrders = resetAvailableOrders(coverage, data);
        boolean hasDeletedAvailableCoupons = resetAvailableCoupons(coverage, data);

        // Only a real change clears the version cache and pushes the cache content back through
        // updateCache. On success, updateCache rewrites the provider rows and notifies listeners.
        if (hasDeletedOrder || hasDeletedCoupon || hasDeletedAvailableOrders || hasDeletedAvailableCoupons) {
            Logger.i(TAG, "try resetAutoExecuteCache, cache changed");
            HVerCache.clearAvailableServices();
            updateCache(getInstance().getCacheDataWithoutCheck());
        }
    }

    /**
     * Coupons are edited in place, not removed. A covering coupon gets switch flag 2 unless it has
     * no arrival status, is an experience coupon, or its flag is 1. Flags 0 and 2 both end as 2
     * and report a change, while flag 1 is kept.
     */
    private boolean resetAvailableCoupons(String coverage, AvailableServicesCacheData data) {
        List<CouponInfo> resetCoupons = data.getAvailableCoupons();
        boolean hasChanged = false;
        if (!ArrayUtils.isEmpty(resetCoupons)) {
            for (CouponInfo coupon : resetCoupons) {
                if (coupon == null) {
                    continue;
                }

                if (coupon.isContainsCoverage(coverage)) {
                    ArrivalExecuteStatus mArrivalExecuteStatus = coupon.getArrivalExecute();
                    if (mArrivalExecuteStatus == null) {
                        continue;
                    }

                    if (coupon.isExperienceCoupon() // 体验券不需要重置
                            || mArrivalExecuteStatus.getSwitchFlag() == 1) {
                        continue;
                    }

                    mArrivalExecuteStatus.setSwitchFlag(2);
                    hasChanged = true;
                }
            }
        }
        return hasChanged;
    }

    /**
     * Available orders use the opposite test: only a flag of 1 is switched to 2, and only for
     * account or device orders. Orders without trade info or arrival status are skipped.
     */
    private boolean resetAvailableOrders(String coverage, AvailableServicesCacheData data) {
        List<AvailableOrder> resetOrders = data.getAvailableOrders();
        boolean hasChanged = false;
        if (!ArrayUtils.isEmpty(resetOrders)) {
            for (AvailableOrder order : resetOrders) {
                if (order == null || order.getOrderTrade() == null) {
                    continue;
                }

                if (order.isContainsCoverage(coverage)) {
                    ArrivalExecuteStatus mArrivalExecuteStatus = order.getArrivalExecuteStatus();
                    if (mArrivalExecuteStatus == null
                            || mArrivalExecuteStatus.getSwitchFlag() != 1) {
                        continue;
                    }

                    if (order.getOrderTrade().isHwAccountOrder() || order.getOrderTrade().isDeviceOrder()) {
                        mArrivalExecuteStatus.setSwitchFlag(2);
                        hasChanged = true;
                    }
                }
            }
        }
        return hasChanged;
    }

    /**
     * Activated coupons that cover the coverage are removed outright. Removing through the
     * iterator avoids ConcurrentModificationException while looping.
     */
    private boolean resetActivateCoupons(String coverage, AvailableServicesCacheData data) {
        List<ActivatedCoupon> coupons = data.getActivatedCoupons();
        boolean hasChanged = false;
        if (!ArrayUtils.isEmpty(coupons)) {
            Iterator<ActivatedCoupon> iterator = coupons.iterator();
            while (iterator.hasNext()) {
                ActivatedCoupon coupon = iterator.next();
                if (coupon == null) {
                    continue;
                }

                if (coupon.isContainsCoverage(coverage)) {
                    iterator.remove();
                    hasChanged = true;
                }
            }
        }
        return hasChanged;
    }

    /**
     * Same removal rule as resetActivateCoupons, applied to activated orders.
     */
    private boolean resetActivateOrder(String coverage, AvailableServicesCacheData data) {
        List<ActivatedOrder> orders = data.getActivatedOrders();
        boolean hasChanged = false;
        if (!ArrayUtils.isEmpty(orders)) {
            Iterator<ActivatedOrder> iterator = orders.iterator();
            while (iterator.hasNext()) {
                ActivatedOrder order = iterator.next();
                if (order == null) {
                    continue;
                }

                if (order.isContainsCoverage(coverage)) {
                    iterator.remove();
                    hasChanged = true;
                }
            }
        }
        return hasChanged;
    }

    /**
     * 删除与当前账号或当前设备不相关的缓存信息
     *
     * @param accountId accountId
     */
    public Promise<Void> deleteExcludeAccountId(final String accountId) {
        // The returned promise completes only after the edit and any resulting updateCache call
        // have finished on the executor thread.
        return Promise.supplyAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                synchronized (updatingLock) {
                    deleteExcludeAccountIdImpl(accountId);
                    return null;
                }
            }
        }, GlobalExecutor.getInstance());
    }

    /**
     * An empty account id leaves the cache untouched. Activated entries are filtered by device,
     * while available entries are filtered by account, and only for account-type orders and
     * coupons.
     */
    private void deleteExcludeAccountIdImpl(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        AvailableServicesCacheData data = getCacheDataWithoutCheck();
        if (data == null) {
            return;
        }

        boolean hasDeletedOrder = false;
        List<ActivatedOrder> orders = data.getActivatedOrders();
        if (!ArrayUtils.isEmpty(orders)) {
            Iterator<ActivatedOrder> orderIterator = orders.iterator();
            while (orderIterator.hasNext()) {
                ActivatedOrder order = orderIterator.next();
                if (order == null) {
                    continue;
                }

                // Activated orders are kept or dropped by device alone; accountId is not consulted
                // here.
                if (!order.isOrderSetToCurrentDevice()) {
                    orderIterator.remove();
                    hasDeletedOrder = true;
                }
            }
        }

        List<AvailableOrder> availableOrders = data.getAvailableOrders();
        if (!ArrayUtils.isEmpty(availableOrders)) {
            Iterator<AvailableOrder> availableOrderIterator = availableOrders.iterator();
            while (availableOrderIterator.hasNext()) {
                AvailableOrder order = availableOrderIterator.next();
                if (order == null) {
                    continue;
                }

                // Without trade info an order cannot be classified as an account order, so it is
                // kept.
                if (order.getOrderTrade() == null) {
                    continue;
                }

                // Device orders and this account's orders survive. An account order whose account
                // id differs from accountId is removed.
                if (order.getOrderTrade().isHwAccountOrder() && !order.isAccountIdMatch(accountId)) {
                    Logger.i(TAG, "delete other account order");
                    availableOrderIterator.remove();
                    hasDeletedOrder = true;
                }
            }
        }

        boolean hasDeletedCoupon = false;
        List<ActivatedCoupon> coupons = data.getActivatedCoupons();
        if (!ArrayUtils.isEmpty(coupons)) {
            Iterator<ActivatedCoupon> couponIterator = coupons.iterator();
            while (couponIterator.hasNext()) {
                ActivatedCoupon coupon = couponIterator.next();
                if (coupon == null) {
                    continue;
                }

                // Activated coupons are filtered by device alone, like activated orders above.
                if (!coupon.isCurrentDevice()) {
                    couponIterator.remove();
                    hasDeletedCoupon = true;
                }
            }
        }

        boolean hasDeletedAvailableCoupons = false;
        List<CouponInfo> availableCoupons = data.getAvailableCoupons();
        if (!ArrayUtils.isEmpty(availableCoupons)) {
            Iterator<CouponInfo> couponIterator = availableCoupons.iterator();
            while (couponIterator.hasNext()) {
                CouponInfo coupon = couponIterator.next();
                if (coupon == null) {
                    continue;
                }

                // This condition removes account coupons whose account does not match accountId,
                // like the order branch above.
                if (coupon.isHwAccountCoupon() && !coupon.isAccountIdMatch(accountId)) {
                    Logger.i(TAG, "delete other account coupon");
                    couponIterator.remove();
                    hasDeletedAvailableCoupons = true;
                }
            }
        }

        // hasDeletedOrder covers both order passes, so a removal in any of the four passes
        // triggers the refresh.
        if (hasDeletedOrder || hasDeletedCoupon || hasDeletedAvailableCoupons) {
            Logger.i(TAG, "try deleteExcludeAccountId, cache changed");
            HVerCache.clearAvailableServices();
            updateCache(getInstance().getCacheDataWithoutCheck());
        }
    }

    /**
     * 根据id来删除缓存信息
     *
     * @param couponId  couponId
     * @param orderId   orderId
     * @param accountId accountId
     */
    public Promise<Void> deleteById(final String couponId, final String orderId, final String accountId) {
        // The three ids are captured by the callable and handled later on GlobalExecutor under
        // updatingLock.
        return Promise.supplyAsync(getDeleteByIdCallable(couponId, orderId, accountId),
                GlobalExecutor.getInstance());
    }

    private Callable<Void> getDeleteByIdCallable(final String couponId, final String orderId, final String accountId) {
        return new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                synchronized (updatingLock) {
                    // deleteByIdImpl takes orderId, accountId and couponId in that order, which
                    // differs from the public signature.
                    deleteByIdImpl(orderId, accountId, couponId);
                    return null;
                }
            }
        };
    }

    /**
     * Returns at once only when all three ids are empty. Each list applies its own match order, so
     * one order id can, for example, remove activated orders, available orders and activated
     * coupons tied to that order.
     */
    private void deleteByIdImpl(String orderId, String accountId, String couponId) {
        if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(accountId) && TextUtils.isEmpty(couponId)) {
            return;
        }

        AvailableServicesCacheData data = getCacheDataWithoutCheck();
        if (data == null) {
            return;
        }

        // All four passes run, since each result is stored before the OR below.
        boolean hasDeletedActivatedOrder = deleteActivateOrders(orderId, accountId, data);
        boolean hasDeletedAvailableOrder = deleteAvailableOrders(orderId, accountId, data);
        boolean hasDeletedActivatedCoupon = deleteActivatedCoupons(orderId, couponId, accountId, data);
        boolean hasDeletedAvailableCoupon = deleteAvailableCoupons(couponId, accountId, data);

        if (hasDeletedActivatedOrder || hasDeletedAvailableOrder
                || hasDeletedActivatedCoupon || hasDeletedAvailableCoupon) {
            Logger.i(TAG, "try deleteById, cache changed");
            HVerCache.clearAvailableServices();
            updateCache(getInstance().getCacheDataWithoutCheck());
        }
    }

    /**
     * delete all cache data
     */
    public void deleteAll() {
        // Runs on the caller's thread rather than GlobalExecutor. It empties all four lists and
        // pushes the result through updateCache even when they were already empty.
        AvailableServicesCacheData data = getCacheDataWithoutCheck();
        if (data == null) {
            return;
        }

        // This first clear is unconditional, so the activated-order list must be non-null. The
        // other lists are cleared only when non-empty.
        data.getActivatedOrders().clear();
        if (!ArrayUtils.isEmpty(data.getActivatedOrders())) {
            data.getActivatedOrders().clear();
        }
        if (!ArrayUtils.isEmpty(data.getAvailableOrders())) {
            data.getAvailableOrders().clear();
        }
        if (!ArrayUtils.isEmpty(data.getActivatedCoupons())) {
            data.getActivatedCoupons().clear();
        }
        if (!ArrayUtils.isEmpty(data.getAvailableCoupons())) {
            data.getAvailableCoupons().clear();
        }

        // Clears the version cache before handing the emptied content to updateCache, the same
        // order the async edits use.
        HVerCache.clearAvailableServices();
        updateCache(getInstance().getCacheDataWithoutCheck());
    }

    /**
     * A coupon is removed when its id matches couponId, or otherwise when its account id matches
     * accountId; there is no device check.
     */
    private boolean deleteAvailableCoupons(String couponId, String accountId, AvailableServicesCacheData data) {
        List<CouponInfo> availableCoupons = data.getAvailableCoupons();
        boolean hasDeltetedAvailableCoupons = false;
        if (!ArrayUtils.isEmpty(availableCoupons)) {
            Iterator<CouponInfo> couponIterator = availableCoupons.iterator();
            while (couponIterator.hasNext()) {
                CouponInfo coupon = couponIterator.next();
                if (coupon == null) {
                    continue;
                }

                if (coupon.isIdMatch(couponId)) {
                    couponIterator.remove();
                    hasDeltetedAvailableCoupons = true;
                } else if (coupon.isAccountIdMatch(accountId)) {
                    couponIterator.remove();
                    hasDeltetedAvailableCoupons = true;
                }
            }
        }
        return hasDeltetedAvailableCoupons;
    }

    /**
     * Checks are tried in order: coupon id, then order id, then account id. An account match alone
     * removes the coupon only when it is not on the current device.
     */
    private boolean deleteActivatedCoupons(String orderId, String couponId, String accountId,
                                           AvailableServicesCacheData data) {
        List<ActivatedCoupon> coupons = data.getActivatedCoupons();
        boolean hasDeletedActivatedCoupon = false;
        if (!ArrayUtils.isEmpty(coupons)) {
            Iterator<ActivatedCoupon> couponIterator = coupons.iterator();
            while (couponIterator.hasNext()) {
                ActivatedCoupon coupon = couponIterator.next();
                if (coupon == null) {
                    continue;
                }

                if (coupon.isCouponIdMatch(couponId)) {
                    couponIterator.remove();
                    hasDeletedActivatedCoupon = true;
                } else if (coupon.isOrderIdMatch(orderId)) {
                    couponIterator.remove();
                    hasDeletedActivatedCoupon = true;
                } else if (coupon.isAccountIdMatch(accountId) && !coupon.isCurrentDevice()) {
                    couponIterator.remove();
                    hasDeletedActivatedCoupon = true;
                }
            }
        }
        return hasDeletedActivatedCoupon;
    }

    /**
     * Removed on an order-id match or else on an account-id match, with no device or order-type
     * check.
     */
    private boolean deleteAvailableOrders(String orderId, String accountId, AvailableServicesCacheData data) {
        List<AvailableOrder> availableOrders = data.getAvailableOrders();
        boolean hasDeletedAvailableOrder = false;
        if (!ArrayUtils.isEmpty(availableOrders)) {
            Iterator<AvailableOrder> availableOrderIterator = availableOrders.iterator();
            while (availableOrderIterator.hasNext()) {
                AvailableOrder order = availableOrderIterator.next();
                if (order == null) {
                    continue;
                }

                if (order.isOrderIdMatch(orderId)) {
                    availableOrderIterator.remove();
                    hasDeletedAvailableOrder = true;
                } else if (order.isAccountIdMatch(accountId)) {
                    availableOrderIterator.remove();
                    hasDeletedAvailableOrder = true;
                }
            }
        }
        return hasDeletedAvailableOrder;
    }

    /**
     * An order-id match is removed regardless of device. An account-id match is removed only when
     * the order is not set to the current device.
     */
    private boolean deleteActivateOrders(String orderId, String accountId, AvailableServicesCacheData data) {
        List<ActivatedOrder> orders = data.getActivatedOrders();
        boolean hasDeletedOrder = false;
        if (!ArrayUtils.isEmpty(orders)) {
            Iterator<ActivatedOrder> orderIterator = orders.iterator();
            while (orderIterator.hasNext()) {
                ActivatedOrder order = orderIterator.next();
                if (order == null) {
                    continue;
                }

                if (order.isOrderIdMatch(orderId)) {
                    orderIterator.remove();
                    hasDeletedOrder = true;
                } else if (order.isAccountIdMatch(accountId) && !order.isOrderSetToCurrentDevice()) {
                    orderIterator.remove();
                    hasDeletedOrder = true;
                }
            }
        }
        return hasDeletedOrder;
    }

    private void deleteDataBase() {
        // The delete runs on GlobalExecutor, so clear and invalidate return before the table is
        // emptied.
        GlobalExecutor.getInstance().submit(getDeleteDatabaseRunnable());
    }

    /**
     * Static, so the task keeps no reference to the cache instance. It deletes every row (no
     * selection), zeroes the published counts, clears the version cache and notifies AIDL
     * listeners with true, where updateCache sends false.
     */
    private static Runnable getDeleteDatabaseRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = ContextUtils.getApplicationContext();
                    if (context == null) {
                        Logger.w(TAG, "clear or invalidate cache, deleteDataBase fail, context is null.");
                        return;
                    }

                    ContentResolver contentResolver = context.getContentResolver();
                    if (contentResolver == null) {
                        Logger.w(TAG, "clear or invalidate cache, deleteDataBase fail, contentResolver is null.");
                        return;
                    }

                    Logger.i(TAG, "clear or invalidate cache, deleteDataBase");
                    contentResolver.delete(ProductTableData.AVAILABLE_URI, null, null);

                    configAvailableInfo(null);
                    HVerCache.clearAvailableServices();
                    SupportInterface.getInstance().notifyAvailableChangeByAidl(80022, true);
                } catch (Exception e) {
                    // Only logged. Once a step throws, the steps after it are skipped.
                    Logger.e(TAG, "clear or invalidate cache , Exception");
                }
            }
        };
    }

    @Override
    protected AvailableServicesCacheData newCacheData() {
        // Built from the same four null arguments that onCreateCacheData uses before restoring
        // rows.
        return new AvailableServicesCacheData(null, null, null, null);
    }

    @Override
    public String getLastLang() {
        return super.getLastLang();
    }

    @Override
    public AvailableServicesCacheData fromObject(Object data) {
        // Null and objects of any other type give null, so callers get either a typed value or
        // nothing.
        if (data == null || !(data instanceof AvailableServicesCacheData)) {
            return null;
        }
        return ClassCastUtils.cast(data, AvailableServicesCacheData.class);
    }

    /**
     * Codes written to the provider's type column by insertToDB, one per list.
     */
    interface Type {
        int ACTIVATED_COUPONS = 1;
        int ACTIVATED_ORDERS = 2;
        int AVAILABLE_COUPONS = 3;
        int AVAILABLE_ORDERS = 4;
    }

    /**
     * 通过orderId查询可用列表中是否存在该重定向的订单，且是华为账号订单
     *
     * @param orderId 待判断的订单id
     * @return true：华为账号订单  false：非华为账号订单
     */
    public boolean isAccountOrder(final String orderId) {
        // Stops at the first order whose id matches and whose trade is an account order. Matching
        // orders without trade info are ignored, so the result is true exactly when some matching
        // order with a trade is an account order.
        boolean hwAccountOrder = false;
        AvailableServicesCacheData data = getCacheDataWithoutCheck();
        if (data == null) {
            Logger.d(TAG, "available service cache is null");
            return false;
        }

        for (AvailableOrder order : data.getAvailableOrders()) {
            boolean orderMatch = order.isOrderIdMatch(orderId);
            Logger.d(TAG, "orderMatch: " + orderMatch);
            OrderTrade orderTrade = order.getOrderTrade();
            Logger.d(TAG, "orderTrade is null: " + (orderTrade == null));
            if (orderMatch && orderTrade != null) {
                hwAccountOrder = orderTrade.isHwAccountOrder();
                Logger.d(TAG, "orderTrade is hwAccountOrder: " + hwAccountOrder);
                if (hwAccountOrder) {
                    break;
                }
            }
        }
        return hwAccountOrder;
    }

    @NonNull
    @Override
    public String getItemName() {
        // Name reported to the data-update framework; it is the same string passed to the base
        // constructor.
        return "available_services";
    }

    @Override
    public long getValidUntil() {
        // Valid for the 24 hours given to the base cache, counted from the last update.
        return getUpdateTime() + 86400000L;
    }

    @Override
    public void tryUpdate() {
        // update() refreshes only when the cached data is no longer valid.
        update();
    }

    /**
     * Service hub creator: the hub gets the bean instance of this cache.
     */
    public static class AvailableServicesCacheCreator implements Supplier<AvailableServicesCache> {
        @Override
        public AvailableServicesCache get() {
            return getInstance();
        }
    }

    /**
     * 清理已订购业务缓存
     */
    public static class AvailableServicesCacheCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            // Clears memory and schedules the provider wipe, then reports success without waiting
            // for the wipe to finish.
            getInstance().clear();
            return true;
        }

        @NonNull
        @Override
        public String getName() {
            return "AvailableServicesCacheCleaner";
        }
    }
}

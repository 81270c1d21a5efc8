/*
 * Keeps recommend-product policies in a content-provider table, one row per policy with the policy
 * id, the policy as Gson JSON and the time it was written. Reads scan every row and keep the
 * policies that match a request's channel, mcc and user labels, while writes replace rows by
 * policy id. Freshness combines two timestamps, a config-center date set by updateData and the
 * oldest row's update_time. The cache counts as valid only while the older of the two is within
 * two days. updateData also asks the discount coupon service to refresh after storing a policy.
 */
package com.huawei.skytone.support.data.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.config.ConfigCenter;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.discountcoupon.DiscountCouponService;
import com.huawei.skytone.support.data.cache.core.DBCache;
import com.huawei.skytone.support.data.cache.database.ProductTableData;
import com.huawei.skytone.support.data.model.RecommendProductPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Recommend product cache
 *
 */
@Bean(age = 60)
public class RecommendProductPolicyCache extends
        DBCache<RecommendProductPolicyData, RecommendProductPolicyReq> {
    private static final String TAG = "RecommendProductPolicyCache";

    /**
     * Cache validity period
     */
    private static final int VALID_INTERVAL = 2 * 24 * 60 * 60 * 1000;

    private static final String KEY_CACHE_DATE = "recommend_product_policy_cache_date";

    /**
     * The instance comes from BeanFactory rather than from a constructor call here.
     */
    public static RecommendProductPolicyCache getInstance() {
        return BeanFactory.getBean(RecommendProductPolicyCache.class);
    }

    @Override
    public RecommendProductPolicyData getCacheData(RecommendProductPolicyReq req) {
        if (getContentResolver() == null) {
            Logger.e(TAG, "getCacheData， ContentResolver is null.");
            // Without a resolver an empty data object is returned, and its policyList is null.
            return new RecommendProductPolicyData();
        }
        Logger.d(TAG, "get data by req:" + req);

        List<RecommendProductPolicy> filteredPolicyList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ProductTableData.RECOMMEND_PRODUCT_POLICY_URI,
                new String[]{"policy"},
                null, null, null);
            if (cursor == null) {
                Logger.i(TAG, "getCacheData cursor is null");
                return new RecommendProductPolicyData();
            }

            int policyJsonIndex = cursor.getColumnIndex("policy");
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                String policyJson = cursor.getString(policyJsonIndex);
                RecommendProductPolicy policy = GsonWrapper.parseObject(policyJson, RecommendProductPolicy.class);
                // A null req turns filtering off, so every parseable policy is returned; rows
                // whose JSON does not parse to a policy are skipped either way.
                if (policy != null && (req == null ||
                        policy.isMatchAndFiltered(req.getChannelId(), req.getMcc(), req.getUserLabels()))) {
                    filteredPolicyList.add(policy);
                }
                cursor.moveToNext();
            }

            Logger.i(TAG, "getCacheData end, count:" + filteredPolicyList.size());
        } finally {
            // Runs on every exit, including the early return taken when the cursor is null.
            CloseUtils.close(cursor);
        }

        return RecommendProductPolicyData.of(filteredPolicyList);
    }

    @Override
    public boolean isValid(RecommendProductPolicyReq req) {
        // A missing config value reads as 0, and as the minimum it keeps the cache invalid until
        // updateData has run at least once.
        long updateTime = ConfigCenter.getInstance().getLong(RecommendProductPolicyCache.KEY_CACHE_DATE, 0);
        long earliestUpdateTime = getEarliestUpdateTime();

        // Taking the older timestamp lets one stale row invalidate the whole cache: a config date
        // from 1 day ago and an oldest row from 3 days ago give an age of 3 days, above the 2-day
        // limit.
        long earliest = Math.min(updateTime, earliestUpdateTime);

        return (System.currentTimeMillis() - earliest) <= VALID_INTERVAL;
    }

    /**
     * 获取缓存的更新时间
     *
     * @return 缓存更新时间
     */
    public long getUpdateTime() {
        return ConfigCenter.getInstance().getLong(KEY_CACHE_DATE, 0);
    }

    @Override
    protected RecommendProductPolicyData getData(RecommendProductPolicyReq req) {
        // Reads straight from the table, with the request applied as the filter.
        return getCacheData(req);
    }

    @Override
    protected void updateCache(RecommendProductPolicyReq req, RecommendProductPolicyData value) {
        if (getContentResolver() == null) {
            Logger.e(TAG, "updateCache fail， ContentResolver is null.");
            return;
        }

        if (value == null || ArrayUtils.isEmpty(value.getPolicyList())) {
            Logger.e(TAG, "updateCache fail， RecommendProductPolicyData is null.");
            return;
        }

        // Every row written in one call shares this update_time, so getEarliestUpdateTime sees the
        // batch as written at a single moment.
        long currentTime = System.currentTimeMillis();
        // Replace the stored rows of these policy ids in one delete and one bulk insert
        Set<String> policyIds = new HashSet<>();
        ContentValues[] contentValues = new ContentValues[value.getPolicyList().size()];
        for (int i = 0; i < value.getPolicyList().size(); i++) {
            RecommendProductPolicy policy = value.getPolicyList().get(i);
            policyIds.add(policy.getRecommendId());

            contentValues[i] = new ContentValues();
            contentValues[i].put("policy_id", policy.getRecommendId());
            contentValues[i].put("policy", GsonWrapper.toJSONString(policy));
            contentValues[i].put("update_time", currentTime);
        }

        // Deleting the ids first means a rewritten policy keeps only its newly inserted row;
        // duplicate ids inside value collapse in the set for the delete, but each still gets its
        // own inserted row.
        getContentResolver().delete(ProductTableData.RECOMMEND_PRODUCT_POLICY_URI,
                "policy_id in (" + StringUtils.joinForSql(policyIds) + " )",
                null);
        getContentResolver().bulkInsert(ProductTableData.RECOMMEND_PRODUCT_POLICY_URI, contentValues);
    }

    /**
     * 更新策略缓存
     *
     * @param policy 待更新的策略
     */
    public void updateData(RecommendProductPolicy policy) {
        // Passes a null request and then stamps the config date; calling updateCache directly, as
        // clearDataWithProductId does, leaves this date unchanged.
        updateCache(null, RecommendProductPolicyData.of(Collections.singletonList(policy)));
        ConfigCenter.getInstance().putLong(KEY_CACHE_DATE, System.currentTimeMillis());

        // update coupon info base on new product policy
        Hive.INST.route(DiscountCouponService.class).update();
    }

    /**
     * @return earliest update time of the cached policies
     */
    private long getEarliestUpdateTime() {
        // Falling back to the current time makes this value drop out of isValid's minimum, so the
        // config date alone decides when there is no resolver, no cursor or no row.
        if (getContentResolver() == null) {
            return System.currentTimeMillis();
        }

        // Sorted ascending so that the first row holds the smallest update_time.
        Cursor cursor = getContentResolver().query(ProductTableData.RECOMMEND_PRODUCT_POLICY_URI,
                new String[]{"update_time"},
                null, null, "update_time asc ");
        if (cursor == null) {
            Logger.i(TAG, "getEarliestUpdateTime cursor is null");
            return System.currentTimeMillis();
        }

        try {
            int index = cursor.getColumnIndex("update_time");
            if (!cursor.moveToFirst()) {
                Logger.i(TAG, "getEarliestUpdateTime cursor is empty");
                return System.currentTimeMillis();
            }

            return cursor.getLong(index);
        } finally {
            CloseUtils.close(cursor);
        }
    }

    /**
     * @param policyIds 策略列表
     */
    public void clearDataBesidesPolicyIds(Set<String> policyIds) {
        if (getContentResolver() == null) {
            Logger.e(TAG, "updateCache fail， ContentResolver is null.");
            return;
        }

        // A null set is treated as empty before the not-in clause is built.
        if (policyIds == null) {
            policyIds = new HashSet<>();
        }

        String clause = String.format(Locale.ENGLISH, "%s not in (%s)", "policy_id",
            StringUtils.joinForSql(policyIds));
        // Removes every row whose policy_id is outside the given set and logs how many rows went.
        int count = getContentResolver().delete(ProductTableData.RECOMMEND_PRODUCT_POLICY_URI, clause, null);

        Logger.i(TAG, "clearDataByPolicyIds effects count:" + count);
    }

    /**
     * Clears the corresponding data according to the given productId
     *
     * @param productId product id
     * @return Operation status  If a query update operation is performed or if it is
     * already performed in cache, true will be returned
     */
    public boolean clearDataWithProductId(String productId) {
        Logger.d(TAG, "clear data with productId=" + productId);
        // Reads every policy unfiltered, removes productId from each mcc entry's product list in
        // memory, and rewrites the policies only if something was removed; false means no cached
        // policy listed the product.
        RecommendProductPolicyData cacheData = getCacheData(null);
        if (ArrayUtils.isEmpty(cacheData.getPolicyList())) {
            return false;
        }

        boolean isChanged = false;
        for (RecommendProductPolicy policy : cacheData.getPolicyList()) {
            if (ArrayUtils.isEmpty(policy.getMccProducts())) {
                continue;
            }

            for (RecommendProductPolicy.MccRecommendInfo item : policy.getMccProducts()) {
                if (ArrayUtils.isEmpty(item.getRecommendProducts()) || !item.getRecommendProducts()
                    .contains(productId)) {
                    continue;
                }

                item.getRecommendProducts().remove(productId);
                isChanged = true;
            }
        }

        if (isChanged) {
            Logger.i(TAG, "cache data changed.");
            // Every policy, changed or not, is rewritten with a new update_time, which also moves
            // the earliest time that isValid checks.
            updateCache(null, cacheData);
        }

        return isChanged;
    }

    @Override
    public void clear() {
        if (getContentResolver() == null) {
            Logger.e(TAG, "clear， ContentResolver is null.");
            return;
        }

        // A null selection deletes every row, while the date under KEY_CACHE_DATE is left as it
        // is.
        getContentResolver().delete(ProductTableData.RECOMMEND_PRODUCT_POLICY_URI, null, null);
    }
}

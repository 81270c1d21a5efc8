/*
 * Caches product discount policies as rows in a content provider table, keyed by campaign id, each
 * row holding the policy as JSON and its update time. getCacheData and getData read every row,
 * parse it with GsonWrapper, and keep only valid policies that match the request. updateCache
 * replaces rows by campaign id, and updateData does the same for a single policy while also saving
 * a cache time in ConfigCenter. isValid combines that saved time with the oldest row time, so the
 * cache counts as fresh only while both are within 48 hours.
 */
package com.huawei.skytone.support.data.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.config.ConfigCenter;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.cache.core.DBCache;
import com.huawei.skytone.support.data.cache.database.ProductTableData;
import com.huawei.skytone.support.data.model.ProductDiscountPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 优惠商品的规则缓存类。
 *
 */
@Bean(age = 60)
public class ProductDiscountPolicyCache extends DBCache<ProductDiscountPolicyData, ProductDiscountPolicyReq> {
    /**
     * ConfigCenter key for the last time updateData ran; updateCache on its own never writes it.
     */
    private static final String KEY_CACHE_DATE = "product_discount_policy_cache_date";
    private static final String TAG = "ProductDiscountPolicyCache";

    // 缓存更新时间间隔
    private static final int VALID_INTERVAL = 48 * 60 * 60 * 1000;

    public static ProductDiscountPolicyCache getInstance() {
        return BeanFactory.getBean(ProductDiscountPolicyCache.class);
    }

    @Override
    public ProductDiscountPolicyData getCacheData(ProductDiscountPolicyReq req) {
        ContentResolver resolver = getContentResolver();
        if (resolver == null) {
            Logger.e(TAG, "getCacheData， ContentResolver is null.");
            return new ProductDiscountPolicyData();
        }

        Logger.d(TAG, "get data by req:" + req);
        List<ProductDiscountPolicy> policyList = new ArrayList<>();
        Cursor cursor = null;

        try {
            // All rows are read and then filtered in memory; no selection is passed to the
            // provider.
            cursor = resolver.query(ProductTableData.PRODUCT_DISCOUNT_POLICY_URI,
                    new String[]{"policy"},
                    null, null, null);
            if (cursor == null) {
                Logger.i(TAG, "getCacheData cursor is null");
                return new ProductDiscountPolicyData();
            }

            int policyIndex = cursor.getColumnIndex("policy");
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
            // runs and an empty result is built.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String policyStr = cursor.getString(policyIndex);
                ProductDiscountPolicy policy = GsonWrapper.parseObject(policyStr, ProductDiscountPolicy.class);
                if (policy != null) {
                    // A policy is kept only when it parses, is valid and, if a request is given,
                    // matches that request's channel id, user labels and product id; a null
                    // request keeps every valid policy.
                    if (!policy.isValid()) {
                        Logger.d(TAG, String.format(Locale.ENGLISH, "ProductDiscountPolicy(%s) is invalid.",
                                policy.getCampaignId()));
                    } else if (!(req == null || policy.isMatchAndFiltered(req.getChannelId(), req.getUserLabels(),
                            req.getProductId()))) {
                        Logger.d(TAG, String.format(Locale.ENGLISH, "ProductDiscountPolicy(%s) is not match req.",
                                policy.getCampaignId()));
                    } else {
                        policyList.add(policy);
                    }
                }
                cursor.moveToNext();
            }
            Logger.i(TAG, "getCacheData end, count:" + policyList.size());
        } finally {
            CloseUtils.close(cursor);
        }

        return ProductDiscountPolicyData.create(policyList);
    }

    @Override
    public boolean isValid(ProductDiscountPolicyReq req) {
        long cacheTime = ConfigCenter.getInstance().getLong(KEY_CACHE_DATE, 0L);
        // The older of the two times decides: a saved time of 10 hours ago and an oldest row of 50
        // hours ago give 50 hours, past the 48-hour limit, so the cache is stale; a key that was
        // never saved reads as 0, which makes the cache stale.
        long time = Math.min(cacheTime, getEarliestUpdateTime());
        return System.currentTimeMillis() - time <= VALID_INTERVAL;
    }

    /**
     * 优惠商品规则缓存的更新时间
     *
     * @return 优惠商品规则缓存的更新时间
     */
    public long getUpdateTime() {
        return ConfigCenter.getInstance().getLong(KEY_CACHE_DATE, 0L);
    }

    @Override
    protected ProductDiscountPolicyData getData(ProductDiscountPolicyReq req) {
        // Reads from the local table, exactly as getCacheData does, not from any remote source.
        return getCacheData(req);
    }

    @Override
    protected void updateCache(ProductDiscountPolicyReq req, ProductDiscountPolicyData policyData) {
        ContentResolver resolver = getContentResolver();
        if (resolver == null) {
            Logger.e(TAG, "updateCache fail， ContentResolver is null.");
            return;
        }

        // An empty list is rejected, so the delete below never runs with an empty id list.
        if (policyData == null || ArrayUtils.isEmpty(policyData.getPolicyList())) {
            Logger.e(TAG, "updateCache fail， ProductDiscountPolicyData is null.");
            return;
        }

        // Every row written in one call gets the same update time.
        long time = System.currentTimeMillis();
        // The set removes duplicate campaign ids for the delete clause, while values keeps one row
        // for each list entry.
        Set<String> campaignIds = new HashSet<>();
        ContentValues[] values = new ContentValues[policyData.getPolicyList().size()];
        for (int i = 0; i < policyData.getPolicyList().size(); i++) {
            ProductDiscountPolicy policy = policyData.getPolicyList().get(i);
            campaignIds.add(policy.getCampaignId());

            values[i] = new ContentValues();
            values[i].put("policy_id", policy.getCampaignId());
            values[i].put("policy", GsonWrapper.toJSONString(policy));
            values[i].put("update_time", time);
        }

        // 删除传入的所有策略
        resolver.delete(ProductTableData.PRODUCT_DISCOUNT_POLICY_URI,
                "policy_id" + " in (" + StringUtils.joinForSql(campaignIds) + " )",
                null);

        // 插入策略。注意：此接口不会更新 KEY_CACHE_DATE 的值
        resolver.bulkInsert(ProductTableData.PRODUCT_DISCOUNT_POLICY_URI, values);
    }

    /**
     * 将单个策略更新到缓存，更新后，为该策略数据的缓存时间更新到当前时间。
     *
     * @param policy 策略
     */
    public void updateData(ProductDiscountPolicy policy) {
        // updateCache does not use its request argument, so null is passed.
        updateCache(null, ProductDiscountPolicyData.create(Collections.singletonList(policy)));
        // 更新单个时，增加缓存时间
        ConfigCenter.getInstance().putLong(KEY_CACHE_DATE, System.currentTimeMillis());
    }

    @Override
    public void clear() {
        ContentResolver resolver = getContentResolver();
        if (resolver == null) {
            Logger.e(TAG, "clear， ContentResolver is null.");
            return;
        }

        // A null selection deletes every row; KEY_CACHE_DATE is left as it is.
        resolver.delete(ProductTableData.PRODUCT_DISCOUNT_POLICY_URI, null, null);
    }

    /**
     * 清除非 policyIds 的数据
     *
     * @param policyIds 不用清除的数据
     */
    public void clearDataBesidesPolicyIds(Set<String> policyIds) {
        ContentResolver resolver = getContentResolver();
        if (resolver == null) {
            Logger.e(TAG, "updateCache fail， ContentResolver is null.");
            return;
        }

        if (policyIds == null) {
            policyIds = new HashSet<>();
        }

        // Deletes every row whose policy_id is not in the joined list, keeping only the given
        // policies.
        String where = String.format(Locale.ENGLISH, "%s not in (%s)",
                "policy_id", StringUtils.joinForSql(policyIds));
        int rows = resolver.delete(ProductTableData.PRODUCT_DISCOUNT_POLICY_URI, where, null);
        Logger.i(TAG, "clearDataByPolicyIds effects count:" + rows);
    }

    /**
     * 获取最早的更新时间
     */
    private long getEarliestUpdateTime() {
        ContentResolver resolver = getContentResolver();
        if (resolver == null) {
            // Without a resolver, the current time is returned, so the min in isValid picks the
            // ConfigCenter time.
            return System.currentTimeMillis();
        }

        Cursor cursor = resolver.query(ProductTableData.PRODUCT_DISCOUNT_POLICY_URI,
                new String[]{"update_time"},
                null, null,
                "update_time" + " asc ");
        if (cursor == null) {
            Logger.i(TAG, "getEarliestUpdateTime cursor is null");
            return System.currentTimeMillis();
        }

        try {
            int dateIndex = cursor.getColumnIndex("update_time");
            // When the table is empty, moveToFirst fails and the current time is returned, as
            // with no cursor.
            if (!cursor.moveToFirst()) {
                return System.currentTimeMillis();
            }
            // Rows are sorted by update_time in ascending order, so the first row holds the oldest
            // time.
            return cursor.getLong(dateIndex);
        } finally {
            CloseUtils.close(cursor);
        }
    }
}

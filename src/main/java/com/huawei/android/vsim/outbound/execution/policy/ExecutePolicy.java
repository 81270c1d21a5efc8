package com.huawei.android.vsim.outbound.execution.policy;

import com.huawei.android.vsim.cache.NotificationPolicyCache;
import com.huawei.android.vsim.cache.NotificationPolicyCacheData;
import com.huawei.android.vsim.cache.UserLabelsCache;
import com.huawei.android.vsim.cache.UserLabelsCacheData;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.NotificationPolicy;

import java.util.Locale;

import lombok.Getter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ExecutePolicy implements Storable {
    private static final String TAG = "ExecutePolicy";

    /**
     * Execute policy type.
     */
    public interface ExecutePolicyType {
        int IMMEDIATE = 1;
        int SCHEDULED = 2;
        int PERIODIC = 3;
    }

    /**
     * Check if the policy with the given id matches the user's labels.
     *
     * @param policyId judge policy id.
     * @return true if matched, false otherwise.
     */
    protected boolean checkUserPolicy(String policyId) {
        // Both caches are read without a freshness check. A missing policy cache or label cache
        // means no match.
        NotificationPolicyCacheData policyData = NotificationPolicyCache.getInstance().getCacheDataWithoutCheck();
        if (policyData == null) {
            return false;
        }

        UserLabelsCacheData userInfo = UserLabelsCache.getInstance().getCacheDataWithoutCheck();
        if (userInfo == null) {
            return false;
        }

        // The first policy with the same id whose labels match the user's labels decides. If
        // several policies share that id, any matching one is enough.
        for (NotificationPolicy policy : policyData.getPolicies()) {
            if (policy.getPolicyId().equals(policyId)
                    && ArrayUtils.isMatch(policy.getLabels(), userInfo.getLabels())) {
                return true;
            }
        }

        return false;
    }

    @Getter
    protected int type;

    ExecutePolicy(int type) {
        this.type = type;
    }

    /**
     * check if the current policy is still valid.
     *
     * @return true if the execute policy is valid, otherwise return false.
     */
    public abstract boolean isValid();

    /**
     * judge current policy is executable or not.
     *
     * @return true policy is excecute able, otherwise return false.
     */
    public abstract boolean isExecutable();

    /**
     * get execute time of order.
     *
     * @return execute time.
     */
    public abstract long getExecuteTime();

    /**
     * get start time of order.
     *
     * @return start time.
     */
    public abstract Long getStartTime();

    /**
     * get expire time of order.
     *
     * @return expire time.
     */
    public abstract Long getExpireTime();

    /**
     * mark current policy has executed.
     *
     * @param arg execution argument
     */
    public abstract void onExecuted(Object arg);

    @Override
    public String store() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
        }
        return obj.toString();
    }

    @Override
    public void restore(String stored) {
        if (StringUtils.isEmpty(stored)) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject obj = new JSONObject(stored);
            type = obj.optInt("type", 1);
        } catch (JSONException e) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    /**
     * The common logic is to extract a random time of day within a given time period
     *
     * @param start task execute start time.
     * @param end task execute end time.
     * @return a random time.
     */
    long getRandomTimeWithBound(long start, long end) {
        // The day offset and the time-of-day offset are drawn separately. For example, 3 days 2
        // hours gives day in [0,3) and oneDay in [0, 2h). An interval that is a whole number of
        // days draws oneDay over a full 24 hours instead.
        long interval = end - start;
        int day = (int) (interval / 86400000L);
        day = day <= 0 ? 0 : SafeRandom.nextInt(day);
        int oneDay = (int) (interval % 86400000L);
        oneDay = SafeRandom.nextInt(oneDay <= 0 ? 86400000 : oneDay);
        // When the remainder is zero, day * 86400000 + oneDay can reach past end, by less than one
        // day.
        interval = day * 86400000L + oneDay;
        long res = start + interval;
        LogX.i(TAG, String.format(Locale.ENGLISH, "random with %d and %d, result: %d", day, oneDay, res));
        return res;
    }

    /**
     * set the max execute time.
     *
     * @param time max performed times
     */
    public abstract void setMaxExecuteTime(long time);

    /**
     * get extra execute bundle.
     *
     * @return safebundle.
     */
    public abstract SafeBundle getExecuteExtBundle();

    /**
     * judge probe order has overdued.
     *
     * @return true if current order has overdued, ohterwise return false.
     */
    public abstract boolean isOverdue();

    /**
     * update exec with policy.
     *
     * @param policy new execute policy
     * @return true if execute policy need update, otherwise return false.
     */
    public abstract boolean update(ExecutePolicy policy);

    /**
     * match exec with policy.
     *
     * @param policy overlap execute policy.
     * @return true if policy is match, otherwise return false.
     */
    public abstract boolean match(ExecutePolicy policy);

    /**
     * restore from json string
     * @param toParse json string
     * @return ExecutePolicy instance.
     */
    public static ExecutePolicy restoreFromJson(String toParse) {
        ExecutePolicy result = null;
        try {
            JSONObject jsonObject = new JSONObject(toParse);
            // getInt throws when "type" is missing, so such input gives null. restoreFromJson does
            // not fall back to 1 the way restore does.
            int type = jsonObject.getInt("type");
            // An unknown type yields null and skips restore. Callers must handle a null result.
            result = getExecutePolicyInstance(type);
            if (result != null) {
                // restore re-parses the full string so that each subclass can read its own fields
                // after the base type.
                result.restore(toParse);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "restore executePolicy from json exception");
        }
        return result;
    }

    private static ExecutePolicy getExecutePolicyInstance(int type){
        switch (type){
            case ExecutePolicyType.IMMEDIATE:
                return new ImmediateExecutePolicy();
            case ExecutePolicyType.PERIODIC:
                return new PeriodicExecutePolicy();
            case ExecutePolicyType.SCHEDULED:
                return new ScheduledExecutePolicy();
            default:
                return null;
        }
    }
}

/*
 * Tracks a notification policy that fires a limited number of times per validity window, or
 * repeatedly when loop is set, and schedules each next firing at a point in a range a cycle long.
 * create builds an instance from a NotificationPolicy and prefers its enhanced period, with
 * DateBlock and TimeBlock scheduling, over the plain period. onExecuted raises the count after
 * each successful firing and reschedules. isValid, isAvailable, isExecutable and isOverdue all
 * read the same counters and time fields. store and restore round-trip every field as JSON on top
 * of the base class's own JSON, and update merges a freshly built policy with the same policyId
 * into this stored one.
 */
package com.huawei.android.vsim.outbound.execution.policy;

import com.huawei.android.vsim.cache.NotificationPolicyCache;
import com.huawei.android.vsim.cache.NotificationPolicyCacheData;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.NotiPolicyEnhancePeriod;
import com.huawei.skytone.support.data.model.NotificationPolicy;

import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现周期性通知触发策略
 */

@Data
@EqualsAndHashCode(callSuper = true)
public class PeriodicExecutePolicy extends ExecutePolicy {

    private static final String TAG = "PeriodicExecutePolicy";

    /**
     * 通知策略ID
     */
    private String policyId;

    /**
     * 周期，单位：天
     */
    private int cycle;

    /**
     * 弹框次数，同一周期次数
     */
    private int times;

    /**
     * 是否循环触发
     */
    private boolean loop;

    /**
     * 推荐起始时间
     */
    private long validStartTime;

    /**
     * 推荐截至时间
     */
    private long validEndTime;

    /**
     * 已经弹框的次数
     */
    private int executedTimes;

    /**
     * 最后一次弹框时间
     */
    private long lastExecutedTime;

    /**
     * 及时下次弹框的执行时间,毫秒
     */
    private long nextExecuteTime;

    /**
     * 下次预计执行时间的范围值，用以作为下次预计执行时间的合法性校验,{@link #onExecuted(Object)}
     */
    private long nextExecuteRangeEndTime;

    public PeriodicExecutePolicy() {
        super(3);
        // Zero counters mean the policy has never fired, and a zero nextExecuteRangeEndTime makes
        // the first plain range start at the current time, since max(0, now) is now.
        this.executedTimes = 0;
        this.lastExecutedTime = 0L;
        this.nextExecuteTime = 0L;
        this.nextExecuteRangeEndTime = 0L;
    }

    @Override
    public boolean isValid() {
        // The end boundary is inclusive: when currTime equals validEndTime the policy is already
        // invalid, and a zero validEndTime makes it invalid at any time.
        long currTime = System.currentTimeMillis();

        // 失效条件：当前时间>validEndTime || 上次弹框时间>validEndTime || 取消订阅
        return !(currTime >= validEndTime || lastExecutedTime >= validEndTime || !checkUserPolicy(policyId));
    }

    @Override
    public boolean isExecutable() {
        // Both checks must pass: the count and validity rules from isAvailable, and the cache's
        // time-window hit for this policyId.
        return isAvailable() && NotificationPolicyCache.getInstance().isNotificationTimeHit(policyId);
    }

    /**
     * Non-loop policies stop after times firings; for example, with times=3 and executedTimes=3
     * this returns false even inside the window, while loop policies ignore the count.
     */
    private boolean isAvailable() {
        if (loop) {
            return isValid();
        }
        return executedTimes < times && isValid();
    }

    @Override
    public boolean isOverdue() {

        // A loop policy is overdue only when its scheduled time lay inside the validity window,
        // that time has not yet been reached by a firing, and the window has closed.
        if (loop) {

            // 无效的下次执行时间或者下次执行时间超过有效期，不视为过期
            if (nextExecuteTime <= 0 || nextExecuteTime > validEndTime) {
                return false;
            }

            // 上次执行时间不早于下次执行时间，不视为过期
            if (lastExecutedTime >= nextExecuteTime) {
                return false;
            }

            // 当前时间晚于有效期的结束时间，表示该用户策略已过期
            return System.currentTimeMillis() > validEndTime;
        }

        // A non-loop policy uses the remaining count instead of lastExecutedTime; for example,
        // with times=2, executedTimes=1, nextExecuteTime before validEndTime and the current time
        // past validEndTime, it is overdue.
        return executedTimes < times && (nextExecuteTime > 0 && nextExecuteTime <= validEndTime)
            && System.currentTimeMillis() > validEndTime;
    }

    @Override
    public boolean match(ExecutePolicy executePolicy) {

        // Policies match only by policyId through StringUtils.fieldActualEquals, and other
        // ExecutePolicy subclasses never match.
        if (executePolicy != null && executePolicy instanceof PeriodicExecutePolicy) {
            PeriodicExecutePolicy newPolicy = (PeriodicExecutePolicy) executePolicy;
            return StringUtils.fieldActualEquals(this.policyId, newPolicy.policyId);
        }

        return false;
    }

    @Override
    public boolean update(ExecutePolicy executePolicy) {

        // Returns false for a policy of another type and leaves this one unchanged.
        if (executePolicy == null || !(executePolicy instanceof PeriodicExecutePolicy)) {
            return false;
        }

        PeriodicExecutePolicy newPolicy = (PeriodicExecutePolicy) executePolicy;

        // 若新策略的弹框次数超过了本地策略的弹框次数，表示下次弹框有效
        boolean isNextExecuteTimeValid =
            executedTimes < newPolicy.executedTimes
                || executedTimes == 0 && System.currentTimeMillis() > nextExecuteTime;
        if (isNextExecuteTimeValid) {
            this.executedTimes = newPolicy.executedTimes;
            this.nextExecuteTime = newPolicy.nextExecuteTime;
            this.nextExecuteRangeEndTime = newPolicy.nextExecuteRangeEndTime;
            this.lastExecutedTime = newPolicy.lastExecutedTime;
        }

        // 保留更长的有效期
        this.validEndTime = Math.max(this.validEndTime, newPolicy.validEndTime);
        return true;
    }

    @Override
    public void setMaxExecuteTime(long time) {

    }

    @Override
    public long getExecuteTime() {
        // Zero when scheduling found no room left before validEndTime.
        return nextExecuteTime;
    }

    @Override
    public Long getStartTime() {
        // Policies created from the plain period never set validStartTime, so for them this
        // returns 0.
        return validStartTime;
    }

    @Override
    public Long getExpireTime() {
        return validEndTime;
    }

    @Override
    public void onExecuted(Object result) {
        // Non-Boolean results are ignored, and a false result changes nothing.
        if (!(result instanceof Boolean)) {
            return;
        }
        boolean isSuccess = (boolean) result;
        if (isSuccess) {
            // The count is raised before rescheduling so that isAvailable sees it; for example,
            // after the second success with times=2 no new time is generated, and nextExecuteTime
            // keeps its old value.
            lastExecutedTime = System.currentTimeMillis();
            executedTimes++;
            // The policy is looked up again by id in the cache so that the enhanced period
            // reflects the current configuration, and the previous range end is passed on to the
            // new DateBlock.
            NotificationPolicyCacheData cacheData =
                NotificationPolicyCache.getInstance().getCacheDataWithoutCheck();
            if (cacheData != null) {
                NotificationPolicy curPolicy = cacheData.getPolicyById(policyId);
                if (curPolicy != null) {
                    NotiPolicyEnhancePeriod enhancePeriod = curPolicy.getEnhancePeriod();
                    if (enhancePeriod != null) {
                        DateBlock dateBlock = new DateBlock(enhancePeriod.getValidStartTime(),
                            enhancePeriod.getValidEndTime(), this.nextExecuteRangeEndTime,
                            enhancePeriod.getCycle());
                        long curDate = dateBlock.randomDate();
                        ExecuteTimeGenerator timeGenerator = new ExecuteTimeGenerator();
                        TimeBlock timeBlock = timeGenerator.getFinalTimeBlock(curDate,
                            enhancePeriod, dateBlock.getStartTime(), dateBlock.getEndTime());
                        // An empty or null block makes this overload fall back to the plain cycle
                        // range.
                        this.genNextExecuteTime(timeBlock);
                        return;
                    }
                }
            }
            // Reached when the cache, the policy or its enhanced period is missing; the time is
            // then drawn from the plain cycle range.
            this.genNextExecuteTime();
        }
    }

    @Override
    public SafeBundle getExecuteExtBundle() {
        SafeBundle bundle = new SafeBundle();
        bundle.putLong("validEndTime", this.validEndTime);
        bundle.putLong("predictNotifyTime", this.nextExecuteTime);
        // order is the one-based index of the coming firing: after two firings it is 3.
        bundle.putInt("order", this.executedTimes + 1);
        return bundle;
    }

    @Override
    public String store() {
        try {
            // The base JSON is parsed and extended, so one object holds both the base and subclass
            // keys, and any JSONException, including one from parsing the base string, yields
            // null.
            String baseClassStoreStr = super.store();
            JSONObject jsonObject = new JSONObject(baseClassStoreStr);
            jsonObject.put("policyId", policyId);
            jsonObject.put("cycle", cycle);
            jsonObject.put("times", times);
            jsonObject.put("loop", loop);
            jsonObject.put("validStartTime", validStartTime);
            jsonObject.put("validEndTime", validEndTime);
            jsonObject.put("executedTimes", executedTimes);
            jsonObject.put("lastExecutedTime", lastExecutedTime);
            jsonObject.put("nextExecuteTime", nextExecuteTime);
            jsonObject.put("nextExecuteRangeEndTime", nextExecuteRangeEndTime);

            return jsonObject.toString();
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
            return null;
        }
    }

    @Override
    public void restore(String storeStr) {
        // The base fields are restored before the empty check, so they are handled even when this
        // method returns early.
        super.restore(storeStr);

        if (StringUtils.isEmpty(storeStr)) {
            LogX.e(TAG, "Restore PeriodicExecutePolicy failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(storeStr);
            // Missing keys take the org.json opt defaults (0, false and empty string), so a
            // partial record restores as a never-fired policy with a zero validEndTime, which
            // isValid treats as expired.
            this.policyId = jsonObject.optString("policyId");
            this.cycle = jsonObject.optInt("cycle");
            this.times = jsonObject.optInt("times");
            this.loop = jsonObject.optBoolean("loop");
            this.validStartTime = jsonObject.optLong("validStartTime");
            this.validEndTime = jsonObject.optLong("validEndTime");
            this.executedTimes = jsonObject.optInt("executedTimes");
            this.lastExecutedTime = jsonObject.optLong("lastExecutedTime");
            this.nextExecuteTime = jsonObject.optLong("nextExecuteTime");
            this.nextExecuteRangeEndTime = jsonObject.optLong("nextExecuteRangeEndTime");
        } catch (JSONException e) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    /**
     * create PeriodicExecutePolicy from notification policy
     *
     * @param policy NotificationPolicy
     * @return PeriodicExecutePolicy
     */
    public static PeriodicExecutePolicy create(NotificationPolicy policy) {
        // When both periods are present the enhanced period wins, and a policy with neither yields
        // null.
        if (policy == null || (policy.getPeriod() == null && policy.getEnhancePeriod() == null)) {
            return null;
        }
        PeriodicExecutePolicy periodicExecutePolicy = new PeriodicExecutePolicy();
        periodicExecutePolicy.policyId = policy.getPolicyId();

        // 创建Policy
        if (policy.getEnhancePeriod() != null) {
            NotiPolicyEnhancePeriod enhancePeriod = policy.getEnhancePeriod();
            // On a new object getNextExecuteRangeEndTime is 0 here.
            DateBlock injectDateBlock = new DateBlock(enhancePeriod.getValidStartTime(),
                enhancePeriod.getValidEndTime(),
                periodicExecutePolicy.getNextExecuteRangeEndTime(),enhancePeriod.getCycle());
            long curDate = injectDateBlock.randomDate();
            ExecuteTimeGenerator timeGenerator = new ExecuteTimeGenerator();
            TimeBlock timeBlock = timeGenerator.getFinalTimeBlock(curDate,
                enhancePeriod, injectDateBlock.getStartTime(), injectDateBlock.getEndTime());
            // Here an empty block rejects the whole policy, whereas onExecuted falls back to the
            // plain range.
            if (timeBlock.isEmpty()) {
                LogX.e(TAG, "Generate execute timeBlock is empty: " + timeBlock);
                return null;
            }
            // These fields must be set before genNextExecuteTimeWithBlock, because isAvailable
            // reads times, loop, validEndTime and policyId.
            periodicExecutePolicy.cycle = enhancePeriod.getCycle();
            periodicExecutePolicy.times = enhancePeriod.getTimes();
            periodicExecutePolicy.loop = enhancePeriod.getLoop() == 1;
            periodicExecutePolicy.validStartTime =
                DateUtils.formatDateToTimestamp(enhancePeriod.getValidStartTime());
            periodicExecutePolicy.validEndTime =
                DateUtils.formatDateToTimestamp(enhancePeriod.getValidEndTime());
            periodicExecutePolicy.genNextExecuteTimeWithBlock(timeBlock, injectDateBlock);
        } else {
            // The plain period sets no validStartTime, so it stays 0.
            periodicExecutePolicy.cycle = policy.getPeriod().getCycle();
            periodicExecutePolicy.times = policy.getPeriod().getTimes();
            periodicExecutePolicy.loop = policy.getPeriod().getLoop() == 1;
            periodicExecutePolicy.validEndTime =
                DateUtils.formatDateToTimestamp(policy.getPeriod().getValidEndTime());
            // If isAvailable fails, nextExecuteTime stays 0, but the policy is still returned.
            periodicExecutePolicy.genNextExecuteTime();
        }
        return periodicExecutePolicy;
    }

    /**
     * 根据时间块生成下次执行时间
     */
    private void genNextExecuteTimeWithBlock(@NonNull TimeBlock timeBlock, @NonNull DateBlock dateBlock) {

        // If the policy cannot run, the method returns early and leaves both schedule fields as
        // they were.
        if (!isAvailable()) {
            LogX.i(TAG, "genNextExecuteTime,policy is non executable.");
            return;
        }

        LogX.d(TAG, String.format(Locale.ENGLISH, "try genNextExecuteTime, startTime(%d) vs endTime(%d)",
            timeBlock.getBegin(), timeBlock.getEnd()));

        nextExecuteTime = timeBlock.genExecuteTime();
        // Unlike the plain path, the range end comes from the DateBlock end and is not clamped by
        // cycle or validEndTime.
        nextExecuteRangeEndTime = dateBlock.getEndTime();
    }

    private void genNextExecuteTime() {

        if (!isAvailable()) {
            LogX.i(TAG, "genNextExecuteTime,policy is non executable.");
            return;
        }

        // 计算调整后的Range区间
        long rangeStartTime = Math.max(this.nextExecuteRangeEndTime, System.currentTimeMillis());
        long rangeEndTime = Math.min(this.validEndTime, DateUtils.addDays(rangeStartTime, this.cycle));

        LogX.d(TAG, String.format(Locale.ENGLISH, "try genNextExecuteTime, startTime(%d) vs endTime(%d)",
            rangeStartTime, rangeEndTime));

        if (rangeStartTime >= rangeEndTime) {
            LogX.i(TAG, "genNextExecuteTime, startTime is out of range.");
            nextExecuteTime = 0;
        } else {
            nextExecuteTime = getRandomTimeWithBound(rangeStartTime, rangeEndTime);
        }

        // 用于有效性校验的Range End Time
        nextExecuteRangeEndTime = rangeEndTime;
    }

    private void genNextExecuteTime(TimeBlock innerTimeBlock) {

        // A null or empty block delegates entirely to the plain random range.
        if (innerTimeBlock == null || innerTimeBlock.isEmpty()) {
            this.genNextExecuteTime();
            return;
        }

        if (!isAvailable()) {
            LogX.i(TAG, "genNextExecuteTime,policy is non executable.");
            return;
        }

        // 计算调整后的Range区间
        long rangeStartTime = Math.max(this.nextExecuteRangeEndTime, System.currentTimeMillis());
        long rangeEndTime = Math.min(this.validEndTime, DateUtils.addDays(rangeStartTime, this.cycle));

        LogX.d(TAG, String.format(Locale.ENGLISH, "try genNextExecuteTime, startTime(%d) vs endTime(%d)",
            rangeStartTime, rangeEndTime));

        if (rangeStartTime >= rangeEndTime) {
            LogX.i(TAG, "genNextExecuteTime, startTime is out of range.");
            nextExecuteTime = 0;
        } else {
            // The block only chooses the moment; the cycle range still decides whether any time is
            // scheduled, and its end is what gets stored.
            nextExecuteTime = innerTimeBlock.genExecuteTime();
        }

        // 用于有效性校验的Range End Time
        nextExecuteRangeEndTime = rangeEndTime;
    }

}

/*
 * Tracks one scheduled execution for a policyId and mcc pair. create fills the fields and picks a
 * random nextExecuteTime inside a window of at most cycle days that ends no later than
 * validEndTime. isValid, isExecutable and isOverdue read that state, and onExecuted(true) records
 * the run. update and setMaxExecuteTime merge in newer data, and store/restore round-trip every
 * field through JSON layered on the parent's stored form.
 */
package com.huawei.android.vsim.outbound.execution.policy;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.NotificationPolicy;

import java.util.Locale;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周期性执行策略。
 *
 * 满足以下条件时允许执行：
 *
 * （1）当前时间小于{@link #validEndTime}，且{@link #lastExecutedTime}小于{@link #validEndTime}；
 * （2）当前执行次数为 0，且{@link #lastExecutedTime}为 0；
 * （3）用户策略检查通过；
 *
 * 可执行时，{@link #nextExecuteTime}为当前时间（或上次执行时间，取较大者）到一个周期（天）之后、
 * 且不超过有效期的区间内的一个随机时间点。
 */
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class ScheduledExecutePolicy extends ExecutePolicy {

    private static final String TAG = "ScheduledExecutePolicy";

    /**
     * 存储的策略ID
     */
    @Getter
    private String policyId;

    /**
     * 策略应用的Mcc
     */
    @Getter
    private String mcc;

    /**
     * 执行周期（天）
     */
    @Getter
    private int cycle;

    /**
     * 有效期，毫秒单位
     */
    @Getter
    private long validEndTime;

    /**
     * 已执行次数
     */
    @Getter
    private int executedTimes = 0;

    /**
     * 上次执行时间
     */
    @Getter
    private long lastExecutedTime = 0;

    /**
     * 下次执行时间，毫秒单位，在有效期内随机生成
     */
    @Getter
    private long nextExecuteTime = 0;

    public ScheduledExecutePolicy() {
        super(2);
    }

    /**
     * 检测当前策略是否有效
     *
     * @return boolean
     */
    @Override
    public boolean isValid() {
        // (1) 当前时间 < 策略有效期
        // (2) 上次执行时间 < 策略有效期
        // (3) 用户已授予权限
        long now = System.currentTimeMillis();
        // All three conditions must hold, so a validEndTime of 0 (for example after restoring JSON
        // without that key) makes the policy invalid for any current time.
        return now < validEndTime && lastExecutedTime < validEndTime && checkUserPolicy(policyId);
    }

    /**
     * 可执行：未执行过且当前策略有效。
     *
     * @return boolean
     */
    @Override
    public boolean isExecutable() {
        // (1) 无执行过
        // (2) 当前策略有效
        return executedTimes == 0 && lastExecutedTime == 0 && isValid();
    }

    /**
     * 未执行，并且预生成时间不为0，且当前时间已超过有效期
     *
     * @return boolean
     */
    @Override
    public boolean isOverdue() {
        // A policy whose window was empty has nextExecuteTime 0, so it never counts as overdue;
        // one that got a time but never ran does once now passes validEndTime.
        return executedTimes == 0
            && nextExecuteTime > 0
            && System.currentTimeMillis() > validEndTime;
    }

    @Override
    public boolean match(ExecutePolicy policy) {
        if (null == policy || !(policy instanceof ScheduledExecutePolicy)) {
            return false;
        }
        ScheduledExecutePolicy that = (ScheduledExecutePolicy) policy;
        // Identity is the mcc plus policyId pair; cycle, times and counters play no part in
        // matching.
        return StringUtils.fieldActualEquals(this.mcc, that.mcc)
            && StringUtils.fieldActualEquals(this.policyId, that.policyId);
    }

    @Override
    public boolean update(ExecutePolicy policy) {
        if (null == policy || !(policy instanceof ScheduledExecutePolicy)) {
            return false;
        }
        ScheduledExecutePolicy that = (ScheduledExecutePolicy) policy;
        // 未执行过且已经过时
        boolean updateOrder = (executedTimes == 0
            && System.currentTimeMillis() > nextExecuteTime);
        // Counters are taken from the other policy only while this one has not run and its planned
        // time has passed. An unscheduled policy (nextExecuteTime 0) always qualifies, because now
        // is greater than 0.
        if (updateOrder) {
            executedTimes = that.executedTimes;
            nextExecuteTime = that.nextExecuteTime;
            lastExecutedTime = that.lastExecutedTime;
        }
        // 取较大的有效期
        validEndTime = Math.max(validEndTime, that.validEndTime);
        // Any ScheduledExecutePolicy is accepted here; this method does not check match first.
        return true;
    }

    @Override
    public long getExecuteTime() {
        return nextExecuteTime;
    }

    @Override
    public void setMaxExecuteTime(long newValue) {
        // The new end time replaces the old one even when it is earlier.
        if (validEndTime != newValue) {
            LogX.i(TAG, "reset validEndTime:" + newValue);
            validEndTime = newValue;
        }
        // 原预生成时间大于最新值，则重新生成时间点
        if (nextExecuteTime > newValue) {
            LogX.i(TAG, "reset next execute time for validEndTime has changed.");
            // genNextExecuteTime returns early when isExecutable is false, so an already-executed
            // or invalid policy keeps its old nextExecuteTime.
            genNextExecuteTime();
        }
    }

    @Override
    public Long getStartTime() {
        // The start is always the moment of the call, so the active interval runs from now up to
        // validEndTime.
        return System.currentTimeMillis();
    }

    @Override
    public Long getExpireTime() {
        return validEndTime;
    }

    /**
     * 基于成功与否,设置{@link #lastExecutedTime}，并刷新{@link #executedTimes}和预计下次执行时间。
     *
     * @param success true/false
     */
    @Override
    public void onExecuted(Object success) {
        // Non-Boolean arguments are ignored, and false leaves every field unchanged.
        if (!(success instanceof Boolean)) {
            return;
        }
        if ((Boolean)success) {
            lastExecutedTime = System.currentTimeMillis();
            // After this increment executedTimes is at least 1, so the following
            // genNextExecuteTime fails its isExecutable check and leaves nextExecuteTime as it
            // was.
            executedTimes++;
            // 成功后，重新生成执行时间
            genNextExecuteTime();
        }
    }

    @Override
    public SafeBundle getExecuteExtBundle() {
        SafeBundle safeBundle = new SafeBundle();
        safeBundle.putLong("validEndTime", validEndTime);
        safeBundle.putLong("predictNotifyTime", nextExecuteTime);
        // order is the 1-based number of the upcoming run: with 0 executions it is 1.
        safeBundle.putInt("order", executedTimes + 1);
        return safeBundle;
    }

    /**
     * 存储当前对象的状态存储为JSON字符串后进行返回
     */
    @Override
    public String store() {
        try {
            // Fields are added on top of the parent's JSON, so both levels share one object and
            // one key space.
            JSONObject json = new JSONObject(super.store());
            json.put("policyId", policyId);
            json.put("mcc", mcc);
            json.put("cycle", cycle);
            json.put("validEndTime", validEndTime);
            json.put("executedTimes", executedTimes);
            json.put("lastExecutedTime", lastExecutedTime);
            json.put("nextExecuteTime", nextExecuteTime);
            return json.toString();
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
        }
        // null is returned only when a put throws JSONException.
        return null;
    }

    @Override
    public void restore(String stored) {
        // The parent restores first, even when the string turns out to be empty below.
        super.restore(stored);
        if (StringUtils.isEmpty(stored)) {
            LogX.e(TAG, "Restore ScheduledExecutePolicy failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject json = new JSONObject(stored);
            // The opt getters fall back to an empty string or 0 for missing keys, so partial JSON
            // still restores with defaults.
            policyId = json.optString("policyId");
            mcc = json.optString("mcc");
            cycle = json.optInt("cycle");
            validEndTime = json.optLong("validEndTime");
            executedTimes = json.optInt("executedTimes");
            lastExecutedTime = json.optLong("lastExecutedTime");
            nextExecuteTime = json.optLong("nextExecuteTime");
        } catch (JSONException e) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    /**
     * 根据通知策略实体构建本策略的新实例
     *
     * @param policy 通知策略
     * @param mcc mcc
     * @param endTime 有效结束时间
     * @return 新实例
     */
    public static ScheduledExecutePolicy create(NotificationPolicy policy, String mcc, long endTime) {
        // Without a period there is no cycle, so no instance is built and null is returned.
        if (null == policy || null == policy.getPeriod()) {
            return null;
        }
        ScheduledExecutePolicy scheduledExecutePolicy = new ScheduledExecutePolicy();
        scheduledExecutePolicy.policyId = policy.getPolicyId();
        scheduledExecutePolicy.cycle = policy.getPeriod().getCycle();
        scheduledExecutePolicy.mcc = mcc;
        scheduledExecutePolicy.validEndTime = endTime;
        // This call must come after the fields are set, because it reads policyId (through
        // isValid), cycle and validEndTime.
        scheduledExecutePolicy.genNextExecuteTime();
        return scheduledExecutePolicy;
    }

    /**
     * 生成预执行时间
     */
    private void genNextExecuteTime() {
        if (!isExecutable()) {
            LogX.i(TAG, "genNextExecuteTime,policy is non executable.");
            return;
        }
        long now = System.currentTimeMillis();
        long start = Math.max(this.lastExecutedTime, now);
        // The window is [max(last, now), min(validEnd, start + cycle days)]. For example, with
        // start on day 0, a cycle of 3 and validEnd on day 10, the end is day 3; if validEnd were
        // day 1, the end would be day 1.
        long end = Math.min(this.validEndTime, DateUtils.addDays(start, cycle));
        LogX.d(TAG, String.format(Locale.ENGLISH, "try genNextExecuteTime, startTime(%d) vs endTime(%d)", start, end));
        // An empty window (a cycle of 0, or validEndTime already reached) stores 0 and does not
        // draw a random time.
        if (start >= end) {
            LogX.i(TAG, "genNextExecuteTime, startTime is out of range.");
            nextExecuteTime = 0;
        } else {
            // 在区间内随机生成
            nextExecuteTime = getRandomTimeWithBound(start, end);
        }
    }
}

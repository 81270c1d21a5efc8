/*
 * Combines the limits of the shaking-fence strategy with its running state. The limits are the
 * detect period, leave limit, longest stay and trigger limit; the state is the leave and trigger
 * counters, the trigger time, an event id and a timer flag. The check methods compare the counters
 * or the stored trigger time against the limits, and the increase methods add one to a counter.
 * setLeaveState clears the leave counter, event id and timer flag while keeping the trigger count
 * and trigger time. Callers must record the trigger time through setInvokeShakingFenceTime before
 * the stay-limit check means anything, since the time starts at 0.
 */
package com.huawei.skytone.model.config.shakingfence;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.framework.utils.DateUtils;

/**
 * 震荡围栏策略配置信息
 * isCountsBeyond(判断震荡围栏退出次数是否超过上限)
 * isOvertimeInShakingFence(判断是否超过震荡围栏驻留时长上限)
 * increaseLeaveFenceCount(增加震荡围栏退出次数)
 * getShakingFenceDetectPeriodInMilliSecs(获取震荡围栏检测周期，毫秒)
 * increaseInvokeFenceCount(增加震荡围栏触发次数)
 */
@Configurable(name = "ShakingFenceConfig")
@Keep
public class ShakingFenceConfig extends AbstractConfigurable {
    /**
     * 日志标识
     */
    private static final String TAG = "ShakingFenceConfig";

    /**
     * 震荡围栏检测周期（分钟）
     */
    private int shakingFenceDetectPeriod = 5;

    /**
     * 震荡围栏允许退出次数
     */
    private int shakingFenceLeaveTimes = 3;

    /**
     * 震荡围栏驻留时长上限（分钟）
     */
    private int shakingFenceLongestDuration = 240;

    /**
     * 震荡围栏触发次数上限
     */
    private int shakingFenceTriggerTimes = 1;

    /**
     * 震荡围栏退出次数
     */
    private int leaveShakingFenceCount = 0;

    /**
     * 震荡围栏触发次数
     */
    private int invokeShakingFenceCount = 0;

    /**
     * 震荡围栏触发时间
     */
    private long invokeShakingFenceTime = 0L;

    /**
     * 震荡围栏event id
     */
    private String eventId = " ";

    /**
     * 震荡围栏策略开启标志
     */
    private boolean timerStart = false;

    /**
     * 设置震荡围栏事件ID
     *
     * @param eventId 震荡围栏事件ID
     */
    public void setEventId(String eventId) {
        // The default is a single space rather than null or empty, and setLeaveState restores that
        // same value.
        this.eventId = eventId;
    }

    /**
     * 设置震荡围栏触发次数
     *
     * @param invokeShakingFenceCount 震荡围栏触发次数
     */
    public void setInvokeShakingFenceCount(int invokeShakingFenceCount) {
        this.invokeShakingFenceCount = invokeShakingFenceCount;
    }

    /**
     * 记录震荡围栏触发时间
     *
     * @param invokeShakingFenceTime 震荡围栏触发时间
     */
    public void setInvokeShakingFenceTime(long invokeShakingFenceTime) {
        // Milliseconds are expected, since the stay and same-day checks compare this value
        // directly with System.currentTimeMillis.
        this.invokeShakingFenceTime = invokeShakingFenceTime;
    }

    /**
     * 设置震荡围栏退出次数
     *
     * @param leaveShakingFenceCount 震荡围栏退出次数
     */
    public void setLeaveShakingFenceCount(int leaveShakingFenceCount) {
        this.leaveShakingFenceCount = leaveShakingFenceCount;
    }

    /**
     * 修改震荡围栏检测周期相关
     *
     * @param shakingFenceDetectPeriod 震荡围栏检测周期
     */
    public void setShakingFenceDetectPeriod(int shakingFenceDetectPeriod) {
        // Taken in minutes and converted by getShakingFenceDetectPeriodInMilliSecs; no bounds are
        // enforced.
        this.shakingFenceDetectPeriod = shakingFenceDetectPeriod;
    }

    /**
     * 修改震荡围栏退出次数上限相关
     *
     * @param shakingFenceLeaveTimes 震荡围栏退出次数上限
     */
    public void setShakingFenceLeaveTimes(int shakingFenceLeaveTimes) {
        this.shakingFenceLeaveTimes = shakingFenceLeaveTimes;
    }

    /**
     * 修改震荡围栏驻留时长上限
     *
     * @param shakingFenceLongestDuration 震荡围栏驻留时长上限
     */
    public void setShakingFenceLongestDuration(int shakingFenceLongestDuration) {
        this.shakingFenceLongestDuration = shakingFenceLongestDuration;
    }

    /**
     * 修改震荡围栏触发次数上限相关
     *
     * @param shakingFenceTriggerTimes 震荡围栏触发次数上限
     */
    public void setShakingFenceTriggerTimes(int shakingFenceTriggerTimes) {
        this.shakingFenceTriggerTimes = shakingFenceTriggerTimes;
    }

    /**
     * 设置震荡围栏策略开启标志
     *
     * @param isTimerStart 震荡围栏策略开启标志
     */
    public void setTimerStart(boolean isTimerStart) {
        this.timerStart = isTimerStart;
    }

    /**
     * 获取震荡围栏检测周期
     *
     * @return 震荡围栏检测周期
     */
    public int getShakingFenceDetectPeriod() {
        return shakingFenceDetectPeriod;
    }

    /**
     * 获取震荡围栏退出次数上限
     *
     * @return 震荡围栏退出次数上限
     */
    public int getShakingFenceLeaveTimes() {
        return shakingFenceLeaveTimes;
    }

    /**
     * 获取震荡围栏驻留时长上限
     *
     * @return 震荡围栏驻留时长上限
     */
    public int getShakingFenceLongestDuration() {
        return shakingFenceLongestDuration;
    }

    /**
     * 获取震荡围栏触发次数上限相关
     *
     * @return 震荡围栏触发次数上限
     */
    public int getShakingFenceTriggerTimes() {
        return shakingFenceTriggerTimes;
    }

    /**
     * 获取震荡围栏退出次数
     *
     * @return 震荡围栏退出次数
     */
    public int getLeaveShakingFenceCount() {
        return leaveShakingFenceCount;
    }

    /**
     * 获取震荡围栏触发次数
     *
     * @return 震荡围栏触发次数
     */
    public int getInvokeShakingFenceCount() {
        return invokeShakingFenceCount;
    }

    /**
     * 获取震荡围栏触发时间
     *
     * @return 震荡围栏触发时间
     */
    public long getInvokeShakingFenceTime() {
        return invokeShakingFenceTime;
    }

    /**
     * 获取event id
     *
     * @return event id
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * 获取震荡围栏策略开启标志
     *
     * @return 震荡围栏策略开启标志
     */
    public boolean isTimerStart() {
        return timerStart;
    }

    /**
     * 判断是否超过震荡围栏退出次数上限
     *
     * @return 是否超过震荡围栏退出次数上限
     */
    public boolean isCountsBeyond() {
        Logger.i(TAG, "isCountsBeyond3, enter. ");
        // Uses greater-or-equal, so with the default limit of 3 the check turns true on the third
        // leave, once increaseLeaveFenceCount has run three times.
        if (leaveShakingFenceCount >= shakingFenceLeaveTimes) {
            Logger.i(TAG, "counts of leaving shake fence beyonds 3, stop detect");
            return true;
        }
        return false;
    }

    /**
     * 判断是否超过震荡围栏驻留时长上限
     *
     * @return 是否超过震荡围栏驻留时长上限
     */
    public boolean isOvertimeInShakingFence() {
        Logger.i(TAG, "isOvertimeInShakingFence, enter. ");
        long currentTime = System.currentTimeMillis();
        // The 60L literal makes the product long, so large minute values do not overflow int; the
        // default 240 gives 14,400,000 ms, four hours.
        long duration = shakingFenceLongestDuration * 60L * 1000L;
        // While the trigger time is still 0, the difference is the whole current epoch time, so
        // the check reports overtime at once.
        if (currentTime - invokeShakingFenceTime >= duration) {
            Logger.i(TAG, "In shake fence overtime");
            return true;
        }
        return false;
    }

    /**
     * 判断whether invoke shake fence today
     *
     * @return whether invoke shake fence today
     */
    public boolean isInvokeShakingFenceToday() {
        Logger.i(TAG, "isInvokeShakingFenceToday, enter. ");
        // A time of 0 or less means no trigger was recorded, and the method returns false before
        // any date comparison.
        if (invokeShakingFenceTime <= 0L) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (DateUtils.isSameDay(now, invokeShakingFenceTime)) {
            Logger.i(TAG, "already enter shaking fence today! ");
            return true;
        }
        return false;
    }

    /**
     * 判断 whether allow invoke shake fence
     *
     * @return whether allow invoke shake fence
     */
    public boolean isAllowShakingFence() {
        Logger.i(TAG, "isAllowShakeFence, enter. ");
        // Strictly less than, so with the default limit of 1 a trigger is allowed only while the
        // count is still 0.
        if (invokeShakingFenceCount < shakingFenceTriggerTimes) {
            Logger.i(TAG, "allow invoke shaking fence. ");
            return true;
        }
        return false;
    }

    /**
     * 增加震荡围栏退出次数
     */
    public void increaseLeaveFenceCount() {
        Logger.i(TAG, "increaseLeaveFenceCount, enter. ");
        // No upper bound; the counter keeps rising past the limit until setLeaveState or
        // setLeaveShakingFenceCount resets it.
        leaveShakingFenceCount++;
    }

    /**
     * 获取震荡围栏检测周期（毫秒）
     *
     * @return 震荡围栏检测周期（毫秒）
     */
    public long getShakingFenceDetectPeriodInMilliSecs() {
        // The default of 5 minutes yields 300,000 ms; the long literals keep the multiplication in
        // long arithmetic.
        return shakingFenceDetectPeriod * 60L * 1000L;
    }

    /**
     * 增加震荡围栏触发次数
     */
    public void increaseInvokeFenceCount() {
        Logger.i(TAG, "increaseInvokeFenceCount, enter. ");
        // Not reset by setLeaveState, so once the trigger limit is reached isAllowShakingFence
        // stays false until setInvokeShakingFenceCount lowers the count.
        invokeShakingFenceCount++;
    }

    /**
     * 重置为离开状态：清零退出次数、事件ID及策略开启标志
     */
    public void setLeaveState() {
        // The trigger count and trigger time are left untouched here, so the same-day and
        // trigger-limit checks still see the earlier trigger after leaving.
        leaveShakingFenceCount = 0;
        eventId = " ";
        timerStart = false;
    }
}

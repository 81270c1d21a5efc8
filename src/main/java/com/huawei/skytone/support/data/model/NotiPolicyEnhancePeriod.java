/*
 * Extends the cycle, times, loop and validEndTime settings of NotiPolicyPeriod with a daily
 * notification window and a validity start time, all kept as strings. store and restore replace
 * the parent's hand-written JSON with GsonWrapper, so the subclass fields are saved as well.
 * restore copies every parsed field into this object, the inherited ones included.
 * isHitNotificationTime checks whether the current time of day falls inside the window.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.DateUtils;

import java.util.Locale;

/**
 * 升级版自定义周期
 */
@Keep
public class NotiPolicyEnhancePeriod extends NotiPolicyPeriod {

    private static final long serialVersionUID = 7747151203605838603L;

    private static final String TAG = "NotiPolicyEnhancePeriod";

    /**
     * 通知开始时间
     */
    @SerializedName("notificationStartTime")
    private String notificationStartTime;

    /**
     * 通知结束时间
     */
    @SerializedName("notificationEndTime")
    private String notificationEndTime;

    /**
     * 生效开始时间
     */
    @SerializedName("validStartTime")
    private String validStartTime;

    /**
     * 设置通知结束时间
     *
     * @param notificationEndTime NotificationEndTime
     */
    public void setNotificationEndTime(String notificationEndTime) {
        this.notificationEndTime = notificationEndTime;
    }

    /**
     * 设置通知开始时间
     *
     * @param notificationStartTime NotificationStartTime
     */
    public void setNotificationStartTime(String notificationStartTime) {
        this.notificationStartTime = notificationStartTime;
    }

    /**
     * 设置生效开始时间
     *
     * @param validStartTime validStartTime
     */
    public void setValidStartTime(String validStartTime) {
        this.validStartTime = validStartTime;
    }

    /**
     * 获取通知开始时间
     *
     * @return string
     */
    public String getNotificationStartTime() {
        return notificationStartTime;
    }

    /**
     * 获取通知结束时间
     *
     * @return string
     */
    public String getNotificationEndTime() {
        return notificationEndTime;
    }

    /**
     * 获取生效开始时间
     *
     * @return string
     */
    public String getValidStartTime() {
        return validStartTime;
    }

    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String jsoStr) {
        // No empty-string check happens here, so whatever GsonWrapper returns decides the outcome.
        // A null result leaves this object unchanged.
        NotiPolicyEnhancePeriod policyEnhancePeriod = GsonWrapper.parseObject(jsoStr, NotiPolicyEnhancePeriod.class);
        if (policyEnhancePeriod == null) {
            return;
        }

        // 赋值给本地对象
        setCycle(policyEnhancePeriod.getCycle());
        // Like cycle above, times and loop are private to NotiPolicyPeriod and can only be set
        // through its setters.
        setTimes(policyEnhancePeriod.getTimes());
        setLoop(policyEnhancePeriod.getLoop());
        setNotificationStartTime(policyEnhancePeriod.getNotificationStartTime());
        setNotificationEndTime(policyEnhancePeriod.getNotificationEndTime());
        setValidStartTime(policyEnhancePeriod.getValidStartTime());
        setValidEndTime(policyEnhancePeriod.getValidEndTime());
    }

    /**
     * 返回当前时间是否属于云侧配置的通知时间段
     *
     * @return 属于通知时间段返回true
     */
    public boolean isHitNotificationTime() {
        long beginTime = DateUtils.getPassDayInSecs(notificationStartTime);
        long endTime = DateUtils.getPassDayInSecs(notificationEndTime);
        // When neither bound converts to a positive number of seconds, the policy is treated as
        // having no window and always hits. If only one bound is missing, the range check below
        // still runs, so with a positive begin and a missing end the result is false.
        if (beginTime <= 0 && endTime <= 0) {
            Logger.d(TAG, "Old policy! No notification begin time or end time!");
            return true;
        }
        long todayTime = System.currentTimeMillis();
        // Seconds elapsed since the instant DateUtils.getBeginTimeOfDay returns for now. If that
        // instant is midnight, then at 08:30:15 this is 30615.
        long currTime = (todayTime - DateUtils.getBeginTimeOfDay(todayTime)) / 1000;
        Logger.d(TAG, String.format(Locale.ENGLISH, "beginTime->%s, endTime->%s, currTime->%s", beginTime, endTime, currTime));
        // Both bounds are inclusive, so a window of 28800 to 72000 seconds hits at exactly
        // 08:00:00 and at exactly 20:00:00.
        return currTime >= beginTime && currTime <= endTime;
    }
}

/*
 * Picks one period out of a NotificationPolicy at construction: the enhanced period when the
 * policy has one, otherwise the plain period.
 */
package com.huawei.skytone.support.data.model;

import lombok.NonNull;

/**
 * 通知策略信息封装类
 */
public class NotiPolicyPeriodAdapter {

    private NotiPolicyPeriod period;

    /**
     * get NotiPolicyPeriod
     *
     * @return NotiPolicyPeriod
     */
    public NotiPolicyPeriod getPeriod() {
        return period;
    }

    /**
     * constructor.
     *
     * @param policy NotificationPolicy
     */
    public NotiPolicyPeriodAdapter(@NonNull NotificationPolicy policy) {
        // A null policy throws at once. The chosen period can still end up null if getPeriod
        // returns null.
        if (policy == null) {
            throw new NullPointerException("policy is marked @NonNull but is null");
        }
        if (policy.getEnhancePeriod() != null) {
            period = policy.getEnhancePeriod();
        } else {
            period = policy.getPeriod();
        }
    }
}

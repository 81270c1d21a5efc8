/*
 * Request-type codes that TrialPolicyCache passes to getTryPolicy.
 */
package com.huawei.android.vsim.cache;

/**
 * 获取试用策略的接口类
 *
 */
public interface TrialPolicyType {
    int ORDINARY = 0;   // 普通模式，用于缓存时更新
    int ACCURATE = 1;   // 精准模式，用于实时获取试用策略
}

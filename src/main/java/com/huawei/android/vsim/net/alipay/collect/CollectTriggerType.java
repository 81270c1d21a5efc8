/*
 * Lists the two triggers that choose which collector a collection run uses.
 */
package com.huawei.android.vsim.net.alipay.collect;

/**
 * 描述Alipay外推IP白名单采集触发方式的枚举类
 *
 */
public enum CollectTriggerType {
    PAY_FAILED, PRELOAD_RESIDENT
}

package com.huawei.android.vsim.net.alipay.collect;

/**
 * IP外推白名单采集接口
 *
 */
public interface IIpWhiteListCollect {
    /**
     * 采集前置条件判定
     * @return 满足采集条件返回true，否则返回false
     */
    boolean preCheck();

    /**
     * 执行采集动作并存储采集结果
     */
    void doCollect();

    /**
     * 上报采集日志
     */
    void reportLog();
}

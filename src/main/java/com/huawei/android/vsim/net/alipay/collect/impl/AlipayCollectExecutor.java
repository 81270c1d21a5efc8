/*
 * Holds one thread pool on which each URL request of a collection round runs. The class is
 * abstract, so its single instance is an empty anonymous subclass.
 */
package com.huawei.android.vsim.net.alipay.collect.impl;

import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;

/**
 * IP外推白名单任务线程池
 *
 */
public abstract class AlipayCollectExecutor extends ThreadExecutor {
    private AlipayCollectExecutor() {
        super(5, 5 * 4, 200, "alipay_ip_collect");
    }

    /**
     * 获取单例对象
     * @return 单例对象
     */
    public static AlipayCollectExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Assigned at class load and never replaced, so getInstance needs no null check.
     */
    private static final AlipayCollectExecutor INSTANCE = new AlipayCollectExecutor() {
    };
}

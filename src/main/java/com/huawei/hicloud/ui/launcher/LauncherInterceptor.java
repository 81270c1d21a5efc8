package com.huawei.hicloud.ui.launcher;

import com.huawei.skytone.framework.ability.concurrent.Promise;

/**
 * 拦截器
 *
 */
public interface LauncherInterceptor {

    /**
     * 在跳转或返回之前执行拦截，结果为 true 时继续执行，否则停止
     *
     */
    Promise<Boolean> intercept();

}

package com.huawei.fastmessage.handler.jump.jumpinterceptor;

import com.huawei.fastmessage.models.jump.JumpToQuickApp;

/**
 * 快应用跳转拦截器
 *
 */
public interface QuickAppJumperInterceptor {

    /**
     * 跳转前回调
     *
     * @param message 跳转对象
     *
     * @return 是否继续跳转
     */
    boolean beforeJump(JumpToQuickApp message);

    /**
     * 跳转执行
     *
     * @param message 跳转对象
     *
     * @return 跳转执行结果
     */
    boolean postJump(JumpToQuickApp message);

    /**
     * 跳转后回调
     *
     * @param message 跳转对象
     */
    void afterJump(JumpToQuickApp message);
}

package com.huawei.fastmessage.handler.jump.jumpinterceptor;

import com.huawei.fastmessage.models.jump.JumpToNativeApp;

/**
 * 原生应用跳转拦截器
 *
 */
public interface NativeAppJumperInterceptor {

    /**
     * 跳转前回调
     *
     * @param message 跳转对象
     *
     * @return 是否继续跳转
     */
    boolean beforeJump(JumpToNativeApp message);

    /**
     * 跳转后回调
     *
     * @param message 跳转对象
     */
    void afterJump(JumpToNativeApp message);
}

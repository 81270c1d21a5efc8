package com.huawei.fastmessage.handler.jump.jumpinterceptor;

import com.huawei.fastmessage.models.jump.JumpToH5;

/**
 * H5 跳转拦截器
 *
 */
public interface H5JumperInterceptor {

    /**
     * 跳转前回调
     *
     * @param message 跳转对象
     *
     * @return 是否继续跳转
     */
    boolean beforeJump(JumpToH5 message);

    /**
     * 跳转后回调
     *
     * @param message 跳转对象
     */
    void afterJump(JumpToH5 message);
}

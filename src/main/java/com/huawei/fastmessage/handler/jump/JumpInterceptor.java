package com.huawei.fastmessage.handler.jump;

import com.huawei.fastmessage.models.jump.JumpToMessage;

/**
 * Hook that runs around jump execution.
 */
public interface JumpInterceptor {

    /**
     * 在跳转之前检查跳转指令
     *
     * @param message 跳转指令
     * @return true表示不拦截，false表示拦截
     */
    boolean beforeJump(JumpToMessage message);

    /**
     * 在跳转结束时触发，不影响跳转行为
     *
     * @param message 执行成功的跳转指令
     */
    void afterJump(JumpToMessage message);
}

package com.huawei.skytone.push;

/**
 * 推送消息处理器
 */
public interface PushMsgHandler {

    /**
     * 处理推送消息
     *
     * @param msg  消息text
     * @param rule 消息处理规则，实现类进行规则处理
     */
    void handle(String msg, PushRule rule);

}

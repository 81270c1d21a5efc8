package com.huawei.android.vsim.logic.push;

/**
 * <推送消息处理>
 *
 */
public interface PushMsgHandler {

    /**
     * 处理对应的单条推送消息
     * @param msgData
     */
    void handleMsg(String msgData);
}

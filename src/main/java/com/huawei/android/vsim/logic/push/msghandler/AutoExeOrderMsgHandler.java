/*
 * Reacts to an auto-execute-order push by sending event 36 through Dispatcher with a null payload.
 * The message body is not read.
 */
package com.huawei.android.vsim.logic.push.msghandler;

import com.huawei.android.vsim.logic.push.PushMsgHandler;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;

/**
 * auto exec order
 *
 */
public class AutoExeOrderMsgHandler implements PushMsgHandler {
    @Override
    public void handleMsg(String msgData) {
        LogX.i("AutoExeOrderMsgHandler", "Handle new auto exec order msg.");
        // 分发自动执行订单事件
        Dispatcher.getInstance().send(36, null);
    }
}

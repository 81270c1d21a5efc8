/*
 * Handles auto-executed order push messages. It adds rules 8 and 4 to the given PushRule and
 * checks them. Only when the check passes does it ask the VSim push routable to process the order.
 */
package com.huawei.skytone.push.msghandler;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.push.PushMsgHandler;
import com.huawei.skytone.push.PushRule;
import com.huawei.skytone.push.serviceroutable.VSimPushRoutable;

/**
 * 自动执行套餐消息，notify消息类型为6
 *
 */
public class AutoExeOrderMsgHandler implements PushMsgHandler {
    private static final String TAG = "AutoExeOrderMsgHandler";

    @Override
    public void handle(String msgBody, PushRule mRule) {
        Logger.i(TAG, "Handle new auto exec order msg.");
        // 添加校验规则
        mRule.addRule(8).addRule(4);
        // A failed check only logs and drops the message, and the caller gets no result.
        if (!mRule.check()) {
            Logger.i(TAG, "rule check fail.");
            return;
        }
        // Only a signal is sent on, with no message data, and the routable is looked up through
        // the router each time.
        RoutableManager.getInst().route(VSimPushRoutable.class)
                .handleAutoExeOrderMsg();
    }
}

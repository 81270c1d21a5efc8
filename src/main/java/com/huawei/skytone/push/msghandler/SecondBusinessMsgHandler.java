/*
 * Handles second-business pushes. It adds rules 8, 4, 1 and 2 to the PushRule and, once they pass,
 * asks the UI push routable to carry out the second-business handling.
 */
package com.huawei.skytone.push.msghandler;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.push.PushMsgHandler;
import com.huawei.skytone.push.PushRule;
import com.huawei.skytone.push.uiroutable.UiPushRoutable;

/**
 * 二次处理业务后台，消息类型为7
 *
 */
public class SecondBusinessMsgHandler implements PushMsgHandler {
    private static final String TAG = "SecondBusinessMsgHandler";

    @Override
    public void handle(String msgBody, PushRule rule) {
        Logger.d(TAG, "second business msg");
        // 添加校验规则
        rule.addRule(8).addRule(4)
                .addRule(1).addRule(2);
        // If the check fails, the handler logs and returns, and the UI routable is not reached.
        if (!rule.check()) {
            Logger.i(TAG, "rule check fail.");
            return;
        }
        // The call takes no arguments, so the message body plays no part in what the UI side does.
        RoutableManager.getInst().route(UiPushRoutable.class)
                .handleSecondBusinessMsg();
    }
}

/*
 * Handles NPS push messages. It adds rules 8, 4, 1 and 2 to the PushRule, and once they pass it
 * hands control to the UI push routable rather than the VSim one.
 */
package com.huawei.skytone.push.msghandler;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.push.PushMsgHandler;
import com.huawei.skytone.push.PushRule;
import com.huawei.skytone.push.uiroutable.UiPushRoutable;

/**
 * NPS通知，消息类型为9
 *
 */
public class NpsMsgHandler implements PushMsgHandler {
    private static final String TAG = "NpsMsgHandler";

    @Override
    public void handle(String msgBody, PushRule mRule) {
        Logger.i(TAG, "Nps message hanlder.");
        // 添加校验规则
        mRule.addRule(8).addRule(4)
                .addRule(1).addRule(2);
        // Messages that fail the rule check are logged and ignored.
        if (!mRule.check()) {
            Logger.i(TAG, "rule check fail.");
            return;
        }
        // The UI routable is called with no arguments, so all NPS handling happens there.
        RoutableManager.getInst().route(UiPushRoutable.class)
                .handleNpsMsg();
    }
}

/*
 * Handles back-to-China marketing push messages. It adds rules 8, 4, 1 and 2 to the PushRule. Once
 * the check passes, it passes the raw body to the VSim push routable.
 */
package com.huawei.skytone.push.msghandler;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.push.PushMsgHandler;
import com.huawei.skytone.push.PushRule;
import com.huawei.skytone.push.serviceroutable.VSimPushRoutable;

/**
 * 回国营销消息，notify消息类型为8
 *
 */
public class BackCnMarketingMsgHandler implements PushMsgHandler {
    private static final String TAG = "BackCnMarketingMsgHandler";

    @Override
    public void handle(String msgBody, PushRule mRule) {
        Logger.i(TAG, "Handle back china second marketing msg.");
        // 添加校验规则
        mRule.addRule(8).addRule(4)
                .addRule(1).addRule(2);
        // If the check fails, the handler logs and returns, and no routable is called.
        if (!mRule.check()) {
            Logger.i(TAG, "rule check fail.");
            return;
        }
        // The body is sent on unparsed, so the routable on the receiving side must interpret it.
        RoutableManager.getInst().route(VSimPushRoutable.class)
                .handleBackCnMarketMsg(msgBody);
    }
}

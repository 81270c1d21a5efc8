/*
 * Handles order refund pushes. It adds rules 8, 4, 1 and 2, checks the PushRule, and when the
 * check passes it passes the raw message body to the UI push routable.
 */
package com.huawei.skytone.push.msghandler;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.push.PushMsgHandler;
import com.huawei.skytone.push.PushRule;
import com.huawei.skytone.push.uiroutable.UiPushRoutable;

/**
 * 订单退款消息，消息类型为11
 *
 */
public class OrderRefundMsgHandler implements PushMsgHandler {
    private static final String TAG = "OrderRefundMsgHandler";

    @Override
    public void handle(String msgBody, PushRule rule) {
        Logger.d(TAG, "order refund msg");
        // 添加校验规则
        rule.addRule(8).addRule(4)
                .addRule(1).addRule(2);
        // Unlike most handlers here, a failed check is logged at warning level. The message is
        // then dropped.
        if (!rule.check()) {
            Logger.w(TAG, "rule check fail.");
            return;
        }
        // The body goes on unparsed, so its refund details are read by the UI routable.
        RoutableManager.getInst().route(UiPushRoutable.class)
                .handleOrderRefundMsg(msgBody);
    }
}

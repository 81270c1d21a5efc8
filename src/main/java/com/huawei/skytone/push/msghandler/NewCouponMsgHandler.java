/*
 * Handles new-coupon notifications. It adds rules 8 and 4, checks the PushRule, and when the check
 * passes it tells the VSim push routable that a new coupon exists.
 */
package com.huawei.skytone.push.msghandler;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.push.PushMsgHandler;
import com.huawei.skytone.push.PushRule;
import com.huawei.skytone.push.serviceroutable.VSimPushRoutable;

/**
 * 有新优惠券通知消息，notify消息类型为5
 *
 */
public class NewCouponMsgHandler implements PushMsgHandler {
    private static final String TAG = "NewCouponMsgHandler";

    @Override
    public void handle(String msgBody, PushRule mRule) {
        Logger.i(TAG, "Handle new coupon msg.");
        // 添加校验规则
        mRule.addRule(8).addRule(4);
        // When the check fails, the handler returns early and the coupon notice is not forwarded.
        if (!mRule.check()) {
            Logger.i(TAG, "rule check fail.");
            return;
        }
        // The routable is told only that a coupon arrived, and no coupon details from the body are
        // passed.
        RoutableManager.getInst().route(VSimPushRoutable.class)
                .handleNewCouponMsg();
    }
}

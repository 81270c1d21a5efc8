/*
 * Handles WLAN pushes. It adds rules 8 and 4, checks the PushRule, and when the check passes it
 * passes the raw body to the UI push routable's Wi-Fi handler.
 */
package com.huawei.skytone.push.msghandler;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.push.PushMsgHandler;
import com.huawei.skytone.push.PushRule;
import com.huawei.skytone.push.uiroutable.UiPushRoutable;

/**
 * wlan消息，消息类型为1
 *
 */
public class WlanMsgHandler implements PushMsgHandler {
    private static final String TAG = "WlanMsgHandler";

    @Override
    public void handle(String msgBody, PushRule mRule) {
        Logger.i(TAG, "Handle wlan msg.");
        // 添加校验规则
        mRule.addRule(8).addRule(4);
        // Messages that fail the check are logged and go no further.
        if (!mRule.check()) {
            Logger.i(TAG, "rule check fail.");
            return;
        }
        // The body is forwarded unparsed, so the Wi-Fi handler must interpret its content.
        RoutableManager.getInst().route(UiPushRoutable.class)
                .handleWifiMsg(msgBody);
    }
}

/*
 * Handles a push asking for logs to be reported at once. It adds rules 8, 4, 1 and 2 to the
 * PushRule. After the check passes, it triggers the VSim routable's log report.
 */
package com.huawei.skytone.push.msghandler;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.push.PushMsgHandler;
import com.huawei.skytone.push.PushRule;
import com.huawei.skytone.push.serviceroutable.VSimPushRoutable;

/**
 * 立即上报日志消息，notify消息类型为12
 *
 */
public class LogReportImmediatelyHandler implements PushMsgHandler {
    private static final String TAG = "LogReportImmediatelyHandler";

    @Override
    public void handle(String msgBody, PushRule mRule) {
        Logger.d(TAG, "handle log report immediately.");
        // 添加校验规则
        mRule.addRule(8).addRule(4)
                .addRule(1).addRule(2);
        // When the check fails, the message is dropped after logging, so no report is made.
        if (!mRule.check()) {
            Logger.i(TAG, "rule check fail.");
            return;
        }
        // The report is triggered with no arguments, and the message body is not passed along.
        RoutableManager.getInst().route(VSimPushRoutable.class)
                .handleLogReport();
    }
}

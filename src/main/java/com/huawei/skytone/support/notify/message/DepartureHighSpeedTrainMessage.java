/*
 * High-speed train popup rule, rule type 5, built on the gate rule. It inherits that rule's lack
 * of data but narrows match and update to train messages, and its validity always holds.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.notify.executor.rule.ExecuteRule;

/**
 * 高铁弹窗消息
 *
 */
public class DepartureHighSpeedTrainMessage extends DepartureBeforeGateMessage {
    private static final long serialVersionUID = 8388665993291615129L;
    private static final String TAG = "DepartureHighSpeedTrainMessage";

    public DepartureHighSpeedTrainMessage() {
        // The separate type 5 keeps gate and train rules apart. A gate rule's match sees 2 against
        // 5 and rejects a train rule, even though a train rule is a gate subclass.
        super(5);
    }

    @Override
    public boolean match(ExecuteRule rule) {
        if ((rule == null) || (ruleType != rule.getRuleType()) || !(rule instanceof DepartureHighSpeedTrainMessage)) {
            Logger.w(TAG, "rule check failed");
            return false;
        }

        DepartureHighSpeedTrainMessage gateMessage = (DepartureHighSpeedTrainMessage) rule;
        return this.getPredicateId().equals(gateMessage.getPredicateId());
    }

    @Override
    public boolean update(ExecuteRule rule) {
        // This is a same-kind check only; no fields are copied.
        return (rule != null) && (ruleType == rule.getRuleType()) && (rule instanceof DepartureHighSpeedTrainMessage);
    }

    @Override
    public boolean isValid() {
        // 有效性校验由围栏控制
        return true;
    }
}

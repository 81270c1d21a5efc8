/*
 * No-tickets popup rule, rule type 4, with no fields of its own. Rules match on equal predicate
 * ids, update only confirms the rule is of the same kind without copying anything, and isValid
 * always returns true.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.notify.executor.rule.ExecuteRule;

/**
 * 离境前无票弹窗消息
 *
 */
public class DepartureNoTicketsMessage extends DepartureBeforeBaseMessage {
    private static final long serialVersionUID = -8660907040795183200L;

    private static final String TAG = "DepartureNoTicketsMessage";

    public DepartureNoTicketsMessage() {
        super(4);
    }

    @Override
    public boolean match(ExecuteRule rule) {
        // A null rule, a different type or a different class is logged and treated as a non-match.
        if ((rule == null) || (ruleType != rule.getRuleType()) || !(rule instanceof DepartureNoTicketsMessage)) {
            Logger.w(TAG, "rule check failed");
            return false;
        }

        DepartureNoTicketsMessage noTicketMessage = (DepartureNoTicketsMessage) rule;
        return this.getPredicateId().equals(noTicketMessage.getPredicateId());
    }

    @Override
    public boolean update(ExecuteRule rule) {
        return (rule != null) && (ruleType == rule.getRuleType()) && (rule instanceof DepartureNoTicketsMessage);
    }

    @Override
    public boolean isValid() {
        // 有效性校验由围栏控制
        return true;
    }
}

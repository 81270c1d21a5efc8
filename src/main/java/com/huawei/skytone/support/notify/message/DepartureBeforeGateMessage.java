/*
 * Gate popup rule, rule type 2, with no fields of its own. Rules match on equal predicate ids.
 * update copies nothing and only reports whether the rule is of the same kind. Validity always
 * holds.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.support.notify.executor.rule.ExecuteRule;

/**
 * 登机口弹窗消息
 *
 */
public class DepartureBeforeGateMessage extends DepartureBeforeBaseMessage {
    private static final long serialVersionUID = -3880969971877808971L;

    public DepartureBeforeGateMessage() {
        super(2);
    }

    /**
     * Lets a subclass in this package reuse the gate behaviour under its own rule type.
     */
    DepartureBeforeGateMessage(int ruleType) {
        super(ruleType);
    }

    @Override
    public boolean match(ExecuteRule rule) {
        if ((rule == null) || (ruleType != rule.getRuleType()) || !(rule instanceof DepartureBeforeGateMessage)) {
            return false;
        }

        DepartureBeforeGateMessage gateMessage = (DepartureBeforeGateMessage) rule;
        return this.getPredicateId().equals(gateMessage.getPredicateId());
    }

    @Override
    public boolean update(ExecuteRule rule) {
        return (rule != null) && (ruleType == rule.getRuleType()) && (rule instanceof DepartureBeforeGateMessage);
    }

    @Override
    public boolean isValid() {
        return true;
    }
}

/*
 * Abstract base for pre-departure popup rules. It adds route codes, departure time, probability,
 * dialog type, restraint reason and fence id to ExecuteRule, and passes a rule-type number up to
 * it. The constructor is package-private, so only classes in this package can extend it. The
 * flight, gate, no-tickets and high-speed-train messages pass 1, 2, 4 and 5. This class only
 * stores values and leaves matching, updating and validity to its subclasses.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DecisionLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DiaLogType;
import com.huawei.skytone.support.notify.executor.rule.ExecuteRule;

import java.io.Serializable;

/**
 * 离境前基本配置数据，包含路线、概率和出发时间等信息
 *
 */
public abstract class DepartureBeforeBaseMessage extends ExecuteRule implements Serializable {
    /**
     * 出发地国家代码
     */
    private String fromMcc;

    /**
     * 目的地国家代码Id
     */
    private String toMcc;

    /**
     * 出发时间
     */
    private long departureTime;

    /**
     * 当前用户乘坐该车次弹窗的概率
     */
    private int probability;

    /**
     * 规则限制上报
     */
    private DecisionLog.RestrainedReason reason;

    /**
     * 弹窗类型
     */
    private DiaLogType type = DiaLogType.UNKNOWN;

    /**
     * 高铁围栏Id
     */
    private String fenceId;

    public String getFromMcc() {
        return fromMcc;
    }

    public void setFromMcc(String fromMcc) {
        this.fromMcc = fromMcc;
    }

    public String getToMcc() {
        return toMcc;
    }

    public void setToMcc(String toMcc) {
        this.toMcc = toMcc;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public int getProbability() {
        return probability;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public DecisionLog.RestrainedReason getReason() {
        return reason;
    }

    public void setReason(DecisionLog.RestrainedReason reason) {
        this.reason = reason;
    }

    /**
     * The rule type goes to ExecuteRule. Each subclass's match and update compare it first, before
     * any other check.
     */
    DepartureBeforeBaseMessage(int ruleType) {
        super(ruleType);
    }

    public DiaLogType getType() {
        return type;
    }

    public void setType(DiaLogType type) {
        this.type = type;
    }

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }
}

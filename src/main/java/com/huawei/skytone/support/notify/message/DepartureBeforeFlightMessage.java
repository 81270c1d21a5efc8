/*
 * Flight popup rule, rule type 1, that adds flight number, arrival time, airports, begin date and
 * airline to the base departure data. match treats two rules as the same when both are flight
 * messages of this type with equal predicate ids. update refreshes this instance from another
 * flight rule. isValid keeps the rule only while its departure time is still ahead.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.support.notify.executor.rule.ExecuteRule;

/**
 * 离境前航班弹窗消息
 *
 */
public class DepartureBeforeFlightMessage extends DepartureBeforeBaseMessage {
    private static final long serialVersionUID = -1708067950087791933L;
    /**
     * 航班号
     */
    private String flightNumber;

    /**
     * 航班到达时间
     */
    private long arrivalTime;

    /**
     * 起飞机场
     */
    private String departurePlace;

    /**
     * 到达机场
     */
    private String arrivalPlace;

    /**
     * 航班起飞时间
     */
    private String beginDate;

    /**
     * 航空公司
     */
    private String flightCompany;

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public long getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(long arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getDeparturePlace() {
        return departurePlace;
    }

    public void setDeparturePlace(String departurePlace) {
        this.departurePlace = departurePlace;
    }

    public String getArrivalPlace() {
        return arrivalPlace;
    }

    public void setArrivalPlace(String arrivalPlace) {
        this.arrivalPlace = arrivalPlace;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getFlightCompany() {
        return flightCompany;
    }

    public void setFlightCompany(String flightCompany) {
        this.flightCompany = flightCompany;
    }

    public DepartureBeforeFlightMessage() {
        super(1);
    }

    @Override
    public boolean match(ExecuteRule rule) {
        // The rule type and the class must both agree before predicate ids are compared. A null
        // rule or any other kind is a non-match.
        if ((rule == null) || (ruleType != rule.getRuleType()) || !(rule instanceof DepartureBeforeFlightMessage)) {
            return false;
        }

        DepartureBeforeFlightMessage flightMessage = (DepartureBeforeFlightMessage) rule;
        return this.getPredicateId().equals(flightMessage.getPredicateId());
    }

    @Override
    public boolean update(ExecuteRule rule) {
        if ((rule == null) || (ruleType != rule.getRuleType()) || !(rule instanceof DepartureBeforeFlightMessage)) {
            return false;
        }
        DepartureBeforeFlightMessage ruleMsg = (DepartureBeforeFlightMessage) rule;

        // Only departure time, arrival place, arrival time, departure place and probability are
        // copied. Flight number, begin date, airline, route codes, dialog type, reason and fence
        // id keep this instance's values.
        this.setDepartureTime(ruleMsg.getDepartureTime());
        this.setArrivalPlace(ruleMsg.getArrivalPlace());
        this.setArrivalTime(ruleMsg.getArrivalTime());
        this.setDeparturePlace(ruleMsg.getDeparturePlace());
        this.setProbability(ruleMsg.getProbability());

        // True means the rule was of the right kind and the copy was made.
        return true;
    }

    @Override
    public boolean isValid() {
        // For example, a departure time one hour ahead gives true. Once the clock passes it, or
        // with the default 0, the rule is invalid.
        return this.getDepartureTime() > System.currentTimeMillis();
    }
}

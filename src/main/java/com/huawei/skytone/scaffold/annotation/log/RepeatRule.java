package com.huawei.skytone.scaffold.annotation.log;

/**
 * Holds one repeat-log rule; recordTime is the only field that changes after construction.
 */
public class RepeatRule {
    /**
     * 不判断是否为重复日志
     */
    public static final int NOTIDECISION_LOG_RULE = 0x0;

    /**
     * 规则
     */
    private int ruleType = NOTIDECISION_LOG_RULE;

    /**
     * 过期时间
     */
    private long overTime;

    /**
     * 记录的时间
     */
    private long recordTime;

    /**
     * 记录的内容
     */
    private String recordContent;

    /**
     * 
     * RepeatRule
     * 
     * @param ruleType 重复的规则
     * @param overTime 过期时间
     * @param recordContent 记录的内容
     */
    public RepeatRule(int ruleType, long overTime, String recordContent) {
        this.ruleType = ruleType;
        this.overTime = overTime;
        this.recordContent = recordContent;
    }

    /**
     * 
     * RepeatRule
     */
    public RepeatRule() {
        super();
    }

    /**
     * 设置记录时间
     * 
     * @param recordTime recordTime to set
     */
    public void setRecordTime(long recordTime) {
        // overTime and recordTime are plain longs with no unit or range check here.
        this.recordTime = recordTime;
    }

    /**
     * 返回ruleType
     * 
     * @return ruleType
     */
    public int getRuleType() {
        return this.ruleType;
    }

    /**
     * 返回overTime
     * 
     * @return overTime
     */
    public long getOverTime() {
        return this.overTime;
    }

    /**
     * 返回recordTime
     * 
     * @return recordTime
     */
    public long getRecordTime() {
        return this.recordTime;
    }

    /**
     * 返回recordContent
     * 
     * @return recordContent
     */
    public String getRecordContent() {
        return this.recordContent;
    }

}

/*
 * Lists why a prediction instance ends, pairing each reason with a numeric type code and a Chinese
 * note; UNKNOWN has code 0 and an empty note.
 */
package com.huawei.skytone.service.predication;

/**
 * 预测实例结束原因
 */
public enum PredicationExitReason {
    /** 未知 */
    UNKNOWN(0, ""),
    /** 用户出境 */
    USER_OUTBOUND(1, "用户出境"),
    /** 进入其它关口 */
    ENTER_OTHER_PORT(2, "进入其它关口"),
    /** 过期 */
    EXPIRE(3, "预测实例过期"),
    /** 概率落入X区间 */
    PROBABILITY_IN_SECTION(4, "预测出境概率落入X区间"),
    /** 被动出境停止 */
    PASSIVE_TERMINATE(5, "被动出境停止");
    
    /**
     * The codes run from 0 to 5 in declaration order, so each code equals its constant's ordinal.
     */
    private int type;
    private String note;

    public int getType() {
        return type;
    }

    public String getNote() {
        return note;
    }

    PredicationExitReason(int type, String note) {
        this.type = type;
        this.note = note;
    }
}

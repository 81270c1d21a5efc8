/*
 * Lists the supported ticket kinds; getName gives the string that getTicketsByType compares with
 * TicketInfo.type.
 */
package com.huawei.android.vsim.outbound.ticket;

/**
 * 票务类型
 */

public enum TicketType {
    /**
     * 火车票
     */
    TRAIN("train"),

    /**
     * 机票
     */
    AIR("air");
    private String name;

    /**
     * 获取枚举名
     *
     * @return 枚举名
     */
    public String getName() {
        return name;
    }

    TicketType(String name) {
        this.name = name;
    }
}

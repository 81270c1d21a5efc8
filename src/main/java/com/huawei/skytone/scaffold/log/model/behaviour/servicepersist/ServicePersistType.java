/*
 * Name-value pair for the service persist event type. getName returns the numeric type as text and
 * getValue returns the label. STATE (1) is the only predefined instance and is the default in
 * ServicePersistState.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.servicepersist;

import com.huawei.skytone.scaffold.log.model.common.NameValuePair;

/**
 * 功能描述: 事件类型
 */
public class ServicePersistType extends NameValuePair {
    private static final long serialVersionUID = -7173089667940967798L;

    /**
     * 连续性状态
     */
    public static final ServicePersistType STATE = new ServicePersistType(1, "连续性状态");

    private int type;
    private String value;

    public ServicePersistType(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public String getName() {
        // For example, STATE gives the name "1".
        return String.valueOf(this.type);
    }

    @Override
    public String getValue() {
        return this.value;
    }
}

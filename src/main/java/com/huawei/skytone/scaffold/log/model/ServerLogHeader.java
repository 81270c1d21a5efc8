/*
 * Final log model holding report time, device id and device model strings. Lombok generates the
 * accessors, and @NonNull makes each generated setter reject null.
 */
package com.huawei.skytone.scaffold.log.model;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

@Getter
@Setter
@LogModel(isFinal = true, isOversea = true)
public final class ServerLogHeader extends AbstractLog {
    /**
     * Only the implicit no-argument constructor exists, so each field starts null and stays null
     * until its setter runs.
     */
    @LogNote(value = "上报时间", order = 1)
    @NonNull
    private String reportTime;

    @LogNote(value = "设备Id(加密)", order = 2)
    @NonNull
    private String deviceId;

    @LogNote(value = "设备类型", order = 3)
    @NonNull
    private String model;

    /**
     * Group, version and type all return null for this model.
     */
    @Override
    public String getModelGroup() {
        return null;
    }

    @Override
    public String getModelVersion() {
        return null;
    }

    @Override
    public String getModelType() {
        return null;
    }
}

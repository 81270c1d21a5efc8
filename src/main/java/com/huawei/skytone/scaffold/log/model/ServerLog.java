/*
 * Abstract server log model holding a ServerLogHeader and an AppLog module entry; Lombok generates
 * their getters and setters, and @LogNote orders them 1 then 2.
 */
package com.huawei.skytone.scaffold.log.model;

import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class ServerLog extends AbstractLog {

    @LogNote(value = "Server日志头", order = 1)
    private ServerLogHeader header;

    @LogNote(value = "Module", order = 2)
    private AppLog moduleLog;

    /**
     * Subclasses inherit null for group and version unless they override these.
     */
    @Override
    public String getModelGroup() {
        return null;
    }

    @Override
    public String getModelVersion() {
        return null;
    }
}

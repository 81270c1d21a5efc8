/*
 * Log record for the service_persist group (type 1, version 4, marked overseas). It holds an event
 * type that defaults to STATE, a list of state strings and a service version that defaults to
 * UNKNOWN. The version in each LogNote gives the record version in which that field was added.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.servicepersist;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.log.model.AppLog;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 功能描述: 服务持久化日志记录类(连续性状态)
 */
@Getter
@Setter
@LogModel(group = "service_persist", type = "1", version = "4", isOversea = true)
public class ServicePersistState extends AppLog {
    private static final long serialVersionUID = 1785033165943019457L;
    /**
     * 事件类型
     */
    @LogNote(value = "事件类型", order = 1, version = "1")
    private ServicePersistType type = ServicePersistType.STATE;
    /**
     * 数据内容
     */
    @LogNote(value = "内容", order = 2, version = "3")
    private List<String> servicePersistStates;
    /**
     * 天际通服务版本
     */
    @LogNote(value = "天际通服务版本", order = 3, version = "4")
    private ServiceVer isMixedVer = ServiceVer.UNKNOWN;
}

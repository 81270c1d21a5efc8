/*
 * Logs a change of network state in group order_prepare, type 13, version 1, with just the event
 * type and a change list held as one string. With actionType 2, eventType is marked as the
 * key-action sub name and the change list as the sub description.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;

/**
 * 网络状态变化.<br/>
 */
@LogModel(group = "order_prepare", type = "13", version = "1", actionType = 2, isOversea = true)
public class NetChangedStatus extends AppLog {
    private static final long serialVersionUID = 4058737521383535770L;

    /**
     * 事件类型.<br/>
     */
    @LogNote(value = "事件类型", order = 1, version = "1",
            isKeyActionSubName = true, translateType = TranslateType.MAPPING)
    private OrderPrepareType eventType = OrderPrepareType.NET_CHANGED_STATUS;

    /**
     * 网络变化列表
     */
    @LogNote(value = "网络变化列表", order = 2, version = "1",
            isKeyActionSubDes = true)
    private String netChangedStatus;

    public void setEventType(OrderPrepareType eventType) {
        this.eventType = eventType;
    }

    /**
     * Stores the list as one preformatted string; nothing here splits, encodes or checks it.
     */
    public void setNetChangedStatus(String netChangedStatus) {
        this.netChangedStatus = netChangedStatus;
    }

    public OrderPrepareType getEventType() {
        return eventType;
    }

    public String getNetChangedStatus() {
        return netChangedStatus;
    }
}

/*
 * Event record for the overseas log group, @LogModel type 5 at version 1, carrying a single
 * hotspot state next to a fixed event type. Both fields use mapped translation and take positions
 * 1 and 2 through their order values.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;

/**
 * 热点状态
 */
@LogModel(type = "5", version = "1", isOversea = true, group = "overseas")
public class OverseaApState extends AppLog {
    private static final long serialVersionUID = -4661948528912930818L;

    /**
     * Final and always WIFI_STATE, so it has no setter and every record of this class reports that
     * event type.
     */
    @LogNote(value = "事件类型", translateType = TranslateType.MAPPING, order = 1, version = "1")
    private final OverseaType eventType = OverseaType.WIFI_STATE;

    /**
     * Null until setApState is called.
     */
    @LogNote(value = "热点状态", translateType = TranslateType.MAPPING, order = 2, version = "1")
    private OverseaWifiApState apState;

    public void setApState(OverseaWifiApState apState) {
        this.apState = apState;
    }

    public OverseaType getEventType() {
        return eventType;
    }

    public OverseaWifiApState getApState() {
        return apState;
    }
}

/*
 * Describes one log record for a geofence where the device repeatedly settles in the same fence
 * within a short time, carrying the fence id and when it happened. The annotations fix type 2, the
 * resident group and the field order, and the setters return this so calls can be chained.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.resident;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.log.model.AppLog;

/**
 * 围栏震荡打点日志
 */
@LogModel(type = "2", group = "resident", version = "1", isOversea = true)
public class GeoFenceShakeLog extends AppLog {

    private static final long serialVersionUID = -6122769029989907441L;

    private static final int GEO_FENCE_SHAKE = 2;

    @LogNote(value = "地理围栏短时间内频繁驻留同一围栏", version = "1", order = 1)
    private final int type = GEO_FENCE_SHAKE;

    @LogNote(value = "震荡的围栏id", version = "1", order = 2)
    private String fenceId;

    @LogNote(value = "围栏震荡时间", version = "1", order = 3)
    private Long shakeTime;

    public int getType() {
        return GEO_FENCE_SHAKE;
    }

    public String getFenceId() {
        return fenceId;
    }

    public Long getShakeTime() {
        return shakeTime;
    }

    public GeoFenceShakeLog setFenceId(String fenceId) {
        this.fenceId = fenceId;
        return this;
    }

    public GeoFenceShakeLog setShakeTime(Long shakeTime) {
        this.shakeTime = shakeTime;
        return this;
    }
}

/*
 * Describes one log record for a geofence that timed out several times within a period, carrying
 * the fence id and the last timeout time for the resident log group. The annotations fix its type,
 * group and field order, and the setters return the instance so both values can be set in one
 * chained expression.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.resident;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.log.model.AppLog;

/**
 * 围栏多次超时打点日志
 */
@LogModel(type = "3", group = "resident", version = "1", isOversea = true)
public class GeoFenceExpireLog extends AppLog {

    private static final long serialVersionUID = 6086951023759280025L;

    private static final int GEO_FENCE_EXPIRE = 3;

    @LogNote(value = "一段时间内多次停留在同一个围栏超时", version = "1", order = 1)
    private final int type = GEO_FENCE_EXPIRE;

    @LogNote(value = "多次超时的围栏id", version = "1", order = 2)
    private String fenceId;

    @LogNote(value = "最后一次超时时间", version = "1", order = 3)
    private Long lastExpireTime;

    /**
     * Returns the constant directly, the same value held by the final type field that is logged
     * first.
     */
    public int getType() {
        return GEO_FENCE_EXPIRE;
    }

    public String getFenceId() {
        return fenceId;
    }

    public Long getLastExpireTime() {
        return lastExpireTime;
    }

    public GeoFenceExpireLog setFenceId(String fenceId) {
        this.fenceId = fenceId;
        return this;
    }

    public GeoFenceExpireLog setLastExpireTime(Long lastExpireTime) {
        this.lastExpireTime = lastExpireTime;
        return this;
    }
}

/*
 * Snapshot of recent traffic for the qos group, type 3. It holds the current network id, the
 * connection and service state as enums, and duration and rate figures for the last data
 * connection and for all connections. The figures are kept as strings, so any formatting or units
 * come from the caller. Each setter is void and stores its argument unchanged, fields never set
 * stay null, and the getters return them as stored.
 */
package com.huawei.skytone.scaffold.log.model.behaviour;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.ConnectionType;
import com.huawei.skytone.scaffold.log.model.common.SkyToneStatus;

/**
 * 最近的天际通流量信息
 */
@LogModel(group = "qos", type = "3", version = "1", isOversea = true)
public class LatestTrafficInfoLog extends AppLog {

    private static final long serialVersionUID = -5662453367647254927L;

    /**
     * Constant 3, matching type = "3" on the model annotation, and placed first by order 1.
     */
    @LogNote(order = 1, version = "1", value = "type恒为3，最近的天际通流量信息")
    private final int eventType = 3;

    @LogNote(order = 2, version = "1", value = "软卡当前的驻网网络")
    private String plmn;

    /**
     * The two enum fields are the only ones here marked with MAPPING translation.
     */
    @LogNote(order = 3, version = "1", value = "网络连接情况", translateType = TranslateType.MAPPING)
    private ConnectionType status;

    @LogNote(order = 4, version = "1", value = "天际通状态", translateType = TranslateType.MAPPING)
    private SkyToneStatus skyToneStatus;

    /**
     * Orders 5 to 7 cover the last connection's duration, send and receive figures, and orders 8
     * to 10 repeat the same trio for the totals, so set both groups together to keep them
     * comparable.
     */
    @LogNote(order = 5, version = "1", value = "最近一次的数据连接的数据时长")
    private String lastDsTime;

    @LogNote(order = 6, version = "1", value = "最近一次数据连接的发送速率")
    private String lastTxFlow;

    @LogNote(order = 7, version = "1", value = "最近一次数据连接的接收速率")
    private String lastRxFlow;

    @LogNote(order = 8, version = "1", value = "数据连接总时长")
    private String totalDsTime;

    @LogNote(order = 9, version = "1", value = "数据连接总时长下的发送速率")
    private String totalTxFlow;

    @LogNote(order = 10, version = "1", value = "数据连接总时长下的接收速率")
    private String totalRxFlow;

    /**
     * These setters return void, so unlike the DetailLog setters they cannot be chained; call each
     * one as its own statement.
     */
    public void setLastDsTime(String lastDsTime) {
        this.lastDsTime = lastDsTime;
    }

    public void setLastRxFlow(String lastRxFlow) {
        this.lastRxFlow = lastRxFlow;
    }

    public void setLastTxFlow(String lastTxFlow) {
        this.lastTxFlow = lastTxFlow;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public void setSkyToneStatus(SkyToneStatus skyToneStatus) {
        this.skyToneStatus = skyToneStatus;
    }

    public void setStatus(ConnectionType status) {
        this.status = status;
    }

    public void setTotalDsTime(String totalDsTime) {
        this.totalDsTime = totalDsTime;
    }

    public void setTotalRxFlow(String totalRxFlow) {
        this.totalRxFlow = totalRxFlow;
    }

    public void setTotalTxFlow(String totalTxFlow) {
        this.totalTxFlow = totalTxFlow;
    }

    public LatestTrafficInfoLog() {
    }

    public int getEventType() {
        return eventType;
    }

    public String getPlmn() {
        return plmn;
    }

    public ConnectionType getStatus() {
        return status;
    }

    public SkyToneStatus getSkyToneStatus() {
        return skyToneStatus;
    }

    public String getLastDsTime() {
        return lastDsTime;
    }

    public String getLastTxFlow() {
        return lastTxFlow;
    }

    public String getLastRxFlow() {
        return lastRxFlow;
    }

    public String getTotalDsTime() {
        return totalDsTime;
    }

    public String getTotalTxFlow() {
        return totalTxFlow;
    }

    public String getTotalRxFlow() {
        return totalRxFlow;
    }
}

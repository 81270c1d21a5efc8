/*
 * Captures the current network state in group order_prepare, type 5, version 5. It holds the
 * connection and network type, SIM state, the latest PS-domain error code, MCC, the enable
 * transaction ID and status codes. Each field carries the version it joined, from 1 up to 5, and
 * orders run 1 to 14 without gaps. networkInfo is WB-encoded with reference to wbRand, most typed
 * fields use MAPPING translation, and remark is Base64-encoded. Only eventType starts with a
 * value, NETWORK_STATUS; every other field stays null until set.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.ConnectionType;
import com.huawei.skytone.scaffold.log.model.common.MobileNetworkType;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.SimState;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;

/**
 * 当前网络状态日志
 */
@LogModel(group = "order_prepare", type = "5", version = "5", isOversea = true)
public class NetworkStatus extends AppLog {
    private static final long serialVersionUID = -3369188518470129758L;

    /**
     * 事件类型.<br/>
     */
    @LogNote(value = "事件类型", order = 1, version = "1",
            translateType = TranslateType.MAPPING)
    private OrderPrepareType eventType = OrderPrepareType.NETWORK_STATUS;

    /**
     * 网络连接状态.<br/>
     */
    @LogNote(value = "网络连接状态", order = 2, version = "1",
            translateType = TranslateType.MAPPING)
    private ConnectionType connectionType;

    /**
     * 网络类型.<br/>
     */
    @LogNote(value = "网络类型", order = 3, version = "1",
            translateType = TranslateType.MAPPING)
    private NetworkType networkType;

    /**
     * 加密的网络信息.<br/>
     */
    @LogNote(value = "网络信息", order = 4, version = "1",
            encodeType = EncodeType.WB, encodeArgsOrder = 5)
    private NetworkInfo networkInfo;

    /**
     * 加密随机数.<br/>
     */
    @LogNote(value = "WB加密随机数", order = 5, version = "1",
            translateType = TranslateType.NONE)
    private String wbRand;

    /**
     * SIM卡状态.<br/>
     */
    @LogNote(value = "SIM卡状态", order = 6, version = "1",
            translateType = TranslateType.MAPPING)
    private SimState simState;

    /**
     * 最近PS域错误码.<br/>
     */
    @LogNote(value = "最近PS域错误码", order = 7, version = "1")
    private Integer psErrorCode;

    /**
     * 备注.<br/>
     */
    @LogNote(value = "备注", order = 8, version = "1",
            encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * 移动网络类型.<br/>
     */
    @LogNote(value = "移动网络类型", order = 9, version = "1",
            translateType = TranslateType.MAPPING)
    private MobileNetworkType mobileNetworkType;

    /**
     * MCC.<br/>
     */
    @LogNote(value = "MCC", order = 10, version = "2")
    private String mcc;

    /**
     * 使能虚拟卡事务Id.<br/>
     */
    @LogNote(value = "使能虚拟卡事务Id", order = 11, version = "2")
    private String enableVSimId;

    /**
     * 在位卡modelId.<br/>
     */
    @LogNote(value = "在位卡modelId", order = 12, version = "4")
    private Integer modelId;

    /**
     * 异常列表.<br/>
     */
    @LogNote(value = "异常列表", order = 13, version = "4")
    private String errorList;

    /**
     * 子卡控制策略状态.<br/>
     */
    @LogNote(value = "子卡控制策略状态", order = 14, version = "5")
    private Integer slaveStrageStatus;


    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    /**
     * Uses the same field name and label as EnableVSim's enableVSimId, so both records can carry
     * one transaction ID.
     */
    public void setEnableVSimId(String enableVSimId) {
        this.enableVSimId = enableVSimId;
    }

    /**
     * Takes the error list, added at version 4, as one string; nothing here formats or checks it.
     */
    public void setErrorList(String errorList) {
        this.errorList = errorList;
    }

    public void setEventType(OrderPrepareType eventType) {
        this.eventType = eventType;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMobileNetworkType(MobileNetworkType mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    /**
     * Boxed Integer added at version 4, so it stays null when the caller has no model ID.
     */
    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    /**
     * Takes a NetworkInfo object rather than a string. Its WB encoding points through
     * encodeArgsOrder 5 to wbRand, so this setter and setWbRand belong together.
     */
    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    /**
     * An Integer, so null means no PS-domain error code was set, unlike the primitive return codes
     * in ExecuteOrder and Online.
     */
    public void setPsErrorCode(Integer psErrorCode) {
        this.psErrorCode = psErrorCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSimState(SimState simState) {
        this.simState = simState;
    }

    /**
     * Added at version 5, the class's current version; it takes a raw status code with no range
     * check.
     */
    public void setSlaveStrageStatus(Integer slaveStrageStatus) {
        this.slaveStrageStatus = slaveStrageStatus;
    }

    /**
     * Supplies the random value at order 5 that networkInfo's WB encoding refers to.
     */
    public void setWbRand(String wbRand) {
        this.wbRand = wbRand;
    }

    public OrderPrepareType getEventType() {
        return eventType;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public String getWbRand() {
        return wbRand;
    }

    public SimState getSimState() {
        return simState;
    }

    public Integer getPsErrorCode() {
        return psErrorCode;
    }

    public String getRemark() {
        return remark;
    }

    public MobileNetworkType getMobileNetworkType() {
        return mobileNetworkType;
    }

    public String getMcc() {
        return mcc;
    }

    public String getEnableVSimId() {
        return enableVSimId;
    }

    public Integer getModelId() {
        return modelId;
    }

    public String getErrorList() {
        return errorList;
    }

    /**
     * Returns null until setSlaveStrageStatus is called.
     */
    public Integer getSlaveStrageStatus() {
        return slaveStrageStatus;
    }
}

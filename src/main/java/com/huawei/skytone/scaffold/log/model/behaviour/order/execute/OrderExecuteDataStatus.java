/*
 * Records the data-channel connectivity check made while an order executes, as a log model in
 * group "order_exec", type "8", version 4, flagged isOversea with actionType 2. Its fields overlap
 * with OrderExecuteConnStatus, but it adds costTime and numbers the fields 1 to 11 differently.
 * Because of that numbering, networkInfo's encodeArgsOrder here is 8 rather than 5. The type is
 * fixed to DATA_CONN, and the other fields are null until their setters run.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.execute;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.ConnectionType;
import com.huawei.skytone.scaffold.log.model.common.MobileNetworkType;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;

/**
 * 订单执行网络数据通道情况
 */
@LogModel(group = "order_exec", type = "8", version = "4", isOversea = true, actionType = 2)
public class OrderExecuteDataStatus extends AppLog {
    
    /**
     * Fixed serialization id; changing it would break deserialization of instances written under
     * the old id.
     */
    private static final long serialVersionUID = 8889913926116049341L;

    /** 订单执行类型 */
	@LogNote(value = "订单执行类型", order = 1, translateType = TranslateType.MAPPING, version = "1", isKeyActionSubName = true)
	private final OrderExecuteType type = OrderExecuteType.DATA_CONN;

    /**
     * This is the only field besides type flagged for key-action description; channel is not
     * flagged here.
     */
    @LogNote(value = "网络连接状态", order = 2, translateType = TranslateType.MAPPING, version = "2", isKeyActionSubDes = true)
    private ConnectionType connectionType;

    /**
     * Long in milliseconds per its label, and null until set. No unit conversion is done in this
     * class.
     */
    @LogNote(value = "连通性检查耗时[毫秒]", order = 3, version = "2")
    private Long costTime;

    @LogNote(value = "网络连接类型", order = 4, translateType = TranslateType.MAPPING, version = "2")
    private NetworkType channel;

    /**
     * Stored as plain text; the BASE64 encode type is only declared on the annotation.
     */
    @LogNote(value = "备注", order = 5, version = "2", encodeType = EncodeType.BASE64)
    private String remark;

    @LogNote(value = "移动网络类型", order = 6, version = "2", translateType = TranslateType.MAPPING)
    private MobileNetworkType mobileNetworkType;
    
    /**
     * encodeArgsOrder = 8 refers to wbRand, whose order is 8. Renumbering either field alone would
     * point it at a different field.
     */
    @LogNote(value = "网络信息", order = 7, version = "2", encodeType = EncodeType.WB, encodeArgsOrder = 8)
    private NetworkInfo networkInfo;

    /**
     * Declared with TranslateType.NONE. It is the field networkInfo's encoding declaration refers
     * to.
     */
    @LogNote(value = "WB加密随机数", order = 8, version = "2", translateType = TranslateType.NONE)
    private String wbRand;

    @LogNote(value = "当前区域MCC", order = 9, version = "2")
    private String mcc;

    @LogNote(value = "使能虚拟卡事务Id", order = 10, version = "2")
    private String enableVSimId;
    
    /**
     * Added in version 4, the highest field version, which equals the model version.
     */
    @LogNote(value = "子卡控制策略状态", order = 11, version = "4")
    private Integer slaveStrageStatus ;

    /**
     * After construction only type is set; every other field, including costTime, starts null.
     */
    public OrderExecuteDataStatus() {
    }

    public void setChannel(NetworkType channel) {
        this.channel = channel;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    /**
     * No range check, so negative or null durations are stored unchanged.
     */
    public void setCostTime(Long costTime) {
        this.costTime = costTime;
    }

    public void setEnableVSimId(String enableVSimId) {
        this.enableVSimId = enableVSimId;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMobileNetworkType(MobileNetworkType mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    /**
     * Holds the caller's object itself rather than a copy.
     */
    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSlaveStrageStatus(Integer slaveStrageStatus) {
        this.slaveStrageStatus = slaveStrageStatus;
    }

    /**
     * Set this together with setNetworkInfo, since networkInfo's encoding refers to this field.
     */
    public void setWbRand(String wbRand) {
        this.wbRand = wbRand;
    }

    /**
     * Returns DATA_CONN for every instance, because the field is final and has no setter.
     */
    public OrderExecuteType getType() {
        return type;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public Long getCostTime() {
        return costTime;
    }

    public NetworkType getChannel() {
        return channel;
    }

    public String getRemark() {
        return remark;
    }

    public MobileNetworkType getMobileNetworkType() {
        return mobileNetworkType;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public String getWbRand() {
        return wbRand;
    }

    public String getMcc() {
        return mcc;
    }

    public String getEnableVSimId() {
        return enableVSimId;
    }

    public Integer getSlaveStrageStatus() {
        return slaveStrageStatus;
    }

}

/*
 * Records the network connectivity state seen while an order executes, as a log model in group
 * "order_exec", type "7", version 5, flagged isOversea with actionType 2. Callers set each field
 * through its setter, and the type is fixed to NETWORK_CONN. Each @LogNote gives the label, an
 * order from 1 to 14 and the version that added the field. The highest field version, 5, equals
 * the model version. The networkInfo field is declared for WB encoding with encodeArgsOrder 5,
 * which names the wbRand field by its order.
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
import com.huawei.skytone.scaffold.log.model.common.SimState;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;

/**
 * 订单执行网络连通情况
 */
@LogModel(group = "order_exec", type = "7", version = "5", isOversea = true, actionType = 2)
public class OrderExecuteConnStatus extends AppLog {
        
    /**
     * Fixed serialization id; changing it would break deserialization of instances written under
     * the old id.
     */
    private static final long serialVersionUID = 2406961739883455284L;

    /** 订单执行类型 */
	@LogNote(value = "订单执行类型", order = 1, translateType = TranslateType.MAPPING, version = "1", isKeyActionSubName = true)
	private final OrderExecuteType type = OrderExecuteType.NETWORK_CONN;

    /**
     * This field and channel carry isKeyActionSubDes, while type carries isKeyActionSubName.
     */
    @LogNote(value = "网络连接状态", order = 2, translateType = TranslateType.MAPPING, version = "3", isKeyActionSubDes = true)
    private ConnectionType connectionType;

    @LogNote(value = "网络连接类型", order = 3, translateType = TranslateType.MAPPING, version = "3", isKeyActionSubDes = true)
    private NetworkType channel;

    /**
     * encodeArgsOrder = 5 points at the field whose order is 5, wbRand. Changing either number
     * alone would point it at a different field.
     */
    @LogNote(value = "网络信息", order = 4, version = "3", encodeType = EncodeType.WB, encodeArgsOrder = 5)
    private NetworkInfo networkInfo;

    /**
     * Declared with TranslateType.NONE. It is the field numbered 5 that networkInfo's
     * encodeArgsOrder refers to.
     */
    @LogNote(value = "WB加密随机数", order = 5, version = "3", translateType = TranslateType.NONE)
    private String wbRand;

    @LogNote(value = "SIM卡状态", order = 6, version = "3", translateType = TranslateType.MAPPING)
    private SimState simState;

    /**
     * Integer, so it reads null when no error code was set, unlike the primitive modelId.
     */
    @LogNote(value = "最近PS域错误码", order = 7, version = "3")
    private Integer psErrorCode;

    @LogNote(value = "备注", order = 8, version = "3", encodeType = EncodeType.BASE64)
    private String remark;

    @LogNote(value = "移动网络类型", order = 9, version = "3", translateType = TranslateType.MAPPING)
    private MobileNetworkType mobileNetworkType;

    @LogNote(value = "当前区域MCC", order = 10, version = "3")
    private String mcc;

    @LogNote(value = "使能虚拟卡事务Id", order = 11, version = "3")
    private String enableVSimId;
    
    /**
     * Primitive int, so it reads 0 when never set and cannot express absence. It was added in
     * version 4.
     */
    @LogNote(value = "当前使能子卡的modelId", order = 12, version = "4")
    private int modelId;
    
    /**
     * Added in version 4 together with modelId. It holds whatever string the caller builds.
     */
    @LogNote(value = "子卡受限、PS、US等异常列表字段", order = 13, version = "4")
    private String errList;
    
    /**
     * Integer, null until set. It was added in version 5, which matches the model version.
     */
    @LogNote(value = "子卡控制策略状态", order = 14, version = "5")
    private Integer slaveStrageStatus ;

    
    /**
     * Only type has a value after construction. modelId is 0 and every other field is null.
     */
    public OrderExecuteConnStatus() {
    }

    public void setChannel(NetworkType channel) {
        this.channel = channel;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public void setEnableVSimId(String enableVSimId) {
        this.enableVSimId = enableVSimId;
    }

    public void setErrList(String errList) {
        this.errList = errList;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMobileNetworkType(MobileNetworkType mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    /**
     * The object is stored by reference with no encoding in this class.
     */
    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setPsErrorCode(Integer psErrorCode) {
        this.psErrorCode = psErrorCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSimState(SimState simState) {
        this.simState = simState;
    }

    public void setSlaveStrageStatus(Integer slaveStrageStatus) {
        this.slaveStrageStatus = slaveStrageStatus;
    }

    /**
     * Pair this with setNetworkInfo, because networkInfo's encoding declaration refers to this
     * field.
     */
    public void setWbRand(String wbRand) {
        this.wbRand = wbRand;
    }

    /**
     * Returns NETWORK_CONN for every instance, because the field is final with no setter.
     */
    public OrderExecuteType getType() {
        return type;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public NetworkType getChannel() {
        return channel;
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

    /**
     * Returns 0 if setModelId was never called.
     */
    public int getModelId() {
        return modelId;
    }

    public String getErrList() {
        return errList;
    }

    public Integer getSlaveStrageStatus() {
        return slaveStrageStatus;
    }

}

/*
 * Holds the fields of one log record for enabling the virtual SIM, each tagged with @LogNote to
 * give its label, position, version and any translation or encoding. @LogModel places the record
 * in group order_prepare with type 3 and version 6. Every field's version is at most 6, and order
 * numbers run 1 to 20 without gaps. Callers fill the record through the setters, and only
 * eventType starts with a value. The nested VSimMode supplies the three values the vsimMode field
 * takes.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.ApnType;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.SimCardType;
import com.huawei.skytone.scaffold.log.model.customized.OptUseHardInfo;

/**
 * 使能
 */
@LogModel(group = "order_prepare", type = "3", version = "6", actionType = 1, isOversea = true)
public class EnableVSim extends AppLog {
    /**
     * Java serialization matches stored instances against this number, so it stays fixed while the
     * serialized form is meant to stay compatible.
     */
    private static final long serialVersionUID = 8076450033938301812L;

    /**
     * 事件类型.<br/>
     */
    @LogNote(value = "事件类型", order = 1, version = "1",
            isKeyActionSubName = true, translateType = TranslateType.MAPPING)
    private OrderPrepareType eventType = OrderPrepareType.ENABLE_VSIM;

    /**
     * 虚拟卡模式.<br/>
     * DOUBLE_SIM_MODE_COMPATIBLE(1):兼容模式<br/>
     * DOUBLE_SIM_MODE_FAST(2):高速模式<br/>
     * DOUBLE_SIM_MODE_TRIPLE_CARD(3):真三卡模式
     */
    @LogNote(value = "虚拟卡模式", order = 2, version = "1",
            translateType = TranslateType.MAPPING)
    private VSimMode vsimMode;

    /**
     * 虚拟卡类型.<br/>
     */
    @LogNote(value = "虚拟卡类型", order = 3, version = "1", isKeyActionSubDes = true,
            translateType = TranslateType.MAPPING)
    private SimCardType simCardType;

    /**
     * IMSI.<br/>
     * 需要wb加密
     */
    @LogNote(value = "IMSI", order = 4, version = "1",
            encodeType = EncodeType.WB, encodeArgsOrder = 5)
    private String imsi;

    /**
     * IMSI加密随机数.<br/>
     */
    @LogNote(value = "IMSI加密随机数", order = 5, version = "1",
            translateType = TranslateType.NONE)
    private String wbRand;

    /**
     * 优先的PLMN.<br/>
     */
    @LogNote(value = "优先的PLMN", order = 6, version = "1",
            encodeType = EncodeType.BASE64)
    private String ehplmn;

    /**
     * 禁止的PLMN.<br/>
     */
    @LogNote(value = "禁止的PLMN", order = 7, version = "1",
            encodeType = EncodeType.BASE64)
    private String fplmn;

    /**
     * 搜网顺序.<br/>
     */
    @LogNote(value = "搜网顺序", order = 8, version = "1")
    private String acqOrder;

    /**
     * APN类型.<br/>
     */
    @LogNote(value = "APN类型", order = 9, version = "1",
            translateType = TranslateType.MAPPING)
    private ApnType apnType;

    /**
     * PLMN信息.<br/>
     */
    @LogNote(value = "PLMN信息", order = 10, version = "1",
            encodeType = EncodeType.BASE64)
    private String plmnInfo;

    /**
     * 使能失败原因.<br/>
     */
    @LogNote(value = "使能失败原因", order = 11, version = "1")
    private Integer result;

    /**
     * 备注.<br/>
     */
    @LogNote(value = "备注", order = 12, version = "1",
            encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * MCC.<br/>
     */
    @LogNote(value = "MCC", order = 13, version = "2")
    private String mcc;

    /**
     * 使能虚拟卡事务Id.<br/>
     */
    @LogNote(value = "使能虚拟卡事务Id", order = 14, version = "2")
    private String enableVSimId;

    /**
     * 使能过程耗时，单位毫秒.<br/>
     */
    @LogNote(value = "使能过程耗时[毫秒]", order = 15, version = "2")
    private Long costTime;

    /**
     * 使能原因
     */
    @LogNote(value = "使能原因", order = 16, version = "3")
    private String reason;

    /**
     * 0.单国子卡；1.多国子卡
     */
    @LogNote(value = "0.单国子卡；1.多国子卡", order = 17, version = "5")
    private Integer slaveSimType;

    /**
     * 是否优化PLMN
     */
    @LogNote(value = "是否优化PLMN", order = 18, version = "6",
            translateType = TranslateType.MAPPING)
    private BooleanResponse isOptPlmn;

    /**
     * 使能优化硬卡信息
     */
    @LogNote(value = "使能优化硬卡信息", order = 19, version = "6",
            encodeType = EncodeType.BASE64)
    private OptUseHardInfo optUseHardInfo;

    /**
     * Per its label, holds hard-SIM readings (signal averages) gathered during the enable
     * optimization. It shares the OptUseHardInfo type and Base64 encoding with optUseHardInfo
     * above, and takes the last order, 20, added at version 6.
     */
    @LogNote(value = "使能优化过程中采集到硬卡信息（信号平均值）", order = 20, version = "6",
            encodeType = EncodeType.BASE64)
    private OptUseHardInfo collectAverageSimInfo;

    /**
     * Takes the network search order as a plain string; unlike the PLMN fields, its annotation
     * names no encoding.
     */
    public void setAcqOrder(String acqOrder) {
        this.acqOrder = acqOrder;
    }

    public void setApnType(ApnType apnType) {
        this.apnType = apnType;
    }

    public void setCollectAverageSimInfo(OptUseHardInfo collectAverageSimInfo) {
        this.collectAverageSimInfo = collectAverageSimInfo;
    }

    /**
     * Takes the enable duration in milliseconds, as the field's label states; null is allowed
     * because the field is a boxed Long.
     */
    public void setCostTime(Long costTime) {
        this.costTime = costTime;
    }

    /**
     * Stores the preferred PLMN value unchanged, because Base64 encoding is only named on the
     * field's annotation. The same holds for fplmn and plmnInfo.
     */
    public void setEhplmn(String ehplmn) {
        this.ehplmn = ehplmn;
    }

    public void setEnableVSimId(String enableVSimId) {
        this.enableVSimId = enableVSimId;
    }

    /**
     * Replaces the ENABLE_VSIM default the field starts with; nothing here restores that default
     * if null is passed.
     */
    public void setEventType(OrderPrepareType eventType) {
        this.eventType = eventType;
    }

    public void setFplmn(String fplmn) {
        this.fplmn = fplmn;
    }

    /**
     * Stores the IMSI unchanged. Its annotation asks for WB encoding with encodeArgsOrder 5, the
     * order of wbRand, so the IMSI and wbRand are set together.
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setIsOptPlmn(BooleanResponse isOptPlmn) {
        this.isOptPlmn = isOptPlmn;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setOptUseHardInfo(OptUseHardInfo optUseHardInfo) {
        this.optUseHardInfo = optUseHardInfo;
    }

    public void setPlmnInfo(String plmnInfo) {
        this.plmnInfo = plmnInfo;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Holds the enable failure reason as a number; being an Integer, it stays null when never set.
     */
    public void setResult(Integer result) {
        this.result = result;
    }

    public void setSimCardType(SimCardType simCardType) {
        this.simCardType = simCardType;
    }

    /**
     * Takes 0 for a single-country sub card or 1 for a multi-country one, per the field's label;
     * no check here rejects other values.
     */
    public void setSlaveSimType(Integer slaveSimType) {
        this.slaveSimType = slaveSimType;
    }

    /**
     * Accepts one of the VSimMode constants, values 1 to 3; the constructor is package-private, so
     * only this package can create other instances.
     */
    public void setVsimMode(VSimMode vsimMode) {
        this.vsimMode = vsimMode;
    }

    /**
     * Supplies the random value at order 5 that the imsi field's WB encoding refers to through
     * encodeArgsOrder.
     */
    public void setWbRand(String wbRand) {
        this.wbRand = wbRand;
    }

    /**
     * Returns ENABLE_VSIM unless setEventType replaced it.
     */
    public OrderPrepareType getEventType() {
        return eventType;
    }

    public VSimMode getVsimMode() {
        return vsimMode;
    }

    public SimCardType getSimCardType() {
        return simCardType;
    }

    public String getImsi() {
        return imsi;
    }

    public String getWbRand() {
        return wbRand;
    }

    public String getEhplmn() {
        return ehplmn;
    }

    public String getFplmn() {
        return fplmn;
    }

    public String getAcqOrder() {
        return acqOrder;
    }

    public ApnType getApnType() {
        return apnType;
    }

    public String getPlmnInfo() {
        return plmnInfo;
    }

    public Integer getResult() {
        return result;
    }

    public String getRemark() {
        return remark;
    }

    public String getMcc() {
        return mcc;
    }

    public String getEnableVSimId() {
        return enableVSimId;
    }

    public Long getCostTime() {
        return costTime;
    }

    public String getReason() {
        return reason;
    }

    public Integer getSlaveSimType() {
        return slaveSimType;
    }

    public BooleanResponse getIsOptPlmn() {
        return isOptPlmn;
    }

    public OptUseHardInfo getOptUseHardInfo() {
        return optUseHardInfo;
    }

    public OptUseHardInfo getCollectAverageSimInfo() {
        return collectAverageSimInfo;
    }

    /**
     * Closed set of virtual-SIM modes, each passing a number and a display name to
     * NameValueSimplePair. For example, DOUBLE_SIM_MODE_FAST is value 2 named 高速模式.
     */
    public static final class VSimMode extends NameValueSimplePair {
        private static final long serialVersionUID = 6879330172239159161L;
        /**
         * 兼容模式
         */
        public static final VSimMode DOUBLE_SIM_MODE_COMPATIBLE = new VSimMode(1, "兼容模式");

        /**
         * 高速模式
         */
        public static final VSimMode DOUBLE_SIM_MODE_FAST = new VSimMode(2, "高速模式");

        /**
         * 真三卡模式
         */
        public static final VSimMode DOUBLE_SIM_MODE_TRIPLE_CARD = new VSimMode(3, "真三卡模式");

        /**
         * 构造函数
         *
         * @param value 表示项的值
         * @param name  表示项的名称
         */
        VSimMode(int value, String name) {
            // Passes the value first and the name second, the order all three constants use.
            super(value, name);
        }
    }
}

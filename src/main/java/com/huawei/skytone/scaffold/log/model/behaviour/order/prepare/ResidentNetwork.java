/*
 * Holds one log record for the network-residence step of order preparation. Callers fill it
 * through setters, and the AppLog machinery reads it through the LogModel and LogNote annotations.
 * Every field is a reference type, so any field never set stays null. Each LogNote gives the
 * field's output position (orders 1 to 25 with no gaps), the version that carries it, and whether
 * it is mapped, Base64-encoded or WB-encoded. The three WB-encoded fields name encodeArgsOrder 10,
 * which is the order of wbRand. The nested ResidentResult supplies the fixed residence result
 * codes 0 to 3.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.MobileNetworkType;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.SimCardType;
import com.huawei.skytone.scaffold.log.model.common.SimState;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;
import com.huawei.skytone.scaffold.log.model.customized.SignalCollectInfo;

/**
 * 驻网环节日志
 */
@LogModel(group = "order_prepare",
        isOversea = true,
        type = "4",
        actionType = 2,
        version = "8")
public class ResidentNetwork extends AppLog {
    /**
     * Java serialization checks this id, so changing it stops records written with the old id from
     * being read back.
     */
    private static final long serialVersionUID = -378252546462182624L;

    /**
     * Defaults to RESIDENT_NETWORK, so a new instance is tagged with this step without any setter
     * call. setEventType can still replace it.
     */
    @LogNote(order = 1,
            translateType = TranslateType.MAPPING,
            value = "事件类型",
            version = "1")
    private OrderPrepareType eventType = OrderPrepareType.RESIDENT_NETWORK;

    /**
     * Marked as the key action sub-name and translated by mapping. Its values come from the
     * ResidentResult constants, for example RESIDENT_LIMITED with code 1. Other values can only
     * come from instances built inside this package.
     */
    @LogNote(isKeyActionSubName = true,
            order = 2,
            translateType = TranslateType.MAPPING,
            value = "驻网结果",
            version = "1")
    private ResidentResult residentResult;

    /**
     * Marked as the key action sub-description, so it pairs with residentResult above.
     */
    @LogNote(isKeyActionSubDes = true,
            order = 3,
            value = "PLMN",
            version = "1")
    private String plmn;

    @LogNote(order = 4,
            translateType = TranslateType.MAPPING,
            value = "SIM卡状态",
            version = "1")
    private SimState simState;

    @LogNote(order = 5,
            value = "最近PS域错误码",
            version = "1")
    private Integer psErrorCode;

    @LogNote(order = 6,
            value = "PS不再拨号原因",
            version = "1")
    private Integer psNoDialReason;

    /**
     * Base64-encoded on output, so free text here does not need escaping by the caller.
     */
    @LogNote(encodeType = EncodeType.BASE64,
            order = 7,
            value = "备注",
            version = "1")
    private String remark;

    @LogNote(order = 8,
            translateType = TranslateType.MAPPING,
            value = "网络类型",
            version = "1")
    private MobileNetworkType mobileNetworkType;

    /**
     * WB-encoded with encodeArgsOrder 10, which is the order of wbRand below. imsi (order 16) and
     * networkSignals (order 23) use the same pairing.
     */
    @LogNote(encodeArgsOrder = 10,
            encodeType = EncodeType.WB,
            order = 9,
            value = "网络信息",
            version = "1")
    private NetworkInfo networkInfo;

    /**
     * Declared with TranslateType.NONE, unlike the MAPPING fields. The three WB-encoded fields
     * point to it by its order value 10.
     */
    @LogNote(order = 10,
            translateType = TranslateType.NONE,
            value = "WB加密随机数",
            version = "1")
    private String wbRand;

    /**
     * From here on, fields carry higher version numbers, up to 8 at order 25, which equals the
     * version in LogModel.
     */
    @LogNote(order = 11,
            value = "MCC",
            version = "2")
    private String mcc;

    @LogNote(order = 12,
            value = "使能虚拟卡事务Id",
            version = "2")
    private String enableVSimId;

    @LogNote(order = 13,
            translateType = TranslateType.MAPPING,
            value = "SIM卡类型",
            version = "2")
    private SimCardType simCardType;

    @LogNote(order = 14,
            value = "SIM卡模式",
            version = "3")
    private String simModelId;

    @LogNote(order = 15,
            value = "搜网PLMN",
            version = "3")
    private String scanPlmn;

    @LogNote(order = 16,
            encodeArgsOrder = 10,
            encodeType = EncodeType.WB,
            value = "IMSI",
            version = "4")
    private String imsi;

    /**
     * Takes 1 or 0 as its note lists. Because it is an Integer, an unset value stays null rather
     * than reading as 0.
     */
    @LogNote(order = 17,
            value = "使能时机[1:发生限制服务导致记录异常卡并更换异常卡;0:Default]",
            version = "4")
    private Integer when;

    /**
     * Duration in milliseconds, held as a Long so long durations do not overflow an int.
     */
    @LogNote(order = 18,
            value = "使能过程耗时[毫秒]",
            version = "4")
    private Long costTime;

    /**
     * Flag with 0 meaning no and 1 meaning yes. It is null until set.
     */
    @LogNote(order = 19,
            value = "当前驻网PLMN是否在Include列表[0:否;1:是]",
            version = "4")
    private Integer isInclude;

    @LogNote(order = 20,
            value = "异常Id",
            version = "5")
    private String errId;

    @LogNote(order = 21,
            value = "异常列表",
            version = "5")
    private String errList;

    /**
     * 0 marks a single-country slave card and 1 a multi-country one. The same field and note also
     * appear in SearchNetwork.
     */
    @LogNote(order = 22,
            value = "0.单国子卡；1.多国子卡",
            version = "6")
    private Integer slaveSimType;

    @LogNote(order = 23,
            encodeArgsOrder = 10,
            encodeType = EncodeType.WB,
            value = "收集的软硬卡的信号",
            version = "7")
    private SignalCollectInfo networkSignals;

    @LogNote(order = 24,
            value = "延时搜网（限制服务）",
            version = "7")
    private Integer delayScanNetwork;

    /**
     * Highest field version (8) in this model. The field, setter and getter share the spelling
     * Optimiztion, so a rename must change all three together.
     */
    @LogNote(order = 25,
            translateType = TranslateType.MAPPING,
            value = "子卡异常优化的处理结果",
            version = "8")
    private OptimizeResult abnormalOptimiztionResult;

    /**
     * Each setter only stores its argument without checks, so passing null clears the field.
     */
    public void setAbnormalOptimiztionResult(OptimizeResult abnormalOptimiztionResult) {
        this.abnormalOptimiztionResult = abnormalOptimiztionResult;
    }

    public void setCostTime(Long costTime) {
        this.costTime = costTime;
    }

    public void setDelayScanNetwork(Integer delayScanNetwork) {
        this.delayScanNetwork = delayScanNetwork;
    }

    public void setEnableVSimId(String enableVSimId) {
        this.enableVSimId = enableVSimId;
    }

    public void setErrId(String errId) {
        this.errId = errId;
    }

    public void setErrList(String errList) {
        this.errList = errList;
    }

    public void setEventType(OrderPrepareType eventType) {
        this.eventType = eventType;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setIsInclude(Integer isInclude) {
        this.isInclude = isInclude;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMobileNetworkType(MobileNetworkType mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setNetworkSignals(SignalCollectInfo networkSignals) {
        this.networkSignals = networkSignals;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public void setPsErrorCode(Integer psErrorCode) {
        this.psErrorCode = psErrorCode;
    }

    public void setPsNoDialReason(Integer psNoDialReason) {
        this.psNoDialReason = psNoDialReason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResidentResult(ResidentResult residentResult) {
        this.residentResult = residentResult;
    }

    public void setScanPlmn(String scanPlmn) {
        this.scanPlmn = scanPlmn;
    }

    public void setSimCardType(SimCardType simCardType) {
        this.simCardType = simCardType;
    }

    public void setSimModelId(String simModelId) {
        this.simModelId = simModelId;
    }

    public void setSimState(SimState simState) {
        this.simState = simState;
    }

    public void setSlaveSimType(Integer slaveSimType) {
        this.slaveSimType = slaveSimType;
    }

    public void setWbRand(String wbRand) {
        this.wbRand = wbRand;
    }

    public void setWhen(Integer when) {
        this.when = when;
    }

    /**
     * Getters return the stored values as they are, including null for anything not set.
     */
    public OrderPrepareType getEventType() {
        return eventType;
    }

    public ResidentResult getResidentResult() {
        return residentResult;
    }

    public String getPlmn() {
        return plmn;
    }

    public SimState getSimState() {
        return simState;
    }

    public Integer getPsErrorCode() {
        return psErrorCode;
    }

    public Integer getPsNoDialReason() {
        return psNoDialReason;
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

    public SimCardType getSimCardType() {
        return simCardType;
    }

    public String getSimModelId() {
        return simModelId;
    }

    public String getScanPlmn() {
        return scanPlmn;
    }

    public String getImsi() {
        return imsi;
    }

    public Integer getWhen() {
        return when;
    }

    public Long getCostTime() {
        return costTime;
    }

    public Integer getIsInclude() {
        return isInclude;
    }

    public String getErrId() {
        return errId;
    }

    public String getErrList() {
        return errList;
    }

    public Integer getSlaveSimType() {
        return slaveSimType;
    }

    public SignalCollectInfo getNetworkSignals() {
        return networkSignals;
    }

    public Integer getDelayScanNetwork() {
        return delayScanNetwork;
    }

    public OptimizeResult getAbnormalOptimiztionResult() {
        return abnormalOptimiztionResult;
    }

    /**
     * Fixed residence result codes, from 0 (success) to 3 (UE authentication failure), each handed
     * with its note to NameValueSimplePair. The constructor is package-private, so code outside
     * this package cannot add new codes.
     */
    public static final class ResidentResult extends NameValueSimplePair {
        private static final long serialVersionUID = -2588650214215586135L;

        public static final ResidentResult RESIDENT_SUCCESS = new ResidentResult(0, "驻网成功");
        public static final ResidentResult RESIDENT_LIMITED = new ResidentResult(1, "限制服务");
        public static final ResidentResult RESIDENT_PS_FAILED = new ResidentResult(2, "PS不再拨号");
        public static final ResidentResult RESIDENT_UE_FAILED = new ResidentResult(3, "UE鉴权失败");

        ResidentResult(int type, String note) {
            super(type, note);
        }

    }
}

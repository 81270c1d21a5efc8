/*
 * Holds the values of one switch-on log record built on AppLog, following the same pattern as the
 * switch-off model. Callers create an instance and fill it through setters, while the annotations
 * declare each field's output order, the model version that added it, and its mapping or encoding.
 * The event type is preset to SWITCH_ON and the phase comes from SwitchOnType. The trigger is
 * stored as a SwitchOnCause object and translated by mapping.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.customized.SignalCollectInfo;

/**
 * 打开开关的日志打印模型
 *
 */
@LogModel(type = "1", group = "order_prepare", version = "3", actionType = 1, isOversea = true)
public class SwitchOn extends AppLog {

    private static final long serialVersionUID = 6665120746026440293L;

    @LogNote(order = 1, value = "事件类型", version = "1", translateType = TranslateType.MAPPING, isKeyActionSubName =
            true)
    private OrderPrepareType eventType = OrderPrepareType.SWITCH_ON;

    @LogNote(order = 2, value = "操作类型", version = "1", translateType = TranslateType.MAPPING, isKeyActionSubDes = true)
    private SwitchOnType switchType;

    /**
     * Failure reason as an int code; it stays 0 if never set.
     */
    @LogNote(order = 3, value = "打开开关失败原因", version = "1")
    private int reason;

    /**
     * Stored as the SwitchOnCause pair itself so that MAPPING can translate it: 1 for manual, 2
     * for automatic on arrival.
     */
    @LogNote(order = 4, value = "触发类型", version = "1", translateType = TranslateType.MAPPING)
    private SwitchOnCause cause;

    @LogNote(order = 5, value = "备注", version = "1", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * WB-encoded with encodeArgsOrder 7, which is the order of the rand field declared next.
     * Renumbering rand means updating this value.
     */
    @LogNote(order = 6, value = "收集的软硬卡的信号", version = "3", encodeType = EncodeType.WB, encodeArgsOrder = 7)
    private SignalCollectInfo networkSignals;

    /**
     * Added in version 3 together with networkSignals, which matches the model version on
     * LogModel.
     */
    @LogNote(order = 7, value = "随机数", version = "3")
    private String rand;

    /**
     * Only eventType starts non-null; cause, switchType and the other fields need their setters.
     */
    public SwitchOn() {
        super();
    }

    public void setCause(SwitchOnCause cause) {
        this.cause = cause;
    }

    public void setEventType(OrderPrepareType eventType) {
        this.eventType = eventType;
    }

    public void setNetworkSignals(SignalCollectInfo networkSignals) {
        this.networkSignals = networkSignals;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSwitchType(SwitchOnType switchType) {
        this.switchType = switchType;
    }

    public OrderPrepareType getEventType() {
        return eventType;
    }

    public SwitchOnType getSwitchType() {
        return switchType;
    }

    public int getReason() {
        return reason;
    }

    public SwitchOnCause getCause() {
        return cause;
    }

    public String getRemark() {
        return remark;
    }

    public SignalCollectInfo getNetworkSignals() {
        return networkSignals;
    }

    public String getRand() {
        return rand;
    }

    /**
     * Same value scheme as SwitchOffType: 0 for start, 1 for success, -1 for failure, with
     * package-private construction.
     */
    public static final class SwitchOnType extends NameValueSimplePair {

        private static final long serialVersionUID = 3277948123782011305L;
        public static final SwitchOnType SWITCH_ON = new SwitchOnType(0, "开始打开开关");
        public static final SwitchOnType SWITCH_ON_SUCCESS = new SwitchOnType(1, "打开开关成功");
        public static final SwitchOnType SWITCH_ON_FAIL = new SwitchOnType(-1, "打开开关失败");

        SwitchOnType(int value, String name) {
            super(value, name);
        }

    }

    /**
     * 开关打开原因
     */
    public static final class SwitchOnCause extends NameValueSimplePair {

        private static final long serialVersionUID = -8123675968269107059L;

        /**
         * 手动开关打开
         */
        public static final SwitchOnCause MANUAL = new SwitchOnCause(1, "手动执行");
        /**
         * 到访自动开关打开
         */
        public static final SwitchOnCause AUTO = new SwitchOnCause(2, "到访自动执行");

        /**
         * Package-private, so only this package can define causes beyond MANUAL and AUTO.
         */
        SwitchOnCause(int value, String name) {
            super(value, name);
        }
    }
}

/*
 * Holds the values of one switch-off log record as a plain data bean built on AppLog. Callers
 * create an instance and fill it through the setters. The LogModel and LogNote annotations declare
 * the record's type, group and model version, and for each field its output position, the model
 * version that added it, and any mapping or encoding. The event type is preset, so only the other
 * fields need setting. Two nested name/value pair classes hold fixed constants: SwitchOffType for
 * the switchType field, and SwitchOffCause for the switch-off cause codes.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.OrderType;
import com.huawei.skytone.scaffold.log.model.customized.SignalCollectInfo;

/**
 * 天际通关闭开关的日志打印模型
 *
 */
@LogModel(type = "2", group = "order_prepare", version = "7", actionType = 1, isOversea = true)
public class SwitchOff extends AppLog {

    private static final long serialVersionUID = 7091452350546406685L;

    /**
     * Preset to SWITCH_OFF, so a new record already names its event. It is flagged as the key
     * action sub-name and translated by mapping rather than written raw.
     */
    @LogNote(order = 1, value = "事件类型", version = "1", translateType = TranslateType.MAPPING, isKeyActionSubName =
            true)
    private OrderPrepareType eventType = OrderPrepareType.SWITCH_OFF;

    /**
     * Phase of the operation, taken from the SwitchOffType constants: 0 when switching off starts,
     * 1 on success, -1 on failure. It is flagged as the key action sub-description and stays null
     * until setSwitchType is called.
     */
    @LogNote(order = 2, value = "操作类型", version = "1", translateType = TranslateType.MAPPING, isKeyActionSubDes = true)
    private SwitchOffType switchType;

    /**
     * Kept as free text here, while SwitchOn stores its failure reason as an int code.
     */
    @LogNote(order = 3, value = "失败开关失败原因", version = "1")
    private String reason;

    /**
     * Declared for Base64 encoding, so arbitrary remark text is not written out as-is.
     */
    @LogNote(order = 4, value = "备注", version = "1", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * Trigger code held as a bare int with no translateType. The SwitchOffCause constants below
     * carry codes 1 to 27, plus 99 for OTHER; for example, 22 is the refund case. If it is never
     * set it stays 0, which matches none of them.
     */
    @LogNote(order = 5, value = "触发类型", version = "2")
    private int cause;

    /**
     * The version 3 fields from here to currCouponId describe an order that already exists when
     * the switch-off happens: its type, translated by mapping, and its order, package and coupon
     * ids.
     */
    @LogNote(order = 6, value = "已有的订单类型", version = "3", translateType = TranslateType.MAPPING)
    private OrderType orderType;

    /**
     * Ids are held as raw Strings and stay null when not set.
     */
    @LogNote(order = 7, value = "已有的订单Id", version = "3")
    private String currOrderId;

    @LogNote(order = 8, value = "已有的产品套餐Id", version = "3")
    private String currPackageId;

    @LogNote(order = 9, value = "已有的券Id", version = "3")
    private String currCouponId;

    /**
     * Marked TranslateType.NONE. Its order, 10, is the value that the WB-encoded fields hitDetail
     * and networkSignals pass as encodeArgsOrder, so renumbering this field means updating both
     * references.
     */
    @LogNote(order = 10, value = "随机数", version = "4", translateType = TranslateType.NONE)
    private String rand;

    /**
     * Encoded the same way as networkSignals, and tied to rand through encodeArgsOrder.
     */
    @LogNote(order = 11, value = "触发网络信息", version = "4", encodeType = EncodeType.WB, encodeArgsOrder = 10)
    private String hitDetail;

    @LogNote(order = 12, value = "使能虚拟卡事务Id", version = "5")
    private String enableVSimId;

    /**
     * A structured SignalCollectInfo object rather than a String, yet declared with the same WB
     * encoding and argument order as hitDetail.
     */
    @LogNote(order = 13, value = "收集的软硬卡的信号", version = "6", encodeType = EncodeType.WB, encodeArgsOrder = 10)
    private SignalCollectInfo networkSignals;

    /**
     * Newest field: its version 7 equals the model version on the LogModel annotation. It is an
     * int flag that defaults to 0.
     */
    @LogNote(order = 14, value = "手动修复", version = "7")
    private int isManualSwitch;

    /**
     * Leaves every field except eventType at its default: null for references and 0 for the int
     * fields.
     */
    public SwitchOff() {
        super();
    }

    public void setCause(int cause) {
        this.cause = cause;
    }

    public void setCurrCouponId(String currCouponId) {
        this.currCouponId = currCouponId;
    }

    public void setCurrOrderId(String currOrderId) {
        this.currOrderId = currOrderId;
    }

    public void setCurrPackageId(String currPackageId) {
        this.currPackageId = currPackageId;
    }

    public void setEnableVSimId(String enableVSimId) {
        this.enableVSimId = enableVSimId;
    }

    /**
     * Replaces the SWITCH_OFF preset; passing null clears it.
     */
    public void setEventType(OrderPrepareType eventType) {
        this.eventType = eventType;
    }

    public void setHitDetail(String hitDetail) {
        this.hitDetail = hitDetail;
    }

    public void setIsManualSwitch(int isManualSwitch) {
        this.isManualSwitch = isManualSwitch;
    }

    public void setNetworkSignals(SignalCollectInfo networkSignals) {
        this.networkSignals = networkSignals;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSwitchType(SwitchOffType switchType) {
        this.switchType = switchType;
    }

    public OrderPrepareType getEventType() {
        return eventType;
    }

    public SwitchOffType getSwitchType() {
        return switchType;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public int getCause() {
        return cause;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public String getCurrOrderId() {
        return currOrderId;
    }

    public String getCurrPackageId() {
        return currPackageId;
    }

    public String getCurrCouponId() {
        return currCouponId;
    }

    public String getRand() {
        return rand;
    }

    public String getHitDetail() {
        return hitDetail;
    }

    public String getEnableVSimId() {
        return enableVSimId;
    }

    public SignalCollectInfo getNetworkSignals() {
        return networkSignals;
    }

    public int getIsManualSwitch() {
        return isManualSwitch;
    }

    /**
     * Phase constants for switchType, with values 0, 1 and -1 for start, success and failure. The
     * constructor is package-private, so only code in this package can create further instances.
     */
    public static final class SwitchOffType extends NameValueSimplePair {

        private static final long serialVersionUID = -5375832236327861153L;
        public static final SwitchOffType SWITCH_OFF = new SwitchOffType(0, "开始关闭开关");
        public static final SwitchOffType SWITCH_OFF_SUCCESS = new SwitchOffType(1, "关闭开关成功");
        public static final SwitchOffType SWITCH_OFF_FAIL = new SwitchOffType(-1, "关闭开关失败");

        SwitchOffType(int value, String name) {
            super(value, name);
        }

    }

    /**
     * Cause codes with labels. Codes 1 to 27 run without gaps, and 99 is the catch-all OTHER. No
     * field in this record has this type; the int cause field is where such a code can be stored.
     */
    public static final class SwitchOffCause extends NameValueSimplePair {

        private static final long serialVersionUID = 5942719134913687361L;

        /**
         * 手动关闭
         */
        public static final SwitchOffCause MANUAL = new SwitchOffCause(1, "手动关闭");
        /**
         * 非服务区关闭
         */
        public static final SwitchOffCause NOT_IN_SERVICE = new SwitchOffCause(2, "非服务区关闭");
        /**
         * 专用网络使用完关闭
         */
        public static final SwitchOffCause PRELOAD_NET_CLOSE
                = new SwitchOffCause(3, "专用网络使用完");

        /**
         * 初始化全球移动数据
         */
        public static final SwitchOffCause INITIALIZE
                = new SwitchOffCause(4, "初始化全球移动数据");
        /**
         * 退出应用不保持服务
         */
        public static final SwitchOffCause EXIT_VSIM
                = new SwitchOffCause(5, "退出应用不保持服务");
        /**
         * 到访自动执行失败关闭
         */
        public static final SwitchOffCause AUTO_EXE_FAIL
                = new SwitchOffCause(6, "到访自动执行失败关闭");
        /**
         * 使能虚拟卡失败
         */
        public static final SwitchOffCause ENABLE_VSIM_FAIL
                = new SwitchOffCause(7, "使能虚拟卡失败");
        /**
         * CL手机
         */
        public static final SwitchOffCause CL_PHONE
                = new SwitchOffCause(8, "CL手机");
        /**
         * 拒绝服务
         */
        public static final SwitchOffCause REJECT_MODE
                = new SwitchOffCause(9, "拒绝服务");
        /**
         * 组件被禁用
         */
        public static final SwitchOffCause COMPONENT_FORBIDDEN
                = new SwitchOffCause(10, "组件被禁用");
        /**
         * 协议没有同意
         */
        public static final SwitchOffCause PRIVACY_IS_NOT_ALLOW
                = new SwitchOffCause(11, "协议没有同意");
        /**
         * 离线订单执行失败
         */
        public static final SwitchOffCause OFFLINE_ORDER_FAIL
                = new SwitchOffCause(12, "离线订单执行失败");
        /**
         * 同步主卡失败
         */
        public static final SwitchOffCause SYNC_MASTER_FAIL
                = new SwitchOffCause(13, "更新主卡，下载主卡失败");
        /**
         * 重新协商
         */
        public static final SwitchOffCause AGREEMENT_FAIL
                = new SwitchOffCause(14, "需要重新协商，但是协商失败");
        /**
         * 同步虚拟卡状态
         */
        public static final SwitchOffCause SYNC_VSIM_STATE
                = new SwitchOffCause(15, "进程启动的时候，同步状态失败");
        /**
         * 业务套餐切到管理套餐后自动关闭开关
         */
        public static final SwitchOffCause AUTO_CLOSE_IN_PRELOAD
                = new SwitchOffCause(16, "业务套餐切到管理套餐后自动关闭开关");
        /**
         * 区域状态机判断位置未知，且通知栏开关关闭
         */
        public static final SwitchOffCause NOTIFY_SWITCH_OFF
                = new SwitchOffCause(17, "区域状态机判断位置未知时，且通知栏开关关闭");
        /**
         * VSimService 策略性常驻，关闭天际通
         */
        public static final SwitchOffCause PERSISTENT_POLICY_EXIT
                = new SwitchOffCause(18, "VSimService策略性常驻，关闭天际通");
        /**
         * 免费试用失败,退出天际通
         */
        public static final SwitchOffCause FREE_TRIAL_FAILED
                = new SwitchOffCause(19, "出境后手动试用失败，关闭天际通");
        /**
         * 通过数据开关关闭天际通
         */
        public static final SwitchOffCause DATA_SWITCH
                = new SwitchOffCause(20, "通过数据开关关闭天际通");

        /**
         * 离开服务区，用户手动点击关闭开关
         */
        public static final SwitchOffCause OUT_SERVICE_MANUAL
                = new SwitchOffCause(21, "离开服务区，用户手动选择关闭天际通");

        /**
         * 申请退款后自动关闭
         */
        public static final SwitchOffCause REFUND
                = new SwitchOffCause(22, "因为申请退款自动关闭");

        /**
         * 主卡驻网超时关闭开关
         */
        public static final SwitchOffCause MASTER_CLOSE = new SwitchOffCause(23, "主卡驻网超时关闭");

        /**
         * 低版本拦截关闭
         */
        public static final SwitchOffCause REJECT_LOW_VERSION = new SwitchOffCause(24, "服务器返回端侧版本过低关闭");

        /**
         * rooted拦截关闭
         */
        public static final SwitchOffCause REJECT_ROOTED = new SwitchOffCause(25, "检测到手机被Root关闭");

        /**
         * 退出飞行模式同步VSIM卡状态
         */
        public static final SwitchOffCause SYNC_VSIM_STATE_OUT_AIRPLANE
                = new SwitchOffCause(26, "退出飞行模式同步VSIM卡状态异常关");

        /**
         * SIM卡状态广播虚拟卡不存在
         */
        public static final SwitchOffCause SYNC_VSIM_STATE_SIM_ABSENT
                = new SwitchOffCause(27, "SIM卡状态广播虚拟卡不存在关闭");

        /**
         * 其他
         */
        public static final SwitchOffCause OTHER
                = new SwitchOffCause(99, "其他");

        /**
         * Package-private, like SwitchOffType's constructor, so the set of causes can only be
         * extended from within this package.
         */
        SwitchOffCause(int value, String name) {
            super(value, name);
        }

    }

}

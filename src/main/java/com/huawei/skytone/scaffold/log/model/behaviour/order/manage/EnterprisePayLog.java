package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.VsimActType;

/**
 * 企业支付方式下点击确认支付的日志
 *
 */
@LogModel(group = "order_management", type = "15", version = "1")
public class EnterprisePayLog extends AppLog {

    /**
     * Changing this value makes EnterprisePayLog instances serialized under the current value fail
     * to deserialize.
     */
    private static final long serialVersionUID = -1833061067920502235L;

    /**
     * 该字段不用设置
     */
    @LogNote(value = "事件类型", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private final EnterPrisePayType type = new EnterPrisePayType(15, "企业支付方式下，点击确认支付按钮");

    /**
     * 企业支付标识ID
     */
    @LogNote(value = "企业支付标识ID", version = "1", order = 2)
    private String enterprisePayEventId;

    /**
     * 当前的网络通道
     */
    @LogNote(value = "当前的网络通道", version = "1", order = 3, translateType = TranslateType.MAPPING)
    private NetworkType channel;

    /**
     * 在位虚拟卡状态
     */
    @LogNote(value = "在位虚拟卡状态", version = "1", order = 4, translateType = TranslateType.MAPPING)
    private VsimActType vsimStatus;

    /**
     * 购买的套餐ID
     */
    @LogNote(value = "购买的套餐ID", version = "1", order = 5)
    private String pid;

    /**
     * 外部跳转产生的唯一标识
     */
    @LogNote(value = "外部跳转产生的唯一标识", version = "1", order = 6)
    private String evaId;

    /**
     * 是否有员工的授权信息
     */
    @LogNote(value = "是否有示例公司员工的授权信息", version = "1", order = 7, translateType = TranslateType.MAPPING)
    private HwEmployInfoResult hasHwEmployInfo;

    /**
     * 员工账号
     */
    @LogNote(value = "示例公司员工账号", version = "1", order = 8)
    private String w3Account;

    /**
     * 当前获取到的员工额度
     */
    @LogNote(value = "当前获取到的员工额度", version = "1", order = 9)
    private String balance;

    /**
     * 未授权
     */
    private static final HwEmployInfoResult NO_HW_EMPLOY_INFO = new HwEmployInfoResult(0, "没有授权信息");

    /**
     * 已授权
     */
    private static final HwEmployInfoResult HAS_HW_EMPLOY_INFO = new HwEmployInfoResult(1, "已授权");

    /**
     * Setter method for property <tt>balance</tt>.
     *
     * @param balance the balance to set
     */
    public void setBalance(String balance) {
        // The balance is kept as a string and logged as given, so no numeric parsing or rounding
        // happens here.
        this.balance = balance;
    }

    /**
     * Setter method for property <tt>channel</tt>.
     *
     * @param channel the channel to set
     */
    public void setChannel(NetworkType channel) {
        this.channel = channel;
    }

    /**
     * Setter method for property <tt>enterprisePayEventId</tt>.
     *
     * @param enterprisePayEventId the enterprisePayEventId to set
     */
    public void setEnterprisePayEventId(String enterprisePayEventId) {
        this.enterprisePayEventId = enterprisePayEventId;
    }

    /**
     * Setter method for property <tt>evaId</tt>.
     *
     * @param evaId the evaId to set
     */
    public void setEvaId(String evaId) {
        this.evaId = evaId;
    }

    /**
     * Setter method for property <tt>hasHwEmployInfo</tt>.
     *
     * @param hasHwEmployInfo the hasHwEmployInfo to set
     */
    public void setHasHwEmployInfo(HwEmployInfoResult hasHwEmployInfo) {
        // Use HwEmployInfoResult.getType to turn a raw code into one of the two shared instances;
        // it never returns null.
        this.hasHwEmployInfo = hasHwEmployInfo;
    }

    /**
     * Setter method for property <tt>pid</tt>.
     *
     * @param pid the pid to set
     */
    public void setPid(String pid) {
        // The package ID is logged in slot 5 as a raw string.
        this.pid = pid;
    }

    /**
     * Setter method for property <tt>vsimStatus</tt>.
     *
     * @param vsimStatus the vsimStatus to set
     */
    public void setVsimStatus(VsimActType vsimStatus) {
        this.vsimStatus = vsimStatus;
    }

    /**
     * Setter method for property <tt>w3Account</tt>.
     *
     * @param w3Account the w3Account to set
     */
    public void setW3Account(String w3Account) {
        // The account is logged in slot 8 as given, with no encoding.
        this.w3Account = w3Account;
    }

    /**
     * @return the type
     */
    public EnterPrisePayType getType() {
        // The event type is final with code 15, matching the LogModel type "15"; the two must
        // change together.
        return type;
    }

    /**
     * @return the enterprisePayEventId
     */
    public String getEnterprisePayEventId() {
        return enterprisePayEventId;
    }

    /**
     * @return the channel
     */
    public NetworkType getChannel() {
        return channel;
    }

    /**
     * @return the vsimStatus
     */
    public VsimActType getVsimStatus() {
        return vsimStatus;
    }

    /**
     * @return the pid
     */
    public String getPid() {
        return pid;
    }

    /**
     * @return the evaId
     */
    public String getEvaId() {
        return evaId;
    }

    /**
     * @return the hasHwEmployInfo
     */
    public HwEmployInfoResult getHasHwEmployInfo() {
        return hasHwEmployInfo;
    }

    /**
     * @return the w3Account
     */
    public String getW3Account() {
        return w3Account;
    }

    /**
     * @return the balance
     */
    public String getBalance() {
        return balance;
    }

    /**
     * EnterPrisePayType 类描述：企业支付事件类型
     *
     */
    public static final class EnterPrisePayType extends NameValueSimplePair {
        /**
         * <code>serialVersionUID</code>
         */
        private static final long serialVersionUID = 436268802365052709L;

        /**
         * @param type 类型值
         * @param name 类型名称
         */
        public EnterPrisePayType(int type, String name) {
            // Instances are created for the event type field and for the shared constants; the
            // constructor adds no validation.
            super(type, name);
        }

    }

    /**
     * HwEmployInfoResult 类描述：员工授权信息的结果
     *
     */
    public static final class HwEmployInfoResult extends NameValueSimplePair {
        /**
         * <code>serialVersionUID</code>
         */
        private static final long serialVersionUID = 3169131236086972872L;

        /**
         * @param type 类型值
         * @param name 类型名称
         */
        public HwEmployInfoResult(int type, String name) {
            super(type, name);
        }

        /**
         * 根据类型值获取授权结果，未知值按未授权处理
         */
        public static HwEmployInfoResult getType(int type) {
            // Any code other than 1 is treated as not authorized, so a bad input never produces a
            // null or an exception.
            switch (type) {
                case 0 :
                    return NO_HW_EMPLOY_INFO;
                case 1 :
                    return HAS_HW_EMPLOY_INFO;
                default :
                    return NO_HW_EMPLOY_INFO;
            }

        }

    }
}

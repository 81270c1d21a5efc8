/*
 * Builds one record for the order_management group, describing the result of an authorization
 * notice under enterprise payment. Callers set an external evaluation ID, an enterprise-pay event
 * ID, the network channel, the status of the virtual card in place, an int result and an employee
 * account. The event type is a final AuthorizationLogType created with code 17, which matches the
 * LogModel type "17".
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.VsimActType;

/**
 * 企业支付方式下，授权通知结果上报日志
 */
@LogModel(group = "order_management", type = "17", version = "1")
public class AuthorizationLog extends AppLog {
    /**
     * 序列化
     */
    private static final long serialVersionUID = -4044222434318185462L;

    /**
     * 事件类型
     */
    @LogNote(value = "事件类型", order = 1, version = "1", translateType = TranslateType.MAPPING)
    private final AuthorizationLogType type = new AuthorizationLogType(17, "企业支付方式下，授权通知结果");

    /**
     * 外部跳转产生的唯一标识
     */
    @LogNote(value = "外部跳转产生的唯一标识", order = 2, version = "1")
    private String mEvaid;

    /**
     * 企业支付标识ID
     */
    @LogNote(value = "企业支付标识ID", order = 3, version = "1")
    private String enterprisePayEventId;

    /**
     * 通道
     */
    @LogNote(value = "当前的网络通道", order = 4, version = "1", translateType = TranslateType.MAPPING)
    private NetworkType channel;

    /**
     * 在位虚拟卡状态
     */
    @LogNote(value = "在位虚拟卡状态", order = 5, version = "1", translateType = TranslateType.MAPPING)
    private VsimActType vsimStatus;

    /**
     * 授权结果
     */
    @LogNote(value = "授权结果", order = 6, version = "1")
    private int authorizationRes;

    /**
     * 员工账号
     */
    @LogNote(value = "示例公司员工账号", order = 7, version = "1")
    private String w3Account;

    /**
     * Stored as a raw int, and its LogNote has no translate type; if never set, the value stays 0.
     */
    public void setAuthorizationRes(int authorizationRes) {
        this.authorizationRes = authorizationRes;
    }

    /**
     * Stores the NetworkType without a check, null included.
     */
    public void setChannel(NetworkType channel) {
        this.channel = channel;
    }

    public void setEnterprisePayEventId(String enterprisePayEventId) {
        this.enterprisePayEventId = enterprisePayEventId;
    }

    /**
     * The setter and getter keep the field's mEvaid spelling; null is accepted.
     */
    public void setMEvaid(String mEvaid) {
        this.mEvaid = mEvaid;
    }

    public void setVsimStatus(VsimActType vsimStatus) {
        this.vsimStatus = vsimStatus;
    }

    /**
     * Stores the account string as given; nothing here checks or masks it.
     */
    public void setW3Account(String w3Account) {
        this.w3Account = w3Account;
    }

    /**
     * Always returns the same final instance, built with code 17.
     */
    public AuthorizationLogType getType() {
        return type;
    }

    public String getMEvaid() {
        return mEvaid;
    }

    public String getEnterprisePayEventId() {
        return enterprisePayEventId;
    }

    public NetworkType getChannel() {
        return channel;
    }

    public VsimActType getVsimStatus() {
        return vsimStatus;
    }

    public int getAuthorizationRes() {
        return authorizationRes;
    }

    public String getW3Account() {
        return w3Account;
    }

    /**
     * A thin NameValueSimplePair subclass that exists to give this log's event type its own class;
     * its public constructor accepts any code and note.
     */
    public static final class AuthorizationLogType extends NameValueSimplePair {
        /**
         * 序列化
         */
        private static final long serialVersionUID = -4175877048187787118L;

        /**
         * @param type 类型
         * @param note 描述
         */
        public AuthorizationLogType(int type, String note) {
            // Passes the code and note straight to NameValueSimplePair, which decides how they
            // become the name and value.
            super(type, note);
        }

    }
}

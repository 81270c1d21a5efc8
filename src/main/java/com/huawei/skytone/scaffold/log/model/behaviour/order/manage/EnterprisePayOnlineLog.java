package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.VsimActType;

/**
 * 企业支付方式下的上线结果日志
 *
 */
@LogModel(group = "order_management", type = "16", version = "1")
public class EnterprisePayOnlineLog extends AppLog {

    /**
     * Changing this value makes EnterprisePayOnlineLog instances serialized under the current
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 2328431859074870276L;

    /**
     * 该字段不用设置
     */
    @LogNote(value = "事件类型", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private final EnterprisePayOnlineType type = new EnterprisePayOnlineType(16, "企业支付方式下，上线通知结果");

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
     * 上线结果
     */
    @LogNote(value = "上线结果", version = "1", order = 5, translateType = TranslateType.MAPPING)
    private OnlineResult onlineRes;


    /**
     * 失败
     */
    private static final OnlineResult ONLINE_FAILED = new OnlineResult(0, "失败");

    /**
     * 成功
     */
    private static final OnlineResult ONLINE_SUCCESS = new OnlineResult(1, "成功");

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
     * Setter method for property <tt>onlineRes</tt>.
     *
     * @param onlineRes the onlineRes to set
     */
    public void setOnlineRes(OnlineResult onlineRes) {
        // Use OnlineResult.getResult to obtain the shared success or failure instance from a raw
        // code.
        this.onlineRes = onlineRes;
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
     * @return the type
     */
    public EnterprisePayOnlineType getType() {
        // The event type is final with code 16, matching the LogModel type "16"; the two must stay
        // in step.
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
     * @return the onlineRes
     */
    public OnlineResult getOnlineRes() {
        return onlineRes;
    }

    /**
     * EnterprisePayOnlineType 类描述：企业支付上线事件类型
     *
     */
    public static final class EnterprisePayOnlineType extends NameValueSimplePair {
        /**
         * <code>serialVersionUID</code>
         */
        private static final long serialVersionUID = 2078583828838022731L;

        /**
         * @param type 类型值
         * @param name 类型名称
         */
        public EnterprisePayOnlineType(int type, String name) {
            super(type, name);
        }
    }

    /**
     * OnlineResult 类描述：上线结果
     */
    public static final class OnlineResult extends NameValueSimplePair {
        /**
         * <code>serialVersionUID</code>
         */
        private static final long serialVersionUID = -2731820281638124269L;

        /**
         * @param type 类型值
         * @param name 类型名称
         */
        public OnlineResult(int type, String name) {
            super(type, name);
        }

        /**
         * 根据结果值获取上线结果，未知值按失败处理
         */
        public static OnlineResult getResult(int type) {
            // Only 1 counts as success; 0 and every unknown code are logged as failure, so this
            // never returns null.
            switch (type) {
                case 0 :
                    return ONLINE_FAILED;
                case 1 :
                    return ONLINE_SUCCESS;
                default :
                    return ONLINE_FAILED;
            }
        }
    }
}

/*
 * Holds one order-management log record for the payment-confirmation step. LogModel type 5 matches
 * OrderManagerType.CONFIRM_PAY, the tye field's default, and the annotation also sets isOversea to
 * true. The five LogNote fields run in the order tye, orderId, channel, result, remark. Only tye
 * and channel are marked for MAPPING translation, and only remark for BASE64 encoding. Each setter
 * takes its value as given, so a record is filled field by field.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;

/**
 * Order manager confirm pay info
 *
 */
@LogModel(group = "order_management", type = "5", version = "1", isOversea = true)
public class OrderManageConfirmPay extends AppLog {
    private static final long serialVersionUID = 9079220755946825055L;

    /**
     * Log type
     */
    @LogNote(order = 1, translateType = TranslateType.MAPPING, value = "事件类型", version = "1")
    private OrderManagerType tye = OrderManagerType.CONFIRM_PAY;

    /**
     * 订单号
     */
    @LogNote(order = 2, value = "订单号", version = "1")
    private String orderId;

    /**
     * 下载通道
     */
    @LogNote(order = 3, translateType = TranslateType.MAPPING, value = "下载通道", version = "1")
    private NetworkType channel;

    /**
     * 支付结果
     */
    @LogNote(order = 4, value = "支付结果", version = "1")
    private int result;

    /**
     * 备注
     */
    @LogNote(order = 5, encodeType = EncodeType.BASE64, value = "备注", version = "1")
    private String remark;

    /**
     * Set order id
     *
     * @param orderId
     */
    public void setOrderId(final String orderId) {
        // The order id is logged as plain text, without the BASE64 marking that remark carries.
        this.orderId = orderId;
    }

    /**
     * Set channel
     *
     * @param channel
     */
    public void setChannel(final NetworkType channel) {
        this.channel = channel;
    }

    /**
     * Set result
     *
     * @param result
     */
    public void setResult(final int result) {
        // result is a primitive int, so a record whose setter is never called carries 0 rather
        // than an absent value. This class gives the numbers no meaning.
        this.result = result;
    }

    /**
     * Set Remark
     *
     * @param remark
     */
    public void setRemark(final String remark) {
        // The remark is stored as plain text; the BASE64 marking applies only through the field's
        // LogNote.
        this.remark = remark;
    }

    /**
     * Set type
     *
     * @param tye
     */
    public void setTye(final OrderManagerType tye) {
        this.tye = tye;
    }

    /**
     * Getter
     *
     * @return
     */
    public OrderManagerType getTye() {
        return tye;
    }

    /**
     * Getter
     *
     * @return
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * Getter
     *
     * @return
     */
    public NetworkType getChannel() {
        return channel;
    }

    /**
     * Getter
     *
     * @return
     */
    public int getResult() {
        return result;
    }

    /**
     * Getter
     *
     * @return
     */
    public String getRemark() {
        return remark;
    }
}

/*
 * Holds one order-management log record for the pay step. LogModel type 4 matches
 * OrderManagerType.PAY_ORDER, the tye default, with LogModel version 4 and isOversea true. Ten
 * LogNote fields are ordered 1 to 10: tye, channel and vsimStatus are marked for MAPPING
 * translation, remark for BASE64 encoding, and the rest carry no such marking. vsimStatus and mcc
 * have LogNote version 3, productName has version 4, and the other fields have version 1. Every
 * field has a plain setter and getter with no checks.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.VsimActType;

/**
 * Order manager pay order info
 *
 */
@LogModel(group = "order_management", type = "4", version = "4", isOversea = true)
public class OrderManagePayOrder extends AppLog {
    private static final long serialVersionUID = -1150934199159245172L;

    /**
     * Log type
     */
    @LogNote(order = 1, translateType = TranslateType.MAPPING, value = "事件类型", version = "1")
    private OrderManagerType tye = OrderManagerType.PAY_ORDER;

    /**
     * 订单号
     */
    @LogNote(order = 2, value = "订单号", version = "1")
    private String orderId;

    /**
     * 支付结果
     */
    @LogNote(order = 3, value = "支付结果", version = "1")
    private int result;

    /**
     * 支付方式
     */
    @LogNote(order = 4, value = "支付方式", version = "1")
    private int payType;

    /**
     * 是否是SDK回调
     */
    @LogNote(order = 5, value = "是否是SDK回调", version = "1")
    private boolean isCallBack;

    /**
     * 下载通道
     */
    @LogNote(order = 6, translateType = TranslateType.MAPPING, value = "下载通道", version = "1")
    private NetworkType channel;

    /**
     * 备注
     */
    @LogNote(order = 7, encodeType = EncodeType.BASE64, value = "备注", version = "1")
    private String remark;

    /**
     * 虚拟卡的状态
     */
    @LogNote(order = 8, translateType = TranslateType.MAPPING, value = "虚拟卡的状态", version = "3")
    private VsimActType vsimStatus;

    /**
     * 国家信息
     */
    @LogNote(order = 9, value = "国家信息", version = "3")
    private String mcc;

    /**
     * 购买的套餐名称
     */
    @LogNote(order = 10, value = "购买的套餐名称", version = "4")
    private String productName;

    /**
     * Set order id
     *
     * @param orderId
     */
    public void setOrderId(final String orderId) {
        // orderId is logged as given, without encoding, unlike remark.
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
        // A primitive int, left at 0 if never set, so 0 cannot be told apart from an unset result.
        this.result = result;
    }

    /**
     * Set Remark
     *
     * @param remark
     */
    public void setRemark(final String remark) {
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
     * Set payType
     *
     * @param payType
     */
    public void setPayType(final int payType) {
        // Also a primitive int defaulting to 0; this class gives the numbers no meaning.
        this.payType = payType;
    }

    /**
     * Set callBack
     *
     * @param isCallBack
     */
    public void setCallBack(final boolean isCallBack) {
        // The setter is named setCallBack while the getter is isCallBack. The boolean defaults to
        // false when never set.
        this.isCallBack = isCallBack;
    }

    /**
     * Set vsimStatus
     *
     * @param vsimStatus
     */
    public void setVsimStatus(final VsimActType vsimStatus) {
        // Unlike result and payType, this is an object reference, so an unset record holds null.
        this.vsimStatus = vsimStatus;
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
    public int getResult() {
        return result;
    }

    /**
     * Getter
     *
     * @return
     */
    public int getPayType() {
        return payType;
    }

    /**
     * Getter
     *
     * @return
     */
    public boolean isCallBack() {
        return isCallBack;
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
    public String getRemark() {
        return remark;
    }

    /**
     * Getter
     *
     * @return
     */
    public VsimActType getVsimStatus() {
        return vsimStatus;
    }

    /**
     * Set mcc
     *
     * @param mcc
     */
    public void setMcc(final String mcc) {
        // mcc is a free String with no format check; any text, empty or null, is stored as given.
        this.mcc = mcc;
    }

    /**
     * Getter
     *
     * @return
     */
    public String getMcc() {
        return mcc;
    }

    /**
     * Set productName
     *
     * @param productName
     */
    public void setProductName(final String productName) {
        // productName has the highest LogNote version, 4, which equals the class-level LogModel
        // version.
        this.productName = productName;
    }

    /**
     * Getter
     *
     * @return
     */
    public String getProductName() {
        return productName;
    }
}

package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.OrderType;
import com.huawei.skytone.scaffold.log.model.common.VsimActType;

/**
 * 类描述：CreateOrder - 订单生成日志
 */
@LogModel(group = "order_management", type = "3", isOversea = true, version = "12")
public class CreateOrder extends AppLog {

    /**
     * Changing this value makes CreateOrder instances serialized under the current value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3734104666291126805L;

    /**
     * 组件页面
     */
    @LogNote(value = "组件页面", version = "4", order = 15, translateType = TranslateType.MAPPING)
    private CompPageType compPageType;

    /**
     * 订单号
     */
    @LogNote(value = "订单号", version = "4", order = 2)
    private String orderId;

    /**
     * 下载通道信息
     */
    @LogNote(value = "下载通道", version = "4", order = 3, translateType = TranslateType.MAPPING)
    private NetworkType channel;

    /**
     * 订单生成结果
     */
    @LogNote(value = "订单生成结果", version = "4", order = 4)
    private int result;

    /**
     * 产品id
     */
    @LogNote(value = "产品id", version = "4", order = 5)
    private String productId;

    /**
     * 订购数量
     */
    @LogNote(value = "订购数量", version = "4", order = 6)
    private int num;

    /**
     * 订购总费用
     */
    @LogNote(value = "订购总费用", version = "4", order = 7)
    private double fee;

    /**
     * 备注
     */
    @LogNote(value = "备注", version = "4", order = 8, encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * 当前正在使用的订单类型
     */
    @LogNote(value = "当前正在使用的订单类型", version = "4", order = 9, translateType = TranslateType.MAPPING)
    private OrderType currentProductType;

    /**
     * 当前正在使用的订单号
     */
    @LogNote(value = "当前正在使用的订单号", version = "4", order = 10)
    private String currentOrderId;

    /**
     * 当前正在使用的产品套餐ID
     */
    @LogNote(value = "当前正在使用的产品套餐ID", version = "4", order = 11)
    private String currentPid;

    /**
     * 当前正在使用的券ID
     */
    @LogNote(value = "当前正在使用的券ID", version = "4", order = 12)
    private String currentCouponId;

    /**
     * from信息
     */
    @LogNote(value = "from信息", version = "5", order = 13)
    private String fromList;

    /**
     * 购买订单类型 0：普通订单,1:满足加速率购买的订单
     */
    @LogNote(value = "购买的订单类型", version = "4", order = 14, translateType = TranslateType.MAPPING)
    private PurchaseOrderType orderType;

    /**
     * 套餐类型
     */
    @LogNote(value = "套餐类型", version = "8", order = 22)
    private int packageType;

    /**
     * 支付方式
     */
    @LogNote(value = "支付方式", version = "7", order = 16)
    private int payType;

    /**
     * 详情页是否展开
     */
    @LogNote(value = "详情页是否展开", version = "8", order = 17)
    private int detailShow;

    /**
     * 套餐或者加油包版本号
     */
    @LogNote(value = "新加套餐或加油包版本号", version = "8", order = 18)
    private String productVer;

    /**
     * 活动ID
     */
    @LogNote(value = "新加活动ID", version = "8", order = 19)
    private String campaignId;

    /**
     * 活动的版本号
     */
    @LogNote(value = "新加活动版本号", version = "8", order = 20)
    private String campaignVer;

    /**
     * 渠道号
     */
    @LogNote(value = "新增渠道号", version = "8", order = 21)
    private String channelNo;


    /**
     * 当前虚拟卡状态
     */
    @LogNote(value = "虚拟卡的状态", version = "10", order = 24, translateType = TranslateType.MAPPING)
    private VsimActType vsimStatus;


    /**
     * 支付是否有支付方式营销标签
     */
    @LogNote(value = "是否有支付方式营销标签", version = "10", order = 23)
    private int hasPayFlag;

    /**
     * 国家信息
     */
    @LogNote(value = "国家信息", version = "10", order = 25)
    private String mcc;

    /**
     * 企业支付标识ID
     */
    @LogNote(value = "企业支付标识ID", version = "10", order = 26)
    private String enterprisePayEventId;


    /**
     * 该字段不用设置
     */
    @LogNote(value = "订单生成类型", version = "4", order = 1, translateType = TranslateType.MAPPING)
    private final OrderManagerType type = OrderManagerType.CREATE_ORDER;


    /**
     * Setter method for property <tt>compPageType</tt>.
     * @param compPageType the compPageType to set
     */
    public void setCompPageType(CompPageType compPageType) {
        // The page type is logged through a MAPPING translation, so pass one of the CompPageType
        // constants or one returned by CompPageType.getType.
        this.compPageType = compPageType;
    }


    /**
     * Setter method for property <tt>orderId</tt>.
     *
     * @param orderId the orderId to set
     */
    public void setOrderId(String orderId) {
        // The order ID is logged in slot 2, right after the fixed event type in slot 1.
        this.orderId = orderId;
    }

    /**
     * Setter method for property <tt>channel</tt>.
     *
     * @param channel the channel to set
     */
    public void setChannel(NetworkType channel) {
        // The channel is logged through a MAPPING translation; a null leaves this slot with no
        // mapped value.
        this.channel = channel;
    }

    /**
     * Setter method for property <tt>result</tt>.
     *
     * @param result the result to set
     */
    public void setResult(int result) {
        // The result code is logged as a raw int with no translation, so 0 is logged even when it
        // was never set.
        this.result = result;
    }

    /**
     * Setter method for property <tt>productId</tt>.
     *
     * @param productId the productId to set
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Setter method for property <tt>num</tt>.
     *
     * @param num the num to set
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Setter method for property <tt>fee</tt>.
     *
     * @param fee the fee to set
     */
    public void setFee(double fee) {
        // The fee is a double, so amounts such as 0.1 are stored in binary floating point, not as
        // exact decimals.
        this.fee = fee;
    }

    /**
     * Setter method for property <tt>remark</tt>.
     *
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        // The remark is Base64-encoded when logged, so it may hold free text that would otherwise
        // break the log layout.
        this.remark = remark;
    }

    /**
     * Setter method for property <tt>currentProductType</tt>.
     *
     * @param currentProductType the currentProductType to set
     */
    public void setCurrentProductType(OrderType currentProductType) {
        // The current product type is a MAPPING field; set it to an OrderType instance, not a raw
        // code.
        this.currentProductType = currentProductType;
    }

    /**
     * Setter method for property <tt>currentOrderId</tt>.
     *
     * @param currentOrderId the currentOrderId to set
     */
    public void setCurrentOrderId(String currentOrderId) {
        this.currentOrderId = currentOrderId;
    }

    /**
     * Setter method for property <tt>currentPid</tt>.
     *
     * @param currentPid the currentPid to set
     */
    public void setCurrentPid(String currentPid) {
        this.currentPid = currentPid;
    }

    /**
     * Setter method for property <tt>currentCouponId</tt>.
     *
     * @param currentCouponId the currentCouponId to set
     */
    public void setCurrentCouponId(String currentCouponId) {
        this.currentCouponId = currentCouponId;
    }

    /**
     * Setter method for property <tt>fromList</tt>.
     *
     * @param fromList the fromList to set
     */
    public void setFromList(String fromList) {
        // The from information is logged as a raw string in slot 13 and was added in log version
        // 5.
        this.fromList = fromList;
    }

    /**
     * Setter method for property <tt>orderType</tt>.
     *
     * @param orderType the orderType to set
     */
    public void setOrderType(PurchaseOrderType orderType) {
        // The purchase order type is a MAPPING field; use NORMAL_ORDER (0) or ACCELERATE_ORDER
        // (1).
        this.orderType = orderType;
    }

    /**
     * Setter method for property <tt>payType</tt>.
     * @param payType the payType to set
     */
    public void setPayType(int payType) {
        // The pay type is logged as a raw int, added in log version 7; an unset value logs as 0.
        this.payType = payType;
    }

    /**
     * Setter method for property <tt>detailShow</tt>.
     * @param detailShow the detailShow to set
     */
    public void setDetailShow(int detailShow) {
        this.detailShow = detailShow;
    }

    /**
     * Setter method for property <tt>productVer</tt>.
     * @param productVer the productVer to set
     */
    public void setProductVer(String productVer) {
        this.productVer = productVer;
    }

    /**
     * Setter method for property <tt>campaignId</tt>.
     * @param campaignId the campaignId to set
     */
    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }


    /**
     * Setter method for property <tt>campaignVer</tt>.
     * @param campaignVer the campaignVer to set
     */
    public void setCampaignVer(String campaignVer) {
        this.campaignVer = campaignVer;
    }

    /**
     * Setter method for property <tt>channelNo</tt>.
     * @param channelNo the channelNo to set
     */
    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }


    /**
     * Setter method for property <tt>packageType</tt>.
     * @param packageType the packageType to set
     */
    public void setPackageType(int packageType) {
        // The package type is logged in slot 22, after the channel number in slot 21 and before
        // the pay-label flag in slot 23.
        this.packageType = packageType;
    }


    /**
     * Setter method for property <tt>hasPayFlag</tt>.
     * @param hasPayFlag the hasPayFlag to set
     */
    public void setHasPayFlag(int hasPayFlag) {
        // The flag is an int, not a boolean, and is logged as-is in slot 23.
        this.hasPayFlag = hasPayFlag;
    }


    /**
     * Setter method for property <tt>vsimStatus</tt>.
     * @param vsimStatus the vsimStatus to set
     */
    public void setVsimStatus(VsimActType vsimStatus) {
        // The virtual card status is logged through a MAPPING translation in slot 24, added in log
        // version 10.
        this.vsimStatus = vsimStatus;
    }


    /**
     * Setter method for property <tt>mcc</tt>.
     * @param mcc the mcc to set
     */
    public void setMcc(String mcc) {
        // This string is logged as-is in slot 25 with no format check.
        this.mcc = mcc;
    }


    /**
     * Setter method for property <tt>enterprisePayEventId</tt>.
     * @param enterprisePayEventId the enterprisePayEventId to set
     */
    public void setEnterprisePayEventId(String enterprisePayEventId) {
        // This is the same enterprise pay ID that EnterprisePayLog and EnterprisePayOnlineLog
        // record, so it can link an order to those events.
        this.enterprisePayEventId = enterprisePayEventId;
    }


    /**
     * @return the type
     */
    public OrderManagerType getType() {
        // The type is final and always CREATE_ORDER, so it has no setter; callers never need to
        // set it.
        return type;
    }

    /**
     * @return the orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * @return the channel
     */
    public NetworkType getChannel() {
        return channel;
    }


    /**
     * @return the result
     */
    public int getResult() {
        return result;
    }


    /**
     * @return the productId
     */
    public String getProductId() {
        return productId;
    }


    /**
     * @return the num
     */
    public int getNum() {
        return num;
    }


    /**
     * @return the fee
     */
    public double getFee() {
        return fee;
    }


    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }


    /**
     * @return the currentProductType
     */
    public OrderType getCurrentProductType() {
        return currentProductType;
    }


    /**
     * @return the currentOrderId
     */
    public String getCurrentOrderId() {
        return currentOrderId;
    }


    /**
     * @return the currentPid
     */
    public String getCurrentPid() {
        return currentPid;
    }


    /**
     * @return the currentCouponId
     */
    public String getCurrentCouponId() {
        return currentCouponId;
    }


    /**
     * @return the fromList
     */
    public String getFromList() {
        return fromList;
    }


    /**
     * @return the orderType
     */
    public PurchaseOrderType getOrderType() {
        return orderType;
    }


    /**
     * @return the compPageType
     */
    public CompPageType getCompPageType() {
        return compPageType;
    }


    /**
     * @return the payType
     */
    public int getPayType() {
        return payType;
    }


    /**
     * @return the detailShow
     */
    public int getDetailShow() {
        return detailShow;
    }


    /**
     * @return the productVer
     */
    public String getProductVer() {
        return productVer;
    }


    /**
     * @return the campaignId
     */
    public String getCampaignId() {
        return campaignId;
    }


    /**
     * @return the campaignVer
     */
    public String getCampaignVer() {
        return campaignVer;
    }


    /**
     * @return the channelNo
     */
    public String getChannelNo() {
        return channelNo;
    }


    /**
     * @return the packageType
     */
    public int getPackageType() {
        return packageType;
    }


    /**
     * @return the hasPayFlag
     */
    public int getHasPayFlag() {
        return hasPayFlag;
    }


    /**
     * @return the vsimStatus
     */
    public VsimActType getVsimStatus() {
        return vsimStatus;
    }


    /**
     * @return the mcc
     */
    public String getMcc() {
        return mcc;
    }


    /**
     * @return the enterprisePayEventId
     */
    public String getEnterprisePayEventId() {
        return enterprisePayEventId;
    }


    /**
     * 组件页面类型
     *
     */
    public static class CompPageType extends NameValuePair {
    
        /**
         * <code>serialVersionUID</code>
         */
        private static final long serialVersionUID = -2318375727586457206L;
    
        /**
         * 推荐页面
         */
        public static final CompPageType RECOMMEND_PAGE = new CompPageType(Page.RECOMMEND_TYPE, "Recommend Page");

        /**
         * 发现页面
         */
        public static final CompPageType DISCOVERY_PAGE = new CompPageType(Page.DISCOVERY_TYPE, "Discovery Page");
        /**
         * 其他
         */
        public static final CompPageType OTHER_PAGE = new CompPageType(Page.OTHER_TYPE, "Other Page");

        /**
         * 页面类型
         */
        private int type;

        /**
         * 页面类型名称
         */
        private String name;

        /**
         * 获取类型
         * @param type 类型值
         * @return 类型
         */
        public static CompPageType getType(int type) {
            // Only 1 and 2 have their own pages; every other value, including 0, negatives and
            // unknown codes, maps to OTHER_PAGE.
            if (type == Page.RECOMMEND_TYPE) {
                return RECOMMEND_PAGE;
            } else if (type == Page.DISCOVERY_TYPE) {
                return DISCOVERY_PAGE;
            } else {
                return OTHER_PAGE;
            }
        }

        /**
         * @param type 页面类型
         * @param name 页面类型名称
         */
        public CompPageType(int type, String name) {
            // The numeric type and the display name are kept separately because getName and
            // getValue return them in the opposite roles from their field names.
            this.type = type;
            this.name = name;
        }

        /**
         * {@inheritDoc}
         * @see com.huawei.skytone.scaffold.log.model.common.NameValuePair#getName()
         */
        @Override
        public String getName() {
            // getName returns the numeric code as text, for example "1" for RECOMMEND_PAGE; this
            // is the key the MAPPING translation sees.
            return String.valueOf(type);
        }

        /**
         * {@inheritDoc}
         * @see com.huawei.skytone.scaffold.log.model.common.NameValuePair#getValue()
         */
        @Override
        public String getValue() {
            // getValue returns the display text, for example "Discovery Page" for DISCOVERY_PAGE.
            return name;
        }

        /**
         * 类描述：组件页面类型的取值
         */
        interface Page {

            /**
             * 推荐页
             */
            int RECOMMEND_TYPE = 1;

            /**
             * 其他
             */
            int OTHER_TYPE = 0;
            /**
             * 发现视图
             */
            int DISCOVERY_TYPE = 2;
        }
        
    }

    /**
     * 类描述：购买订单的订单类型
     */
    public static class PurchaseOrderType extends NameValueSimplePair {
        /**
         * <code>serialVersionUID</code>
         */
        private static final long serialVersionUID = 8170228900223768336L;

        /**
         * 普通订单
         */
        public static final PurchaseOrderType NORMAL_ORDER = new PurchaseOrderType(0, "Normal Order");

        /**
         * 满足加速率购买的订单
         */
        public static final PurchaseOrderType ACCELERATE_ORDER = new PurchaseOrderType(1, "Accelerate Order");

        /**
         * @param type 类型值
         * @param name 类型名称
         */
        public PurchaseOrderType(int type, String name) {
            // The int code and name are handed to NameValueSimplePair; the codes in use are 0 for
            // a normal order and 1 for an accelerated order.
            super(type, name);
        }
        
    }

}

/*
 * Records one run of the sub-card control strategy in the order_exec group, with execution type
 * SYNC_STRATEGY, whose value 6 matches LogModel type "6". It captures the request side (requested
 * order and coupon), the current order, package and coupon, the returned order type, ids and
 * package, and the strategy text with its apply and save results, each written through a plain
 * setter. Three nested value types supply fixed code-label pairs for the sync situation, the
 * trial-coupon decision and the apply result. The model is at LogModel version 4: apState carries
 * LogNote version 4, type version 1, and every other field version 3.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.execute;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaWifiApState;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.OrderType;

/**
 * 执行类型为“子卡控制策略”log
 */
@LogModel(type = "6", actionType = 1, group = "order_exec", isOversea = true,
          version = "4")
public class OrderExecuteSyncStrategy extends AppLog {

    /**
     * Fixes the Java serialization version id for this class.
     */
    private static final long serialVersionUID = -1186705974315660190L;

    /**
     * 执行类型
     */
    @LogNote(value = "订单执行类型", order = 1, isKeyActionSubName = true,
             translateType = TranslateType.MAPPING, version = "1")
    private final OrderExecuteType type = OrderExecuteType.SYNC_STRATEGY;

    /**
     * 订单Id
     */
    @LogNote(value = "订单Id", order = 2, version = "3")
    private String orderId;

    /**
     * 网络连接类型
     */
    @LogNote(value = "网络连接类型", order = 3, isKeyActionSubDes = true,
             translateType = TranslateType.MAPPING, version = "3")
    private NetworkType channel;

    /**
     * 支付结果
     */
    @LogNote(value = "支付结果", order = 4, version = "3")
    private int result;

    /**
     * 备注
     */
    @LogNote(value = "备注", order = 5, encodeType = EncodeType.BASE64, version = "3")
    private String remark;

    /**
     * 同步策略情况
     */
    @LogNote(value = "同步策略情况", order = 6, translateType = TranslateType.MAPPING,
             version = "3")
    private SyncType syncType;

    /**
     * 当前的订单类型
     */
    @LogNote(value = "订单类型", order = 7, translateType = TranslateType.MAPPING,
             version = "3")
    private OrderType orderType;

    /**
     * 当前订单号
     */
    @LogNote(value = "当前订单号", order = 8, version = "3")
    private String curOrderId;

    /**
     * 套餐ID
     */
    @LogNote(value = "套餐ID", order = 9, version = "3")
    private String pid;

    /**
     * 当前劵ID
     */
    @LogNote(value = "当前劵ID", order = 10, version = "3")
    private String curCouponId;

    /**
     * 是否可以启用体验劵
     */
    @LogNote(value = "是否可以启用体验劵", order = 11, translateType = TranslateType.MAPPING,
             version = "3")
    private AutoOnRes autoOnRes;

    /**
     * 手动切换订单或启动订单号
     */
    @LogNote(value = "手动切换订单或启动订单号", order = 12, version = "3")
    private String reqOrderId;

    /**
     * 手动启用或手动切换劵号
     */
    @LogNote(value = "手动启用或手动切换劵号", order = 13, version = "3")
    private String reqCouponId;

    /**
     * 返回的订单启用类型
     */
    @LogNote(value = "返回的订单启用类型", order = 14, translateType = TranslateType.MAPPING,
             version = "3")
    private OrderType resOrderType;

    /**
     * 返回的订单号
     */
    @LogNote(value = "返回的订单号", order = 15, version = "3")
    private String resOrderId;

    /**
     * 返回的套餐ID
     */
    @LogNote(value = "返回的套餐ID", order = 16, version = "3")
    private String resPid;

    /**
     * 返回的劵号
     */
    @LogNote(value = "返回的劵号", order = 17, version = "3")
    private String resCouponId;

    /**
     * 子卡控制策略结果
     */
    @LogNote(value = "子卡控制策略结果", order = 18, translateType = TranslateType.MAPPING,
             version = "3")
    private ApplyStrategyRes applyStragyRes;

    /**
     * 保存子卡控制策略结果
     */
    @LogNote(value = "保存子卡控制策略结果", order = 19, version = "3")
    private int saveRes;

    /**
     * 子卡控制策略
     */
    @LogNote(value = "子卡控制策略", order = 20, encodeType = EncodeType.BASE64, version = "3")
    private String strategy;
    
    /**
     * 热点状态
     */
    @LogNote(value = "热点状态", order = 21, translateType = TranslateType.MAPPING, version = "4")
    private OverseaWifiApState apState;
    
    /**
     * Always SYNC_STRATEGY; the field is final with no setter and is flagged as the key-action
     * sub-name.
     */
    public OrderExecuteType getType() {
        return type;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The network type is the key-action sub-description of this log, per its LogNote flag.
     */
    public NetworkType getChannel() {
        return channel;
    }

    /**
     * A primitive int, so an unset result reads as 0 and cannot be told apart from an explicit 0.
     */
    public int getResult() {
        return result;
    }

    /**
     * Remark marked for Base64 encoding by its LogNote.
     */
    public String getRemark() {
        return remark;
    }

    /**
     * Null when the situation was never set; otherwise it holds one of the four SyncType
     * constants.
     */
    public SyncType getSyncType() {
        return syncType;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public String getCurOrderId() {
        return curOrderId;
    }

    public String getPid() {
        return pid;
    }

    public String getCurCouponId() {
        return curCouponId;
    }

    /**
     * Null until set; AutoOnRes values are MAPPING-translated per the LogNote.
     */
    public AutoOnRes getAutoOnRes() {
        return autoOnRes;
    }

    /**
     * The order id of a manual switch or start request; it may differ from getCurOrderId and
     * getResOrderId, which record the current and returned orders.
     */
    public String getReqOrderId() {
        return reqOrderId;
    }

    public String getReqCouponId() {
        return reqCouponId;
    }

    /**
     * The order type the strategy returned, distinct from getOrderType, which holds the current
     * one.
     */
    public OrderType getResOrderType() {
        return resOrderType;
    }

    public String getResOrderId() {
        return resOrderId;
    }

    public String getResPid() {
        return resPid;
    }

    public String getResCouponId() {
        return resCouponId;
    }

    /**
     * Null until set; otherwise FAIL, SUCCESS or another ApplyStrategyRes created inside this
     * package, since its constructor is package-private.
     */
    public ApplyStrategyRes getApplyStragyRes() {
        return applyStragyRes;
    }

    /**
     * Also a primitive int that defaults to 0 when never set.
     */
    public int getSaveRes() {
        return saveRes;
    }

    /**
     * The strategy text is marked for Base64 encoding by its LogNote, like the remark.
     */
    public String getStrategy() {
        return strategy;
    }

    /**
     * apState is the only field whose LogNote carries version 4, matching the model's version 4.
     */
    public OverseaWifiApState getApState() {
        return apState;
    }

    public void setApState(OverseaWifiApState apState) {
        this.apState = apState;
    }

    public void setApplyStragyRes(ApplyStrategyRes applyStragyRes) {
        this.applyStragyRes = applyStragyRes;
    }

    public void setAutoOnRes(AutoOnRes autoOnRes) {
        this.autoOnRes = autoOnRes;
    }

    public void setChannel(NetworkType channel) {
        this.channel = channel;
    }

    public void setCurCouponId(String curCouponId) {
        this.curCouponId = curCouponId;
    }

    public void setCurOrderId(String curOrderId) {
        this.curOrderId = curOrderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReqCouponId(String reqCouponId) {
        this.reqCouponId = reqCouponId;
    }

    public void setReqOrderId(String reqOrderId) {
        this.reqOrderId = reqOrderId;
    }

    public void setResCouponId(String resCouponId) {
        this.resCouponId = resCouponId;
    }

    public void setResOrderId(String resOrderId) {
        this.resOrderId = resOrderId;
    }

    public void setResOrderType(OrderType resOrderType) {
        this.resOrderType = resOrderType;
    }

    public void setResPid(String resPid) {
        this.resPid = resPid;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSaveRes(int saveRes) {
        this.saveRes = saveRes;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }

    /**
     * Sync situations as an int code and a label: 0 default, 1 package ended, 2 order switch, 3
     * order execution. The constructor is package-private, so code outside this package can use
     * only these four constants.
     */
    public static final class SyncType extends NameValueSimplePair {

        private static final long serialVersionUID = -6318942079137736590L;

        public static final SyncType SYNC_TYPE_DEFAULT =
            new SyncType(0, "默认值");

        public static final SyncType SYNC_TYPE_ORDEROVER =
            new SyncType(1, "套餐结束");

        public static final SyncType SYNC_TYPE_ORDERCHANGE =
            new SyncType(2, "订单切换");

        public static final SyncType SYNC_TYPE_ORDEREXECUTE =
            new SyncType(3, "订单执行");


        SyncType(int value, String name) {
            super(value, name);
        }
    }

    /**
     * The trial-coupon decision as two fixed int codes, 0 and 1, each with a label; only code in
     * this package can create other values.
     */
    public static final class AutoOnRes extends NameValueSimplePair {
        private static final long serialVersionUID = -4792213821326161369L;
        public static final AutoOnRes ON = new AutoOnRes(0, "不启用体验劵");
        public static final AutoOnRes OFF = new AutoOnRes(1, "启用体验劵");

        AutoOnRes(int value, String name) {
            super(value, name);
        }
    }

    /**
     * Unlike the other two nested types, it extends NameValuePair and keeps both parts as Strings
     * in its own fields instead of passing them to a super constructor.
     */
    public static final class ApplyStrategyRes extends NameValuePair {

        private static final long serialVersionUID = 5095434758502965368L;
        /**
         * 失败
         */
        public static final ApplyStrategyRes FAIL = new ApplyStrategyRes("0", "失败");

        /**
         * 成功
         */
        public static final ApplyStrategyRes SUCCESS = new ApplyStrategyRes("1", "成功");

        /**
         * 类型
         */
        private String type;

        /**
         * 备注
         */
        private String note;

        /**
         * 构建函数
         *
         * @param type
         * @param note
         */
        ApplyStrategyRes(String type, String note) {
            // Stores the code string, "0" for FAIL and "1" for SUCCESS, which getName returns.
            this.type = type;
            this.note = note;
        }

        /**
         * Returns the code, so SUCCESS.getName() yields "1".
         */
        @Override
        public String getName() {
            return type;
        }

        /**
         * Returns the label, so SUCCESS.getValue() yields the text passed as note.
         */
        @Override
        public String getValue() {
            return note;
        }

    }

}

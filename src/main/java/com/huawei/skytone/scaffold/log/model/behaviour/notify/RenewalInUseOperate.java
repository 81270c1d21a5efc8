/*
 * Describes the log record for the user's follow-up to a renewal-in-use reminder. It holds the
 * confirmation result, reminder style, service-query result, order, package and coupon IDs, trial
 * flag, whether "later" was clicked, and a touch ID. LogModel tags it as group "notify", type "8",
 * model version "4". Its fields carry LogNote versions 1 through 4. It also defines the ProductRes
 * and ConfirmRes pair classes, and RenewalAfterUseOperate reuses ConfirmRes.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.IsExpPkg;
import com.huawei.skytone.scaffold.log.model.common.IsLaterEvent;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;

/**
 * 使用中续购事件触发通用（提醒）的用户后续操作
 */
@LogModel(group = "notify", type = "8", version = "4", actionType = 3, isOversea = true)
public class RenewalInUseOperate extends AppLog {

    private static final long serialVersionUID = 4654223599203065172L;

    /**
     * Final and set inline, so every instance reports RENEWAL_IN_USE_OPERATE, and there is no
     * setter.
     */
    @LogNote(order = 1, value = "事件类型", version = "1", isKeyActionSubName = true, translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.RENEWAL_IN_USE_OPERATE;

    @LogNote(order = 2, value = "续购ID", version = "1")
    private Long renewalId;

    /**
     * Null until set, even though ConfirmRes defines a DEFAULT constant with value 0.
     */
    @LogNote(order = 3, value = "用户确认结果", version = "1", translateType = TranslateType.MAPPING)
    private ConfirmRes confirmRes;

    /**
     * Marked for BASE64 encoding by its LogNote. The object itself keeps the plain text.
     */
    @LogNote(order = 4, value = "备注", version = "1", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * Tagged version 2. The fields from productRes through isLaterEvt are tagged version 3, and
     * touchId is tagged version 4.
     */
    @LogNote(order = 5, value = "提醒样式", version = "2", translateType = TranslateType.MAPPING)
    private NotifyStyle style;

    /**
     * Starts at ProductRes.DEFAULT, value 0, so a record whose service query never called
     * setProductRes still logs 0 rather than null.
     */
    @LogNote(order = 6, value = "查询可用服务结果", version = "3", translateType = TranslateType.MAPPING)
    private ProductRes productRes = ProductRes.DEFAULT;

    @LogNote(order = 7, value = "订单ID", version = "3")
    private String orderId;

    @LogNote(order = 8, value = "套餐ID", version = "3")
    private String pid;

    @LogNote(order = 9, value = "券ID", version = "3")
    private String couponId;

    /**
     * Defaults to NOT_EXP, so only records for try-before-buy packages need setIsExpPkg.
     */
    @LogNote(order = 10, value = "当前套餐为先用后买券", version = "3", translateType = TranslateType.MAPPING)
    private IsExpPkg isExpPkg = IsExpPkg.NOT_EXP;

    /**
     * Defaults to NO_CLICKED, as in RenewalAfterUseOperate.
     */
    @LogNote(order = 11, value = "是否点击稍后再说按钮", version = "3", translateType = TranslateType.MAPPING)
    private IsLaterEvent isLaterEvt = IsLaterEvent.NO_CLICKED;

    /**
     * This is the only field tagged version 4, matching the model version on the class.
     */
    @LogNote(order = 12, value = "触达ID", version = "4")
    private String touchId;

    public void setConfirmRes(ConfirmRes confirmRes) {
        this.confirmRes = confirmRes;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setIsExpPkg(IsExpPkg isExpPkg) {
        this.isExpPkg = isExpPkg;
    }

    public void setIsLaterEvt(IsLaterEvent isLaterEvt) {
        this.isLaterEvt = isLaterEvt;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProductRes(ProductRes productRes) {
        this.productRes = productRes;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRenewalId(Long renewalId) {
        this.renewalId = renewalId;
    }

    public void setStyle(NotifyStyle style) {
        this.style = style;
    }

    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    public NotifyType getType() {
        return type;
    }

    public Long getRenewalId() {
        return renewalId;
    }

    public ConfirmRes getConfirmRes() {
        return confirmRes;
    }

    public String getRemark() {
        return remark;
    }

    public NotifyStyle getStyle() {
        return style;
    }

    public ProductRes getProductRes() {
        return productRes;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPid() {
        return pid;
    }

    public String getCouponId() {
        return couponId;
    }

    public IsExpPkg getIsExpPkg() {
        return isExpPkg;
    }

    public IsLaterEvent getIsLaterEvt() {
        return isLaterEvt;
    }

    public String getTouchId() {
        return touchId;
    }

    /**
     * 查询可用服务结果
     */
    public static class ProductRes extends NameValueSimplePair {
        /**
         * The fixed serialVersionUID keeps serialized constants compatible while the class shape
         * is unchanged.
         */
        private static final long serialVersionUID = 2101275170555893982L;

        /**
         * This constructor is public, unlike ConfirmRes's package-private one, so code outside
         * this package can create further ProductRes values.
         */
        public ProductRes(int value, String name) {
            super(value, name);
        }

        /**
         * DEFAULT carries value 0 and CONTAINS_DATA carries value 1. Being static final, both are
         * built when the class initializes, whatever their position relative to the constructor.
         */
        public static final ProductRes DEFAULT = new ProductRes(0, "默认");
        public static final ProductRes CONTAINS_DATA = new ProductRes(1, "查询到服务结果有值");
    }

    /**
     * 确认结果
     */
    public static class ConfirmRes extends NameValueSimplePair {
        private static final long serialVersionUID = 8875851942532750060L;

        /**
         * The codes run 0 to 3. DEFAULT is 0, OK is 1, USER_CANCEL is 2 for a cancel or back
         * press, and AUTO_CANCEL is 3 for a countdown that closes itself.
         */
        public static final ConfirmRes DEFAULT = new ConfirmRes(0, "默认");
        public static final ConfirmRes OK = new ConfirmRes(1, "确认执行");
        public static final ConfirmRes USER_CANCEL = new ConfirmRes(2, "主动取消（用户点击取消或返回）");
        public static final ConfirmRes AUTO_CANCEL = new ConfirmRes(3, "自动取消（倒计时结束自动关闭）");

        /**
         * The constructor is package-private. RenewalAfterUseOperate, in the same package, uses
         * these constants but could also create new ones.
         */
        ConfirmRes(int value, String name) {
            super(value, name);
        }
    }
}

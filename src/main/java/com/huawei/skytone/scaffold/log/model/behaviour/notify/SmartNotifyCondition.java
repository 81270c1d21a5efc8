/*
 * Records the inputs and outcome of one smart reminder condition check: the trigger point, old and
 * new MCC, card, area, screen and order state, reminder counts, the decision and an error code.
 * Callers fill it through setters and read it through getters; the LogNote on each field gives its
 * label, order number, the version that added it and any translation or encoding. The LogModel
 * files it under group notify, type 1, version 6. Two nested value types, CheckResult and
 * ProductInUse, each offer a fixed set of three instances for the decision and in-use package
 * fields. The type field is fixed to SMART_ALERT_CONDITION, and trialJudgeResult starts at
 * DEFAULT.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;
import com.huawei.skytone.scaffold.log.model.common.TrialJudgeResultType;

/**
 * 代表智能提醒提醒条件判断结果
 */
@LogModel(group = "notify", type = "1", version = "6")
public class SmartNotifyCondition extends AppLog {

    /**
     * Fixed serialization id, so Java serialization keeps treating the class as the same one
     * across field changes.
     */
    private static final long serialVersionUID = -8604719703653652942L;

    /** 事件类型 */
    @LogNote(value = "事件类型", order = 1, version = "2", translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.SMART_ALERT_CONDITION;

    /** 智能提醒触发点 */
    @LogNote(value = "智能提醒触发点", order = 2, version = "2",
             translateType = TranslateType.MAPPING)
    private NotifyInType inType;

    /** 核心服务api版本号 */
    @LogNote(value = "核心服务api版本号", order = 3, version = "2")
    private String api;

    /** 驻网广播时新的MCC */
    @LogNote(value = "驻网广播时新的MCC", order = 4, version = "2")
    private String newMcc;

    /** 上次的MCC */
    @LogNote(value = "上次的MCC", order = 5, version = "2")
    private String oldMcc;

    /** 是否有网络同步的推荐套餐列表 */
    @LogNote(value = "是否有网络同步的推荐套餐列表", order = 6, version = "2",
             translateType = TranslateType.MAPPING)
    private BooleanResponse hasProducts;

    /** 是否在服务区 */
    @LogNote(value = "是否在服务区", order = 7, version = "2",
             translateType = TranslateType.MAPPING)
    private BooleanResponse isServiceArea;

    /** 是否有主卡 */
    @LogNote(value = "是否有主卡", order = 8, version = "2",
             translateType = TranslateType.MAPPING)
    private BooleanResponse hasMaster;

    /** 是否有有效子卡 */
    @LogNote(value = "是否有有效子卡", order = 9, version = "2",
             translateType = TranslateType.MAPPING)
    private BooleanResponse hasValidSlave;

    /** imsi */
    @LogNote(value = "imsi", order = 10, version = "2",
             encodeType = EncodeType.WB, encodeArgsOrder = 11)
    private String imsiEncrypted;


    /** 随机数 */
    @LogNote(value = "随机数", order = 11, version = "2",
        translateType = TranslateType.NONE)
    private String rand;

    /** 子卡ModeId */
    @LogNote(value = "子卡ModeId", order = 12, version = "2")
    private Integer slaveModeId;

    /** 下载渠道 */
    @LogNote(value = "下载渠道", order = 13, version = "2",
             translateType = TranslateType.MAPPING)
    private NetworkType downChannel;

    /** 是否有预下载订单 */
    @LogNote(value = "是否有预下载订单", order = 14, version = "2",
             translateType = TranslateType.MAPPING)
    private BooleanResponse hasOrder;

    /** 是否有正在使用的套餐 */
    @LogNote(value = "是否有正在使用的套餐", order = 15, version = "2",
        translateType = TranslateType.MAPPING)
    private ProductInUse productInUse;

    /** 是否处于亮屏 */
    @LogNote(value = "是否处于亮屏", order = 16, version = "2",
        translateType = TranslateType.MAPPING)
    private BooleanResponse screenOn;

    /** 在当前mcc已被弱提醒的次数 */
    @LogNote(value = "在当前mcc已被弱提醒的次数", order = 17, version = "2")
    private Integer notifyTimes;

    /**
     * Strong reminder count in the current MCC, the counterpart of notifyTimes; it is boxed, so it
     * stays null when never set.
     */
    @LogNote(value = "在当前mcc已被强提醒的次数", order = 18, version = "2")
    private Integer alertTimes;

    /** 判断提醒的结果 */
    @LogNote(value = "判断提醒的结果", order = 19, version = "2",
        translateType = TranslateType.MAPPING)
    private CheckResult checkResult;

    /** 失败错误码 */
    @LogNote(value = "失败错误码", order = 20, version = "2")
    private Integer errType;

    /** 备注 */
    @LogNote(value = "备注", order = 21, version = "2",
             encodeType = EncodeType.BASE64)
    private String remark;

    /** 提醒样式 */
    @LogNote(value = "提醒样式", order = 22, version = "3",
        translateType = TranslateType.MAPPING)
    private NotifyStyle style;
    
    /**
     * Task ID, added in field version 4 together with fenceId.
     */
    @LogNote(value = "任务ID", order = 23, version = "4")
    private String taskId;

    /**
     * Fence ID; like the other boxed and String fields, it stays null unless set.
     */
    @LogNote(value = "围栏ID", order = 24, version = "4")
    private String fenceId;

    /** 情景触达ID */
    @LogNote(value = "情景触达ID", order = 25, version = "5")
    private String touchId;

    /** 推荐购买弹窗的活动ID */
    @LogNote(value = "推荐购买弹窗的活动id", order = 26, version = "5")
    private String campaignId;

    /**
     * Highest order number in the class (27). It starts at DEFAULT, so an unset record still logs
     * a trial judgement value.
     */
    @LogNote(order = 27, version = "5",value = "试用资格判断结果",
            translateType = TranslateType.MAPPING)
        private TrialJudgeResultType trialJudgeResult = TrialJudgeResultType.DEFAULT;
    /**
     * Accepts null, which leaves the strong reminder count absent rather than zero.
     */
    public void setAlertTimes(Integer alertTimes) {
        this.alertTimes = alertTimes;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    /**
     * The only non-null values a caller can pass are NONE (0), STRONG (1) and WEAK (2), because
     * CheckResult has only a private constructor.
     */
    public void setCheckResult(CheckResult checkResult) {
        this.checkResult = checkResult;
    }

    public void setDownChannel(NetworkType downChannel) {
        this.downChannel = downChannel;
    }

    /**
     * Boxed Integer, so "no error code set" (null) stays distinct from a code of 0.
     */
    public void setErrType(Integer errType) {
        this.errType = errType;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setHasMaster(BooleanResponse hasMaster) {
        this.hasMaster = hasMaster;
    }

    public void setHasOrder(BooleanResponse hasOrder) {
        this.hasOrder = hasOrder;
    }

    public void setHasProducts(BooleanResponse hasProducts) {
        this.hasProducts = hasProducts;
    }

    public void setHasValidSlave(BooleanResponse hasValidSlave) {
        this.hasValidSlave = hasValidSlave;
    }

    /**
     * The imsi field's LogNote asks for WB encoding with encodeArgsOrder 11, which is the order
     * number of rand, so keep rand's order in step with that if either is renumbered.
     */
    public void setImsiEncrypted(String imsiEncrypted) {
        this.imsiEncrypted = imsiEncrypted;
    }

    public void setInType(NotifyInType inType) {
        this.inType = inType;
    }


    public void setIsServiceArea(BooleanResponse isServiceArea) {
        this.isServiceArea = isServiceArea;
    }

    public void setNewMcc(String newMcc) {
        this.newMcc = newMcc;
    }

    public void setNotifyTimes(Integer notifyTimes) {
        this.notifyTimes = notifyTimes;
    }

    public void setOldMcc(String oldMcc) {
        this.oldMcc = oldMcc;
    }

    /**
     * Takes one of NONE_ORDER (0), PRELOAD_ORDER (1) or BUSINESS_ORDER (2), or null.
     */
    public void setProductInUse(ProductInUse productInUse) {
        this.productInUse = productInUse;
    }

    /**
     * Supplies the value at order 11 that the imsi field's LogNote points to through
     * encodeArgsOrder; its own LogNote sets translateType NONE.
     */
    public void setRand(String rand) {
        this.rand = rand;
    }

    /**
     * Stores the text as given; the BASE64 encoding named in the field's LogNote is not applied by
     * this setter.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScreenOn(BooleanResponse screenOn) {
        this.screenOn = screenOn;
    }

    public void setSlaveModeId(Integer slaveModeId) {
        this.slaveModeId = slaveModeId;
    }

    public void setStyle(NotifyStyle style) {
        this.style = style;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    /**
     * Not checked, so passing null replaces the DEFAULT starting value.
     */
    public void setTrialJudgeResult(TrialJudgeResultType trialJudgeResult) {
        this.trialJudgeResult = trialJudgeResult;
    }

    /**
     * Always returns SMART_ALERT_CONDITION, since the field is final and has no setter.
     */
    public NotifyType getType() {
        return type;
    }

    public NotifyInType getInType() {
        return inType;
    }

    public String getApi() {
        return api;
    }

    public String getNewMcc() {
        return newMcc;
    }

    public String getOldMcc() {
        return oldMcc;
    }

    public BooleanResponse getHasProducts() {
        return hasProducts;
    }

    public BooleanResponse getIsServiceArea() {
        return isServiceArea;
    }

    public BooleanResponse getHasMaster() {
        return hasMaster;
    }

    public BooleanResponse getHasValidSlave() {
        return hasValidSlave;
    }

    /**
     * Returns the string unchanged; this class applies none of the WB encoding named in the
     * field's LogNote.
     */
    public String getImsiEncrypted() {
        return imsiEncrypted;
    }

    public String getRand() {
        return rand;
    }

    public Integer getSlaveModeId() {
        return slaveModeId;
    }

    public NetworkType getDownChannel() {
        return downChannel;
    }

    public BooleanResponse getHasOrder() {
        return hasOrder;
    }

    public ProductInUse getProductInUse() {
        return productInUse;
    }

    public BooleanResponse getScreenOn() {
        return screenOn;
    }

    public Integer getNotifyTimes() {
        return notifyTimes;
    }

    public Integer getAlertTimes() {
        return alertTimes;
    }

    public CheckResult getCheckResult() {
        return checkResult;
    }

    public Integer getErrType() {
        return errType;
    }

    public String getRemark() {
        return remark;
    }

    public NotifyStyle getStyle() {
        return style;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getFenceId() {
        return fenceId;
    }

    public String getTouchId() {
        return touchId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    /**
     * Returns DEFAULT until setTrialJudgeResult is called.
     */
    public TrialJudgeResultType getTrialJudgeResult() {
        return trialJudgeResult;
    }

    /**
     * 判断提醒的结果
     */
    public static class CheckResult extends NameValueSimplePair {

        /**
         * Serialization id of the nested decision type.
         */
        private static final long serialVersionUID = 8033847738774137036L;

        /** 不需要提醒 */
        public static final CheckResult NONE   = new CheckResult(0, "不需要提醒");

        /** 强提醒 */
        public static final CheckResult STRONG = new CheckResult(1, "强提醒");

        /** 弱提醒 */
        public static final CheckResult WEAK   = new CheckResult(2, "弱提醒");

        /** 私有构造 */
        private CheckResult(int value, String name) {
            // Only the class's own constants can call this constructor, so NONE, STRONG and WEAK
            // are its only instances; each passes its number and display name to
            // NameValueSimplePair.
            super(value, name);
        }
    }

    /**
     * 正在使用的套餐类型
     */
    public static class ProductInUse extends NameValueSimplePair {

        /**
         * Serialization id of the nested in-use package type.
         */
        private static final long serialVersionUID = 5843548084060810132L;

        /** 没有套餐 */
        public static final ProductInUse NONE_ORDER = new ProductInUse(0, "没有套餐");

        /** 管理套餐 */
        public static final ProductInUse PRELOAD_ORDER = new ProductInUse(1, "管理套餐");

        /** 业务套餐 */
        public static final ProductInUse BUSINESS_ORDER = new ProductInUse(2, "业务套餐");

        /** 私有构造 */
        private ProductInUse(int value, String name) {
            // Private, so NONE_ORDER (0), PRELOAD_ORDER (1) and BUSINESS_ORDER (2) are the only
            // instances; each passes its number and display name to NameValueSimplePair.
            super(value, name);
        }
    }

}

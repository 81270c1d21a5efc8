/*
 * Holds one log record of the checks made before deciding on the overseas online-user popup, filed
 * under group "notify" as type "18", model version "1". The fields capture the trigger point, the
 * API level, the MCC, several yes/no conditions as BooleanResponse, the prompt count for the
 * current MCC, the decision result and error code, the style, and three identifiers. Callers set
 * each field independently; nothing enforces which ones must be filled, so unset fields are null.
 * The type is fixed to OVER_SEA_SMART_OPERATE (value 18). Unlike the other notify records here, it
 * overrides toString to print every field.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;

/**
 * 海外在线用户弹窗的条件
 *  日志类型：18
 */
@LogModel(group = "notify", type = "18", version = "1")
public class OverSeaSmartOperate extends AppLog {

    /**
     * Serialization identity for this record; keep it unchanged so instances already serialized
     * can still be read.
     */
    private static final long serialVersionUID = -9208581751996915395L;

    /**
     * 事件类型，固定为 {@link NotifyType#OVER_SEA_SMART_OPERATE}
     */
    @LogNote(order = 1, value = "事件类型", version = "1", translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.OVER_SEA_SMART_OPERATE;

    /**
     * Trigger point that started the check, logged as a mapped value right after the fixed type.
     */
    @LogNote(order = 2, value = "智能提醒触发点", version = "1", translateType = TranslateType.MAPPING)
    private NotifyInType inType;

    /**
     * Boxed Integer, so "not recorded" shows as null rather than 0.
     */
    @LogNote(order = 3, value = "核心服务api版本号", version = "1")
    private Integer api;

    /**
     * MCC reported in the network-camping broadcast, kept as a String so any leading zeros
     * survive.
     */
    @LogNote(order = 4, value = "驻网广播时新的MCC", version = "1")
    private String mcc;

    /**
     * BooleanResponse rather than boolean, so it has whatever states that type defines and can
     * also be null when unknown.
     */
    @LogNote(order = 5, value = "是否有网络同步的推荐套餐列表", version = "1", translateType = TranslateType.MAPPING)
    private BooleanResponse hasProducts;

    @LogNote(order = 6, value = "是否在服务区", version = "1", translateType = TranslateType.MAPPING)
    private BooleanResponse isServiceArea;

    /**
     * Whether a primary card is present, one of five BooleanResponse conditions along with
     * hasProducts, isServiceArea, hasOrder and screenOn.
     */
    @LogNote(order = 7, value = "是否有主卡", version = "1", translateType = TranslateType.MAPPING)
    private BooleanResponse hasMaster;

    /**
     * Download channel uses the same NetworkType as the channel field of the new-user records.
     */
    @LogNote(order = 8, value = "下载渠道", version = "1", translateType = TranslateType.MAPPING)
    private NetworkType downChannel;

    @LogNote(order = 9, value = "是否有预下载订单", version = "1", translateType = TranslateType.MAPPING)
    private BooleanResponse hasOrder;

    @LogNote(order = 10, value = "是否处于亮屏", version = "1", translateType = TranslateType.MAPPING)
    private BooleanResponse screenOn;

    /**
     * Number of strong prompts already shown under the current MCC; a boxed Integer, so null means
     * it was not recorded, not zero.
     */
    @LogNote(order = 11, value = "在当前mcc已被强提醒的次数", version = "1")
    private Integer alertTimes;

    /**
     * Decision result is a raw Integer yet marked TranslateType.MAPPING, so its numbers only gain
     * a label through whatever mapping the logging layer applies.
     */
    @LogNote(order = 12, value = "判断提醒的结果", version = "1", translateType = TranslateType.MAPPING)
    private Integer checkResult;

    /**
     * Error code is logged as a plain number with no mapping marker.
     */
    @LogNote(order = 13, value = "失败错误码", version = "1")
    private Integer errType;

    /**
     * Style tagged version "1" here, since this model's version is "1", unlike the version "2"
     * style fields of the new-user records.
     */
    @LogNote(order = 14, value = "提醒样式", version = "1", translateType = TranslateType.MAPPING)
    private NotifyStyle style;

    /**
     * taskId, touchId and campaignId are free-form Strings in orders 15 to 17; none is checked or
     * derived in this class.
     */
    @LogNote(order = 15, value = "任务ID", version = "1")
    private String taskId;

    @LogNote(order = 16, value = "情景触达ID", version = "1")
    private String touchId;

    @LogNote(order = 17, value = "推荐购买弹窗的活动id", version = "1")
    private String campaignId;


    /**
     * Setters are plain assignments in alphabetical order, accept null, and have no required
     * calling order.
     */
    public void setAlertTimes(Integer alertTimes) {
        this.alertTimes = alertTimes;
    }

    public void setApi(Integer api) {
        this.api = api;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCheckResult(Integer checkResult) {
        this.checkResult = checkResult;
    }

    public void setDownChannel(NetworkType downChannel) {
        this.downChannel = downChannel;
    }

    public void setErrType(Integer errType) {
        this.errType = errType;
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

    public void setInType(NotifyInType inType) {
        this.inType = inType;
    }

    public void setIsServiceArea(BooleanResponse isServiceArea) {
        this.isServiceArea = isServiceArea;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setScreenOn(BooleanResponse screenOn) {
        this.screenOn = screenOn;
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
     * No setter exists for type; it always returns OVER_SEA_SMART_OPERATE.
     */
    public NotifyType getType() {
        return type;
    }

    public NotifyInType getInType() {
        return inType;
    }

    public Integer getApi() {
        return api;
    }

    public String getMcc() {
        return mcc;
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

    public NetworkType getDownChannel() {
        return downChannel;
    }

    public BooleanResponse getHasOrder() {
        return hasOrder;
    }

    public BooleanResponse getScreenOn() {
        return screenOn;
    }

    public Integer getAlertTimes() {
        return alertTimes;
    }

    public Integer getCheckResult() {
        return checkResult;
    }

    public Integer getErrType() {
        return errType;
    }

    public NotifyStyle getStyle() {
        return style;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTouchId() {
        return touchId;
    }

    /**
     * Same plain getter as the others, written on one line.
     */
    public String getCampaignId() { return campaignId; }

    /**
     * Lists all 17 fields in declaration order and reads them directly rather than through
     * getters.
     */
    @Override
    public String toString() {
        // api, mcc, taskId, touchId and campaignId are wrapped in single quotes, so api 3 prints
        // as ", api='3'", and an unset mcc prints as ", mcc='null'"; the other fields print their
        // own string form unquoted.
        return "OverSeaSmartOperate{" +
                "type=" + type +
                ", inType=" + inType +
                ", api='" + api + '\'' +
                ", mcc='" + mcc + '\'' +
                ", hasProducts=" + hasProducts +
                ", isServiceArea=" + isServiceArea +
                ", hasMaster=" + hasMaster +
                ", downChannel=" + downChannel +
                ", hasOrder=" + hasOrder +
                ", screenOn=" + screenOn +
                ", alertTimes=" + alertTimes +
                ", checkResult=" + checkResult +
                ", errType=" + errType +
                ", style=" + style +
                ", taskId='" + taskId + '\'' +
                ", touchId='" + touchId + '\'' +
                ", campaignId='" + campaignId + '\'' +
                '}';
    }
}

/*
 * Records the execution point of an overseas-scene flow: which prompt was shown and how it was
 * answered, the prediction, touch, coupon, recommended package and campaign identifiers, and the
 * trial-eligibility result. The class is tagged LogModel group overseascene, type 4, actionType 3,
 * model version 7, and each field's LogNote uses one of the order values 1 to 11, each exactly
 * once. Values enter only through the setters and leave through the getters, with no checks.
 * sceneType, notifyStyle and trialResult start with defaults; every other field stays null until
 * set.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ResponseType;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;
import com.huawei.skytone.scaffold.log.model.common.NotifyType;
import com.huawei.skytone.scaffold.log.model.common.TrialJudgeResultType;

/**
 *
 * 日志模型：执行确定点场景统计
 */
@LogModel(group = "overseascene", type = "4", actionType = 3, isOversea = true, version = "7")
public class ExecutionLog extends AppLog {
    private static final long serialVersionUID = -4679520988826123270L;
    /**
     * Field versions: campaignId and notifyStyle are at 5; couponId, recommendPId and touchId at
     * 4; trialResult at 6; the rest at 1. All are below the model version 7.
     */
    @LogNote(value = "活动id", version = "5", order = 10)
    private String campaignId;

    @LogNote(value = "开机赠券或运营赠券ID", version = "4", order = 7)
    private String couponId;

    /**
     * Carries the same LogNote label as notifyType; only the order values (4 here, 2 there) and
     * the value types differ.
     */
    @LogNote(value = "弹窗类型", version = "1", translateType = TranslateType.MAPPING, order = 4)
    private DiaLogType dialogId;

    /**
     * Starts as NotifyStyle.UNKNOWN, so a record whose style is never set still holds a non-null
     * value.
     */
    @LogNote(value = "提醒样式", version = "5", translateType = TranslateType.MAPPING, order = 9)
    private NotifyStyle notifyStyle = NotifyStyle.UNKNOWN;

    @LogNote(value = "弹窗类型", version = "1", translateType = TranslateType.MAPPING, order = 2)
    private NotifyType notifyType;

    @LogNote(value = "预测Id", version = "1", order = 3)
    private String predicateId;

    @LogNote(value = "推荐套餐ID", version = "4", order = 8)
    private String recommendPId;

    @LogNote(value = "弹出结果", version = "1", translateType = TranslateType.MAPPING, order = 5)
    private ResponseType result;

    /**
     * The only field in this class marked isKeyActionSubName; it defaults to EXECUTION.
     */
    @LogNote(value = "场景", version = "1", translateType = TranslateType.MAPPING, order = 1, isKeyActionSubName = true)
    private SceneType sceneType = SceneType.EXECUTION;

    @LogNote(value = "触达ID", version = "4", order = 6)
    private String touchId;

    /**
     * Defaults to TrialJudgeResultType.DEFAULT rather than null when setTrialResult is never
     * called.
     */
    @LogNote(value = "试用资格判断结果", version = "6", order = 11, translateType = TranslateType.MAPPING)
    private TrialJudgeResultType trialResult = TrialJudgeResultType.DEFAULT;

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setDialogId(DiaLogType dialogId) {
        this.dialogId = dialogId;
    }

    public void setNotifyStyle(NotifyStyle newNotifyStyle) {
        this.notifyStyle = newNotifyStyle;
    }

    public void setNotifyType(NotifyType newNotifyType) {
        this.notifyType = newNotifyType;
    }

    public void setPredicateId(String newPredicateId) {
        this.predicateId = newPredicateId;
    }

    public void setRecommendPId(String recommendPId) {
        this.recommendPId = recommendPId;
    }

    public void setResult(ResponseType newResult) {
        this.result = newResult;
    }

    public void setSceneType(SceneType newSceneType) {
        this.sceneType = newSceneType;
    }

    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    public void setTrialResult(TrialJudgeResultType trialResult) {
        this.trialResult = trialResult;
    }

    public SceneType getSceneType() {
        return this.sceneType;
    }

    public NotifyType getNotifyType() {
        return this.notifyType;
    }

    public String getPredicateId() {
        return this.predicateId;
    }

    public DiaLogType getDialogId() {
        return this.dialogId;
    }

    public ResponseType getResult() {
        return this.result;
    }

    public String getTouchId() {
        return this.touchId;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public String getRecommendPId() {
        return this.recommendPId;
    }

    public NotifyStyle getNotifyStyle() {
        return this.notifyStyle;
    }

    public String getCampaignId() {
        return this.campaignId;
    }

    public TrialJudgeResultType getTrialResult() {
        return this.trialResult;
    }

}

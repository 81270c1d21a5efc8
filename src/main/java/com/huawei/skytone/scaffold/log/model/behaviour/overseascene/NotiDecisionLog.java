/*
 * Records one pass of the notification decision for a prediction. It holds the execution,
 * prediction and policy it belongs to, the prompt template, the planned time and count of the
 * reminder, the deadline, whether it passed and, if not, why. The class is tagged LogModel group
 * overseascene, type 8, model version 2. It nests two code sets: LimitReason for status-bar
 * marketing limits and RestrainedReason for why no notification went out. Fields are filled by
 * setters and read by getters with no checks; RestrainedReason adds an integer mapping and
 * value-based equality.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

import java.util.Objects;

/**
 *
 * 日志模型：通知决策器参与者统计
 * Notification_Decision
 */
@LogModel(group = "overseascene", type = "8", version = "2", isOversea = true)
public class NotiDecisionLog extends AppLog {
    private static final long serialVersionUID = -8733928299293803257L;
    /**
     * 提醒模板编号
     */
    @LogNote(value = "提醒模板编号[0:通用;1:机票;2:酒店]", version = "1", order = 4)
    private int dialogId;
    /**
     * The only field at field version 2. It has no initializer, so it is null until
     * setNotifyLimitReason is called, unlike reason, which starts as UNKNOWN.
     */
    @LogNote(value = "状态栏营销通知策略抑制的错误码原因", version = "2", translateType = TranslateType.MAPPING, order = 11)
    private LimitReason notifyLimitReason;
    /**
     * 执行Id
     */
    @LogNote(value = "执行ID", version = "1", order = 2)
    private String operateId;

    /**
     * 策略Id
     */
    @LogNote(value = "策略Id", version = "1", order = 5, overTime = 2592000L,
            ruleType = 0)
    private String policyId;
    /**
     * 预测Id
     */
    @LogNote(value = "预测ID", version = "1", order = 3, overTime = 2592000L,
            ruleType = 0)
    private String predicationId;
    /**
     * 提醒次数
     */
    @LogNote(value = "提醒次数", version = "1", order = 8, overTime = 2592000L,
            ruleType = 0)
    private int predictNotifyOrder;
    /**
     * 预测提醒时间
     */
    @LogNote(value = "提醒时间", version = "1", order = 7, translateType = TranslateType.TIMESTAMP)
    private long predictNotifyTime;
    /**
     * 执行结果(当且仅当此次无通知时，reason才有信息)
     */
    @LogNote(value = "决策结果[是否通过]", version = "1", order = 9, translateType = TranslateType.MAPPING)
    private BooleanResponse result;
    /**
     * 该预测的最迟执行时间
     */
    @LogNote(value = "结束时间", version = "1", order = 6, translateType = TranslateType.TIMESTAMP)
    private long validEndTime;

    @LogNote(value = "场景", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private SceneType sceneType = SceneType.NOTIFICATION_DECISION;

    /**
     * 不通知的原因(当且仅当此次无通知时，reason才有信息)
     */
    @LogNote(value = "不通知的原因", version = "1", order = 10, translateType = TranslateType.MAPPING,
            overTime = 2592000L, ruleType = 0)
    private RestrainedReason reason = RestrainedReason.UNKNOWN;

    /**
     * A template code per its label: 0 generic, 1 air ticket, 2 hotel. As an int it reads 0, the
     * generic template, if never set.
     */
    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    public void setNotifyLimitReason(LimitReason notifyLimitReason) {
        this.notifyLimitReason = notifyLimitReason;
    }

    public void setOperateId(String newOperateId) {
        this.operateId = newOperateId;
    }

    public void setPolicyId(String newPolicyId) {
        this.policyId = newPolicyId;
    }

    public void setPredicationId(String newPredicationId) {
        this.predicationId = newPredicationId;
    }

    /**
     * policyId, predicationId, predictNotifyOrder and reason are the four fields whose LogNote
     * carries overTime 2592000L and ruleType 0.
     */
    public void setPredictNotifyOrder(int predictNotifyOrder) {
        this.predictNotifyOrder = predictNotifyOrder;
    }

    /**
     * predictNotifyTime and validEndTime are longs tagged for TIMESTAMP translation; both stay 0
     * when unset.
     */
    public void setPredictNotifyTime(long predictNotifyTime) {
        this.predictNotifyTime = predictNotifyTime;
    }

    /**
     * Per the field's comment, reason goes with result: it only holds information when this pass
     * produced no notification. Otherwise leave it at its UNKNOWN default.
     */
    public void setReason(RestrainedReason newReason) {
        this.reason = newReason;
    }

    public void setResult(BooleanResponse newResult) {
        this.result = newResult;
    }

    public void setSceneType(SceneType newSceneType) {
        this.sceneType = newSceneType;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public SceneType getSceneType() {
        return this.sceneType;
    }

    public String getOperateId() {
        return this.operateId;
    }

    public String getPredicationId() {
        return this.predicationId;
    }

    public int getDialogId() {
        return this.dialogId;
    }

    public String getPolicyId() {
        return this.policyId;
    }

    public long getValidEndTime() {
        return this.validEndTime;
    }

    public long getPredictNotifyTime() {
        return this.predictNotifyTime;
    }

    public int getPredictNotifyOrder() {
        return this.predictNotifyOrder;
    }

    public BooleanResponse getResult() {
        return this.result;
    }

    public RestrainedReason getReason() {
        return this.reason;
    }

    public LimitReason getNotifyLimitReason() {
        return this.notifyLimitReason;
    }

    /**
     * Codes for the status-bar marketing limit: 0 for a shown notification, 1 and 2 for the
     * daily-total and interval limits, and -1 for any other case. Unlike RestrainedReason, it
     * defines no valueOf, equals or hashCode of its own.
     */
    public static final class LimitReason extends NameValueSimplePair {
        private static final long serialVersionUID = -4379284759339390061L;
        public static final LimitReason SHOW = new LimitReason(0, "弹出通知");
        public static final LimitReason OVER_NUM = new LimitReason(1, "当天总量已经超过");
        public static final LimitReason INTERVAL_RESTRAIN = new LimitReason(2, "提醒间隔阈值抑制场景");
        public static final LimitReason OTHER = new LimitReason(-1, "其他抑制场景");

        LimitReason(int type, String note) {
            super(type, note);
        }
    }


    /**
     * Reasons no notification was sent. Codes 6 and 7 describe the same daily-total and interval
     * limits that LimitReason codes 1 and 2 name.
     */
    public static final class RestrainedReason extends NameValueSimplePair {
        private static final long serialVersionUID = -7311152479065007662L;
        public static final RestrainedReason UNKNOWN = new RestrainedReason(0, "未知原因");

        public static final RestrainedReason NONE_USER_LABEL_DATA = new RestrainedReason(1, "用户标签数据不存在");

        public static final RestrainedReason NONE_POLICY_DATA = new RestrainedReason(2, "通知策略数据不存在");

        public static final RestrainedReason NONE_MATCHED_POLICY = new RestrainedReason(3, "无匹配的执行策略");

        public static final RestrainedReason NOTIFY_SWITCH_OFF = new RestrainedReason(4, "通知功能开关关闭");

        public static final RestrainedReason EXECUTE_POLICY_OVER_DUE = new RestrainedReason(5, "在有效期内未触发");

        public static final RestrainedReason NOTIFY_POLICY_RESTRAIN = new RestrainedReason(6,
                "状态栏营销通知策略抑制中的当天营销总量已经超过阈值");

        public static final RestrainedReason NOTIFY_POLICY_RESTRAIN_INTERVAL = new RestrainedReason(7, "状态栏营销通知策略抑制中的提醒间隔阈值抑制场景");

        RestrainedReason(int type, String note) {
            super(type, note);
        }

        /**
         * An instance method, so it must be called on an existing value such as
         * UNKNOWN.valueOf(5); the receiver plays no part in the result. Codes 1 to 7 return their
         * constant (5 gives EXECUTE_POLICY_OVER_DUE), and 0 or any other number gives UNKNOWN, so
         * the result is never null.
         */
        public RestrainedReason valueOf(int newValue) {
            RestrainedReason tmp;
            switch (newValue) {
                case 1:
                    tmp = NONE_USER_LABEL_DATA;
                    break;
                case 2:
                    tmp = NONE_POLICY_DATA;
                    break;
                case 3:
                    tmp = NONE_MATCHED_POLICY;
                    break;
                case 4:
                    tmp = NOTIFY_SWITCH_OFF;
                    break;
                case 5:
                    tmp = EXECUTE_POLICY_OVER_DUE;
                    break;
                case 6:
                    tmp = NOTIFY_POLICY_RESTRAIN;
                    break;
                case 7:
                    tmp = NOTIFY_POLICY_RESTRAIN_INTERVAL;
                    break;
                default:
                    tmp = UNKNOWN;
                    break;
            }
            return tmp;
        }

        @Override
        public int hashCode() {
            // Built from the same two values that equals compares, so equal reasons always hash
            // alike.
            return Objects.hash(this.getType(), this.getNote());
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            // Requires the exact same class, so an instance of another NameValueSimplePair
            // subclass with the same type and note is never equal.
            if (this.getClass() != obj.getClass()) {
                return false;
            }
            final RestrainedReason other = (RestrainedReason) obj;
            // Two separately built reasons with the same type (for example 4) and the same note
            // count as equal, so comparisons do not depend on holding the shared constant.
            if (!Objects.equals(this.getType(), other.getType())
                    || !Objects.equals(this.getNote(), other.getNote())) {
                return false;
            }
            return true;
        }

    }
}

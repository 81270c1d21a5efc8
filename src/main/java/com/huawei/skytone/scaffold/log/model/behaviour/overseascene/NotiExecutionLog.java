/*
 * Records the execution of a notification: the prediction and notification identifiers, the prompt
 * template and the outcome. The class is tagged LogModel group overseascene, type 9, model version
 * 1, with LogNote orders 1 to 5. It shares the predicationId field and the dialogId template codes
 * with NotiDecisionLog, which uses type 8. Values go in through setters and come out through
 * getters unchanged.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ResponseType;

/**
 *
 * 日志模型：执行决策负责人的通知统计
 * Notification_Execution
 */
@LogModel(group = "overseascene", type = "9", isOversea = true, version = "1")
public class NotiExecutionLog extends AppLog {
    private static final long serialVersionUID = -3536990581529029553L;
    /**
     * 提醒模板编号
     */
    @LogNote(value = "提醒模板编号[0:通用;1:机票;2:酒店]", version = "1", order = 4)
    private int dialogId;
    /**
     * 通知ID
     */
    @LogNote(value = "通知ID", version = "1", order = 3)
    private String notifyId;
    /**
     * 预测Id
     */
    @LogNote(value = "预测ID", version = "1", order = 2)
    private String predicationId;
    /**
     * 执行结果
     */
    @LogNote(value = "操作结果", version = "1", order = 5, translateType = TranslateType.MAPPING)
    private ResponseType result;
    /**
     * Defaults to NOTIFICATION_EXECUTE. The result field, by contrast, is a ResponseType rather
     * than the BooleanResponse pass flag NotiDecisionLog uses, and stays null until set.
     */
    @LogNote(value = "场景", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private SceneType sceneType = SceneType.NOTIFICATION_EXECUTE;

    /**
     * Same template codes as NotiDecisionLog (0 generic, 1 air ticket, 2 hotel); an unset int
     * reads 0.
     */
    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    public void setNotifyId(String newNotifyId) {
        this.notifyId = newNotifyId;
    }

    public void setPredicationId(String newPredicationId) {
        this.predicationId = newPredicationId;
    }

    public void setResult(ResponseType newResult) {
        this.result = newResult;
    }

    public void setSceneType(SceneType newSceneType) {
        this.sceneType = newSceneType;
    }

    public SceneType getSceneType() {
        return this.sceneType;
    }

    public String getPredicationId() {
        return this.predicationId;
    }

    public String getNotifyId() {
        return this.notifyId;
    }

    public int getDialogId() {
        return this.dialogId;
    }

    public ResponseType getResult() {
        return this.result;
    }

}

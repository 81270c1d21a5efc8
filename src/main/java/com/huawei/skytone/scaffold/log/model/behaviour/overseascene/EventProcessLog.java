/*
 * Holds one overseas-scene record of an event being processed: the scene, the event type, an
 * action code, the event and fence identifiers and a timestamp. Each field carries LogNote
 * metadata, and the class is tagged LogModel group overseascene, type 1, model version 4. Callers
 * fill the record through the setters and read it back through the getters, and no method checks
 * or converts a value. sceneType starts as EVENT_PROCESS; every other field is null until set.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;

/**
 *
 * 事件动作处理日志
 *
 */
@LogModel(group = "overseascene", type = "1", isOversea = true, version = "4")
public class EventProcessLog extends AppLog {
    private static final long serialVersionUID = 4652775546016232714L;
    /**
     * 动作类型
     */
    @LogNote(value = "事件动作[机票事件:(1.预定,2.取消,3.改签,4.更新);酒店事件:(1.预订,2.退订);围栏事件:(1.进入围栏,2.离开围栏,3.超时关闭围栏)]",
            version = "1", order = 3)
    private Integer actionType;
    /**
     * 事件编号
     */
    @LogNote(value = "事件编号", version = "1", order = 4)
    private String eventId;
    /**
     * 事件类型
     */
    @LogNote(value = "事件类型", version = "1", translateType = TranslateType.MAPPING, order = 2)
    private EventType eventType;
    /**
     * 围栏编号
     */
    @LogNote(value = "围栏编号", version = "2", order = 5)
    private String fenceId;
    /**
     * 场景名称
     */
    @LogNote(value = "场景", version = "1", translateType = TranslateType.MAPPING, order = 1)
    private SceneType sceneType = SceneType.EVENT_PROCESS;
    /**
     * 时间戳
     */
    @LogNote(value = "时间戳", version = "2", translateType = TranslateType.TIMESTAMP, order = 6)
    private String timestamp;

    /**
     * The code only means something against eventType. Per its LogNote label, 1 means booking for
     * a ticket or hotel event but entering the fence for a fence event, and 3 means rebooking a
     * ticket or a fence closed by timeout.
     */
    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setSceneType(SceneType sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * Kept exactly as the String the caller passes, though its LogNote asks for TIMESTAMP
     * translation. Like fenceId it carries field version 2, while the other fields carry 1.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public SceneType getSceneType() {
        return this.sceneType;
    }

    public EventType getEventType() {
        return this.eventType;
    }

    public Integer getActionType() {
        return this.actionType;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getFenceId() {
        return this.fenceId;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

}

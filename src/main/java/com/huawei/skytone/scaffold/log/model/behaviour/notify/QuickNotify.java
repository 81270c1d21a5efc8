/*
 * Log model in the "notify" group, type "16", version "3", that records an automatic detection
 * task: its task id, fence id, what triggered it and whether GPS was on. The event type is fixed
 * to AUTO_EXECUTE_DETECT. The field notes show that triggerType joined at version 2 and gpsType at
 * version 3.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

@LogModel(group = "notify", type = "16", version = "3")
public class QuickNotify extends AppLog {

    private static final long serialVersionUID = 6577946649866051119L;
    /**
     * Final and set inline, so the type cannot be changed and has only a getter.
     */
    @LogNote(value = "事件类型", version = "1",
            order = 1, translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.AUTO_EXECUTE_DETECT;

    @LogNote(value = "任务ID", version = "1",  order = 2)
    private String taskId;

    /**
     * Primitive int, so an unset fence id reads as 0.
     */
    @LogNote(value = "围栏ID", version = "1",  order = 3)
    private int fenceId;

    /**
     * Null until setTriggerType is called.
     */
    @LogNote(value = "触发类型", version = "2",  order = 4,
            translateType = TranslateType.MAPPING)
    private TriggerType triggerType;

    @LogNote(value = "GPS开关", version = "3",  order = 5,
            translateType = TranslateType.MAPPING)
    private GPSType gpsType;

    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    public void setGpsType(GPSType gpsType) {
        this.gpsType = gpsType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTriggerType(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public NotifyType getType() {
        return type;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getFenceId() {
        return fenceId;
    }

    public TriggerType getTriggerType() {
        return triggerType;
    }

    public GPSType getGpsType() {
        return gpsType;
    }

    /**
     * 触发类型：恢复、关口事件、双硬卡
     */
    public static final class TriggerType extends NameValueSimplePair {
        private static final long serialVersionUID = 2268370070108881053L;

        /**
         * Package-private, so outside this package only the constants RECOVERY (0), PORT_EVENT (1)
         * and DUAL_CARD (2) are available.
         */
        TriggerType(int value, String name) {
            super(value, name);
        }
        public static final TriggerType RECOVERY = new TriggerType(0, "恢复");
        public static final TriggerType PORT_EVENT = new TriggerType(1, "关口事件");
        public static final TriggerType DUAL_CARD = new TriggerType(2, "双硬卡");
    }

    /**
     * GPS开关开启还是关闭
     */
    public static final class GPSType extends NameValueSimplePair {
        private static final long serialVersionUID = 3192343878704472170L;

        /**
         * Package-private like TriggerType's constructor. OPEN carries 0 and CLOSE carries 1.
         */
        GPSType(int value, String name) {
            super(value, name);
        }
        public static final GPSType OPEN = new GPSType(0, "GPS开关开");
        public static final GPSType CLOSE = new GPSType(1, "GPS开关关");
    }
}

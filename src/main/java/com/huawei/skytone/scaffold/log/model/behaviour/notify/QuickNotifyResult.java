/*
 * Holds one log record for an auto-execute detection result, tagged by LogModel as group "notify",
 * type "17", model version "3". The event type is fixed when the object is built, and every other
 * field is filled through setters. Each LogNote gives the field's output order, its label and its
 * schema version. Fields marked TranslateType.MAPPING hold name/value pair constants, either from
 * the nested MissedReason and GPSType classes below or from shared pair types.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.MatchType;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * 自动执行检测结果日志
 */
@LogModel(group = "notify", type = "17", version = "3")
public class QuickNotifyResult extends AppLog {

    private static final long serialVersionUID = -2138634355331319623L;


    /**
     * The field is final and set inline, so every instance reports AUTO_EXECUTE_DETECT_RESULT, and
     * there is no setter for it.
     */
    @LogNote(order = 1, translateType = TranslateType.MAPPING,
            value = "事件类型", version = "1")
    private final NotifyType type = NotifyType.AUTO_EXECUTE_DETECT_RESULT;

    /**
     * Null until setTaskId is called, because no default is given.
     */
    @LogNote(order = 2, value = "任务ID", version = "1")
    private String taskId;

    /**
     * Holds a BooleanResponse pair constant and stays null until setIsAttached is called. Its
     * LogNote is tagged version 2, while type and taskId are tagged version 1.
     */
    @LogNote(order = 3, translateType = TranslateType.MAPPING,
            value = "是否命中", version = "2")
    private BooleanResponse isAttached;

    /**
     * Null unless setMatchType supplies a MatchType constant from the overseascene package.
     */
    @LogNote(order = 4, translateType = TranslateType.MAPPING,
            value = "命中方式", version = "2")
    private MatchType matchType;

    /**
     * Takes one of the MissedReason constants defined below. Left unset, it stays null.
     */
    @LogNote(order = 5, translateType = TranslateType.MAPPING,
            value = "未命中原因", version = "2")
    private MissedReason reason;

    /**
     * This is the only field tagged version 3, which is the same as the model version declared on
     * the class.
     */
    @LogNote(order = 6, translateType = TranslateType.MAPPING,
            value = "GPS开关", version = "3")
    private GPSType gpsType;

    public void setGpsType(GPSType gpsType) {
        this.gpsType = gpsType;
    }


    public void setIsAttached(BooleanResponse isAttached) {
        this.isAttached = isAttached;
    }

    public void setMatchType(MatchType matchType) {
        this.matchType = matchType;
    }

    public void setReason(MissedReason reason) {
        this.reason = reason;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public NotifyType getType() {
        return type;
    }

    public String getTaskId() {
        return taskId;
    }

    public BooleanResponse getIsAttached() {
        return isAttached;
    }

    public MatchType getMatchType() {
        return matchType;
    }

    public MissedReason getReason() {
        return reason;
    }

    public GPSType getGpsType() {
        return gpsType;
    }

    /**
     * 未命中原因
     *
     */
    public static final class MissedReason extends NameValueSimplePair {
        /**
         * A fixed serialVersionUID keeps serialized instances compatible as long as the class
         * shape stays the same.
         */
        private static final long serialVersionUID = 2926896648896846887L;


        /**
         * Each constant pairs an int value with display text. The values run 0 to 4 in the order
         * they are declared.
         */
        public static final MissedReason UNKNOWN = new MissedReason(0, "未知");
        public static final MissedReason TIME_OUT = new MissedReason(1, "超时");
        public static final MissedReason EXTERNAL_INVOKED = new MissedReason(2, "外部触发");
        public static final MissedReason VSIM_STATE_CHANGE = new MissedReason(3, "VSIM状态变更");
        public static final MissedReason DEACTIVATE_VSIM = new MissedReason(4, "初始化");

        /**
         * The constructor is package-private, so only code in this package can create reasons
         * beyond the public constants.
         */
        MissedReason(int value, String name) {
            super(value, name);
        }
    }

    /**
     * GPS开关
     *
     */
    public static final class GPSType extends NameValueSimplePair {
        private static final long serialVersionUID = 5253832792391441301L;


        /**
         * OPEN carries value 0 and CLOSE carries value 1.
         */
        public static final GPSType OPEN = new GPSType(0,"GPS开关开");
        public static final GPSType CLOSE = new GPSType(1,"GPS开关关");

        /**
         * The constructor is package-private, as in MissedReason, so outside code can only use
         * OPEN and CLOSE.
         */
        GPSType(int value, String name) {
            super(value, name);
        }
    }

}

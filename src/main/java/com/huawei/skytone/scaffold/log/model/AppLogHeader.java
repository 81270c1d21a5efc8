/*
 * Header for application log records, holding its kind, module, versions, VSim support, timestamp
 * and a row number. Each field has a @LogNote that gives its order, label and translation style.
 * Lombok generates getters and setters, and the setters of @NonNull fields reject null. The nested
 * LogType and LogModule classes are fixed sets of numbered, named pairs. toString reads the fields
 * reflectively in LogNote order.
 */
package com.huawei.skytone.scaffold.log.model;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.util.LogNoteUtils;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.ReflectUtils;

import java.lang.reflect.Field;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

@Getter
@Setter
@LogModel(isOversea = true, isFinal = true)
public final class AppLogHeader extends AbstractLog {

    @LogNote(order = 1, value = "类型", translateType = TranslateType.MAPPING)
    @NonNull
    private LogType logType;

    @LogNote(order = 2, value = "模块", translateType = TranslateType.MAPPING)
    @NonNull
    private LogModule module;

    @LogNote(order = 3, value = "UI版本号")
    @NonNull
    private String uiVer;

    @LogNote(order = 4, value = "是否支持VSim", translateType = TranslateType.MAPPING)
    @NonNull
    private BooleanResponse isSupportVSim;

    @LogNote(order = 5, value = "VSim版本号")
    @NonNull
    private String coreSrvVer;

    @LogNote(order = 6, value = "发生时间", translateType = TranslateType.TIMESTAMP)
    @NonNull
    private String timestamp;

    /**
     * A primitive that defaults to 0 and is shown without translation.
     */
    @LogNote(order = 7, value = "序号", translateType = TranslateType.NONE)
    private long rowNum = 0;

    /**
     * 日志类型，目前支持如下三类 1、行为日志，LogType.BEHAVIOUR_LOG 2、运行日志，LogType.RUNNING_LOG
     * 3、重要日志，LogType.IMPORTANT_LOG
     */
    public static final class LogType extends NameValueSimplePair {

        /** LogType.serialVersionUID */
        private static final long serialVersionUID = 1404800835320547074L;

        /** 行为日志 */
        public static final LogType BEHAVIOUR_LOG = new LogType(1, "行为日志");

        /** 运行日志 */
        public static final LogType RUNNING_LOG = new LogType(2, "运行日志");

        /** 重要日志 */
        public static final LogType IMPORTANT_LOG = new LogType(3, "重要日志");

        /**
         * Creates an instance of LogType.
         * 
         * @param value log type value
         * @param name log type name
         */
        LogType(int value, String name) {
            // The constructor has package access, so only code in this package can add log types
            // beyond the three constants numbered 1 to 3.
            super(value, name);
        }

    }

    /**
     * 模块
     * 目前支持"VSIM","WLAN"
     */
    public static final class LogModule extends NameValueSimplePair {

        /** LogModule.serialVersionUID */
        private static final long serialVersionUID = -2983066062853544943L;

        /** VSIM模块 */
        public static final LogModule VSIM = new LogModule(1, "VSIM");

        /** WLAN模块 */
        public static final LogModule WLAN = new LogModule(2, "WLAN");

        /**
         * Creates an instance of LogModule.
         * 
         * @param value log model value
         * @param name log model name
         */
        LogModule(int value, String name) {
            // Package access here too limits modules to those defined in this package; VSIM is 1
            // and WLAN is 2.
            super(value, name);
        }

    }

    /**
     * The header has no model version, type or group of its own, so all three accessors return
     * null.
     */
    @Override
    public String getModelVersion() {
        return null;
    }

    @Override
    public String getModelType() {
        return null;
    }

    @Override
    public String getModelGroup() {
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppHeader:{");
        // Fields come sorted by LogNote order, and no separator is written between entries, giving
        // output such as "AppHeader:{类型:X模块:Y...}".
        for (Field field : LogNoteUtils.getSortedLogFields(AppLogHeader.class)) {
            sb.append(field.getAnnotation(LogNote.class).value());
            sb.append(":");
            try {
                // The fields are private, so access must be opened before reading them.
                ReflectUtils.makeAccessible(field);
                sb.append(field.get(this));
            } catch (IllegalAccessException e) {
                // The label and colon were already appended, so a failed read leaves "label:" with
                // no value and the loop goes on.
                LoggerFactory.getLogger().warn("AppLogHeader toString IllegalAccessException");
            }
        }
        sb.append("}");
        return sb.toString();
    }

}

/*
 * Log record model extending AppLog, tagged by its LogModel annotation with group "log_later_rep",
 * type "1" and isOversea true. Each instance carries a fixed CrashType entry with value 1 and a
 * caller-supplied exception type string.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.loglaterrep;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

@LogModel(group = "log_later_rep", type = "1", version = "1", isOversea = true)
public class CrashLog extends AppLog {

    /**
     * Pairs an int value with a display name through NameValueSimplePair; CRASH_LOG's LogNote
     * marks that pair for MAPPING translation.
     */
    public static final class CrashType extends NameValueSimplePair {

        private static final long serialVersionUID = -2231674466705701742L;

        public CrashType(int value, String name) {
            super(value, name);
        }

    }

    private static final long serialVersionUID = -6330918883114435304L;

    /**
     * 评估崩溃日志量，用于后续端云做捕获日志
     */
    @LogNote(order = 1, value = "评估崩溃日志量，用于后续端云做捕获日志", version = "1",
            translateType = TranslateType.MAPPING)
    private final CrashType CRASH_LOG = new CrashType(1, "评估崩溃日志量，用于后续端云做捕获日志");

    /**
     * 异常的类型
     */
    @LogNote(order = 2, value = "异常的类型", version = "1")
    private String exceptionType;

    /**
     * Stored without any check; exceptionType stays null until this is called.
     */
    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    /**
     * No setter exists because CRASH_LOG is final, so every instance returns its own (1, name)
     * pair.
     */
    public CrashType getCRASH_LOG() {
        return CRASH_LOG;
    }

    public String getExceptionType() {
        return exceptionType;
    }
}

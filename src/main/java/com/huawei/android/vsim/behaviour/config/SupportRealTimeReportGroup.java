package com.huawei.android.vsim.behaviour.config;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One entry of SupportRealTimeReportBehavior: a behaviour log group and the log type in it that is
 * reported in real time, e.g. {"group":"service_quality","type":"5"}.
 */
@Keep
public class SupportRealTimeReportGroup implements Serializable {
    /**
     * Kept fixed so stored serialized entries stay readable after the class changes.
     */
    private static final long serialVersionUID = 3380917474526830781L;

    /**
     * There are no setters, so group and type stay null unless deserialization fills them.
     */
    private String group;

    private String type;

    public String getGroup() {
        return group;
    }

    public String getType() {
        return type;
    }
}

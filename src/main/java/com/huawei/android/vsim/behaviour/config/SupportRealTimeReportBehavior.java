/*
 * Holds the list of report groups allowed to report in real time, each given by a group name and a
 * type; a new instance starts with three default entries parsed from DEFAULT_DATA, and setGroup
 * replaces the whole list.
 */
package com.huawei.android.vsim.behaviour.config;

import androidx.annotation.Keep;

import com.huawei.hms.network.networkkit.api.GsonHelper;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

import java.util.List;

/**
 * Configuration of the report groups that support real-time reporting
 */
@Configurable(name = "SupportRealTimeReportBehavior")
@Keep
public class SupportRealTimeReportBehavior extends SerializableConfigurable {
    private static final long serialVersionUID = -5720541177153274910L;

    /**
     * The constructor parses this JSON array into one SupportRealTimeReportGroup per entry:
     * overseascene with type 9, and service_quality with types 5 and 3.
     */
    private static final String DEFAULT_DATA = "[{\"group\":\"overseascene\",\"type\":\"9\"},"
            + "{\"group\":\"service_quality\",\"type\":\"5\"},"
            + "{\"group\":\"service_quality\",\"type\":\"3\"}]";

    private List<SupportRealTimeReportGroup> group;

    public SupportRealTimeReportBehavior() {
        this.group = GsonHelper.fromJsonArray(DEFAULT_DATA, SupportRealTimeReportGroup.class);
    }

    public List<SupportRealTimeReportGroup> getGroup() {
        return this.group;
    }

    public void setGroup(List<SupportRealTimeReportGroup> group) {
        this.group = group;
    }
}

package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.behaviour.config.SupportRealTimeReportBehavior;
import com.huawei.android.vsim.behaviour.config.SupportRealTimeReportGroup;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.List;
import java.util.Objects;

/**
 * Real-time report controller: a group and type are reported in real time when the configured list
 * ({@link SupportRealTimeReportBehavior}) holds that pair.
 */
public class SupportRealTimeReportControllerImpl implements SupportRealTimeReportController {
    @Override
    public boolean isRealTimeReport(String group, String type) {
        List<SupportRealTimeReportGroup> groups = Hive.INST.route(ConfigurableService.class)
            .getConfigurable(SupportRealTimeReportBehavior.class).getGroup();
        if (groups == null) {
            return false;
        }
        return groups.stream().anyMatch(item -> item != null && Objects.equals(item.getGroup(), group)
            && Objects.equals(item.getType(), type));
    }
}

/*
 * Supplies FenceProcessor with the settings for one kind of fence. The collect switch, point
 * limit, report interval and MCC list are each read fresh from IntelligentConfig on every call, so
 * a config change applies to the next event. State goes to its own preference file, and work runs
 * on its own single-thread executor.
 */
package com.huawei.skytone.outbound.collect.processor;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.outbound.collect.schema.Dice;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.TraceDetailLog;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.List;

/**
 * 机场上站数据上报处理.
 */
public class AirportProcessor extends FenceProcessor {
    private static final int COLLECT_SWITCH_ON = 1;

    private static final String EXECUTOR_NAME = "airportOutboundInfo";

    private static final String SP_NAME = "airport_outbound_info";

    private static final String TAG = "AirportProcessor";

    public AirportProcessor() {
        // The first die decides whether the departure fence's report carries full trace data; the
        // second does so for every other fence.
        super(SP_NAME, EXECUTOR_NAME, Dice.AIRPORT_OUTBOUND_DICE, Dice.AIRPORT_NOT_OUTBOUND_DICE);
    }

    @Override
    protected boolean isCollectSwitchOn() {
        return Hive.INST.route(ConfigurableService.class).
                getConfigurable(IntelligentConfig.class).getEnAirportCol() == COLLECT_SWITCH_ON;
    }

    @Override
    protected int getCollectSize() {
        return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                .getEnterAirportPnts();
    }

    @Override
    protected long getReportInterval() {
        // Config gives seconds. Multiplying by 1000L yields milliseconds as a long, matching the
        // System.currentTimeMillis differences it is compared with.
        return Hive.INST.route(ConfigurableService.class)
                .getConfigurable(IntelligentConfig.class).getLocRptItvAirport() * 1000L;
    }

    @Override
    protected void addExtraInfo(@NonNull FenceReportEntity entity, @NonNull TraceDetailLog log) {
        log.setDetailType(TraceDetailLog.DetailType.AIRPORT);
    }

    @Override
    protected List<String> getReportMccList() {
        return Hive.INST.route(ConfigurableService.class)
                .getConfigurable(IntelligentConfig.class).getLocAreaAirportOversea();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected boolean isFenceTypeMatch(int fenceType) {
        // Only type 1 fences become the last fence id; samples from other types fall back to it.
        return fenceType == 1;
    }

    @Override
    protected boolean isOutboundReport(@NonNull String fenceId, @NonNull FenceReportEntity entity, @NonNull String mcc) {
        // Always true, so the last fence entered is marked as the departure point whenever the
        // outbound MCC matches.
        return true;
    }
}

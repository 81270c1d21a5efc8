/*
 * Configures the fence-based collector for airports. The collect switch, batch size, report
 * interval and report mcc list all come from the cached IntelligentConfig. Only fences of type 1
 * are accepted. Reports use the airport dice pair and are tagged as airport detail logs.
 */
package com.huawei.android.vsim.logic.outboundcollector.processor;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.logic.outboundcollector.schema.Dice;
import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.TraceDetailLog;

import java.util.List;

/**
 * 对空港的本地轨迹做处理的类
 *
 */
public class AirportProcessor extends FenceProcessor {

    private static final String SP_NAME = "airport_outbound_info";
    private static final String EXECUTOR_NAME = "airportOutboundInfo";
    private static final String TAG = "AirportProcessor";
    private static final int COLLECT_SWITCH_ON = 1;

    public AirportProcessor() {
        super(SP_NAME, EXECUTOR_NAME, Dice.AIRPORT_OUTBOUND_DICE, Dice.AIRPORT_NOT_OUTBOUND_DICE);
    }

    @Override
    protected boolean isCollectSwitchOn() {
        return IntelligentConfig.getCache().getEnAirportCol() == COLLECT_SWITCH_ON;
    }

    @Override
    protected int getCollectSize() {
        return IntelligentConfig.getCache().getEnterAirportPnts();
    }

    @Override
    protected long getReportInterval() {
        // The configured value is multiplied by 1000L, so 600 becomes 600000 ms. The long literal
        // keeps the product from overflowing int.
        return IntelligentConfig.getCache().getLocRptItvAirport() * 1000L;
    }

    @Override
    protected boolean isOutboundReport(@NonNull String fenceId, @NonNull FenceReportEntity entity, @NonNull String mcc) {
        // Always true, so whether a report counts as outbound depends only on the mcc match and on
        // the fence being the last one seen.
        return true;
    }

    @Override
    protected boolean isFenceTypeMatch(int fenceType) {
        return fenceType == 1;
    }

    @Override
    protected void addExtraInfo(@NonNull FenceReportEntity entity, @NonNull TraceDetailLog log) {
        log.setDetailType(TraceDetailLog.DetailType.AIRPORT);
    }

    @Override
    protected List<String> getReportMccList() {
        return IntelligentConfig.getCache().getLocAreaAirportOversea();
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}

/*
 * A fence processor whose settings come from IntelligentConfig on each call and whose departure
 * check consults FenceCache. A fence counts as the departure point only if its cached data is
 * found and either has no second MCC or that MCC equals the outbound one. Its reports also carry
 * the peak hit count kept by FenceReportEntity, alongside the configured threshold.
 */
package com.huawei.skytone.outbound.collect.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.outbound.collect.schema.Dice;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.TraceDetailLog;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.FenceData;

import java.util.List;

/**
 * 港口上站数据上报处理.
 */
public class PortProcessor extends FenceProcessor {
    private static final int COLLECT_SWITCH_ON = 1;

    private static final String EXECUTOR_NAME = "portOutboundInfo";

    private static final String SP_NAME = "port_outbound_info";

    private static final String TAG = "PortProcessor";

    public PortProcessor() {
        super(SP_NAME, EXECUTOR_NAME, Dice.PORT_OUTBOUND_DICE, Dice.PORT_NOT_OUTBOUND_DICE);
    }

    @Override
    protected boolean isCollectSwitchOn() {
        return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getEnPortCol()
                == COLLECT_SWITCH_ON;
    }

    @Override
    protected int getCollectSize() {
        return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                .getEnterPortCollectCount();
    }

    @Override
    protected long getReportInterval() {
        // Seconds from config times 1000L gives milliseconds as a long; for example, 600 becomes
        // 600000.
        return Hive.INST.route(ConfigurableService.class)
                .getConfigurable(IntelligentConfig.class).getLocRptItvPort() * 1000L;
    }

    @Override
    protected boolean isOutboundReport(@NonNull String fenceId, @NonNull FenceReportEntity entity,
        @NonNull String mcc) {
        // A key that fails to parse is looked up as fence 0. A fence missing from the cache never
        // counts as the departure point.
        FenceData fenceData = FenceCache.getInstance().queryFenceById(StringUtils.parseInt(fenceId, 0));
        if (fenceData == null) {
            LogX.d(TAG, "Query fencedata for fenceId: " + fenceId + " failed!");
            return false;
        } else if (TextUtils.isEmpty(fenceData.getMcc2()) || mcc.equals(fenceData.getMcc2())) {
            return true;
        }
        return false;
    }

    @Override
    protected void addExtraInfo(@NonNull FenceReportEntity entity, @NonNull TraceDetailLog log) {
        log.setHitTimes(entity.getHitTimes());
        // The threshold is read at report time, so it reflects the current config, not the one in
        // force while the samples were collected.
        log.setMaxHitCount(Hive.INST.route(ConfigurableService.class).
                getConfigurable(IntelligentConfig.class).getEnterPortThreshold());
        log.setDetailType(TraceDetailLog.DetailType.PORT);
    }

    @Override
    protected List<String> getReportMccList() {
        return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                .getLocationRangeArea();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected boolean isFenceTypeMatch(int fenceType) {
        // Only type 2 fences become the last fence id; samples from other types fall back to it.
        return fenceType == 2;
    }
}

/*
 * Follows the same pattern as the port processor, but every setting comes from
 * OutboundCollectConfig instead of IntelligentConfig, and the report adds only its detail type.
 * The departure check consults FenceCache. It requires either no second MCC on the fence or one
 * equal to the outbound MCC.
 */
package com.huawei.skytone.outbound.collect.processor;

import android.text.TextUtils;

import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.outbound.OutboundCollectConfig;
import com.huawei.skytone.outbound.collect.schema.Dice;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.TraceDetailLog;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.FenceData;

import java.util.List;

/**
 * 火车站上站数据上报处理.
 */
public class TrainProcessor extends FenceProcessor {
    private static final int COLLECT_SWITCH_ON = 1;

    private static final String EXECUTOR_NAME = "trainOutboundInfo";

    private static final String SP_NAME = "train_outbound_info";

    private static final String TAG = "TrainProcessor";

    public TrainProcessor() {
        super(SP_NAME, EXECUTOR_NAME, Dice.TRAIN_OUTBOUND_DICE, Dice.TRAIN_NOT_OUTBOUND_DICE);
    }

    @Override
    protected boolean isOutboundReport(String fenceId, FenceReportEntity entity, String mcc) {
        // Reached only from an outbound flush whose MCC already matched. A key that fails to parse
        // is looked up as fence 0, and a fence missing from the cache never counts as the
        // departure point.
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
    protected void addExtraInfo(FenceReportEntity entity, TraceDetailLog log) {
        log.setDetailType(TraceDetailLog.DetailType.TRAIN);
    }

    @Override
    protected boolean isCollectSwitchOn() {
        // Collection is on only when getEnTrainCol equals exactly 1.
        return Hive.INST.route(ConfigurableService.class)
            .getConfigurable(OutboundCollectConfig.class).getEnTrainCol() == COLLECT_SWITCH_ON;
    }

    @Override
    protected int getCollectSize() {
        return Hive.INST.route(ConfigurableService.class)
            .getConfigurable(OutboundCollectConfig.class).getEnterTrainPnts();
    }

    @Override
    protected long getReportInterval() {
        // Seconds to milliseconds; for example, 900 in config gives 900000.
        return Hive.INST.route(ConfigurableService.class)
            .getConfigurable(OutboundCollectConfig.class).getLocRptItvTrain() * 1000L;
    }

    @Override
    protected List<String> getReportMccList() {
        return Hive.INST.route(ConfigurableService.class)
            .getConfigurable(OutboundCollectConfig.class).getLocAreaTrainOversea();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected boolean isFenceTypeMatch(int fenceType) {
        // Only type 6 fences become the last fence id; samples from other types fall back to it.
        return fenceType == 6;
    }
}

/*
 * Supplies the fence-collection flow in FenceProcessor with the settings for fence type 6, using
 * the TRAIN dice and reading its tuning values from OutboundCollectConfig. Each hook looks that
 * config up again through ConfigurableFactory on every call instead of holding a copy. Outbound
 * qualification uses the same rule as the port flow: the fence must exist in FenceCache, and its
 * second MCC must be blank or equal to the home MCC. The trace is tagged only with the TRAIN
 * detail type.
 */
package com.huawei.android.vsim.logic.outboundcollector.processor;

import android.text.TextUtils;

import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.android.vsim.logic.outboundcollector.schema.Dice;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.config.factory.ConfigurableFactory;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.outbound.OutboundCollectConfig;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.TraceDetailLog;

import java.util.List;

/**
 * 高铁出境数据收集
 */
public class TrainProcessor extends FenceProcessor {
    private static final String TAG = "TrainProcessor";

    private static final String SP_NAME = "train_outbound_info";

    private static final String EXECUTOR_NAME = "trainOutboundInfo";

    private static final int COLLECT_SWITCH_ON = 1;

    public TrainProcessor() {
        super(SP_NAME, EXECUTOR_NAME, Dice.TRAIN_OUTBOUND_DICE, Dice.TRAIN_NOT_OUTBOUND_DICE);
    }

    @Override
    protected boolean isOutboundReport(String fenceId, FenceProcessor.FenceReportEntity fenceReportEntity, String homeMcc) {
        // fence id is int.
        FenceData fenceData = FenceCache.getInstance().queryFenceById(StringUtils.parseInt(fenceId, 0));
        // A non-numeric id was parsed to 0 before the lookup; if no fence is found, the entity is
        // not reported as outbound.
        if (fenceData == null) {
            LogX.d(TAG, "Query fencedata for fenceId: " + fenceId + " failed!");
            return false;
        }

        // A blank second MCC matches any home network; a non-blank one must equal homeMcc exactly.
        if (!TextUtils.isEmpty(fenceData.getMcc2()) && !homeMcc.equals(fenceData.getMcc2())) {
            // 普通出境围栏判断HPLMN是否一致
            return false;
        }

        return true;
    }

    @Override
    protected boolean isFenceTypeMatch(int fenceType) {
        return fenceType == 6;
    }

    @Override
    protected void addExtraInfo(FenceProcessor.FenceReportEntity fenceReportEntity, TraceDetailLog data) {
        // Unlike the port flow, no hit count or threshold is added here, only the detail type.
        data.setDetailType(TraceDetailLog.DetailType.TRAIN);
    }

    @Override
    protected boolean isCollectSwitchOn() {
        // Collection is on only when the configured flag equals exactly 1.
        return ConfigurableFactory.getInst().getConfigurable(OutboundCollectConfig.class)
                .getEnTrainCol() == COLLECT_SWITCH_ON;
    }

    @Override
    protected int getCollectSize() {
        return ConfigurableFactory.getInst().getConfigurable(OutboundCollectConfig.class)
                .getEnterTrainPnts();
    }

    @Override
    protected long getReportInterval() {
        // The config value is in seconds; 1000L keeps the multiplication in long, e.g. 120 becomes
        // 120000 ms.
        return ConfigurableFactory.getInst().getConfigurable(OutboundCollectConfig.class)
                .getLocRptItvTrain() * 1000L;
    }

    @Override
    protected List<String> getReportMccList() {
        return ConfigurableFactory.getInst().getConfigurable(OutboundCollectConfig.class)
                .getLocAreaTrainOversea();
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}

/*
 * Supplies the fence-collection flow in FenceProcessor with the settings for fence type 2, reading
 * every tuning value from the IntelligentConfig cache. These values are the collect switch, batch
 * size, report interval, reportable MCC list and hit threshold. The constructor gives the base
 * class its preference-store name, its executor name and the two PORT dice, and the overrides
 * answer the hooks FenceProcessor declares. A fence counts as an outbound report only if
 * FenceCache knows it and its second MCC is blank or equals the home MCC.
 */
package com.huawei.android.vsim.logic.outboundcollector.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.android.vsim.logic.outboundcollector.schema.Dice;
import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.TraceDetailLog;

import java.util.List;

/**
 * 入港数据收集
 */
public class PortProcessor extends FenceProcessor {
    private static final String TAG = "PortProcessor";

    private static final String SP_NAME = "port_outbound_info";

    private static final String EXECUTOR_NAME = "portOutboundInfo";

    private static final int COLLECT_SWITCH_ON = 1;

    public PortProcessor() {
        super(SP_NAME, EXECUTOR_NAME, Dice.PORT_OUTBOUND_DICE, Dice.PORT_NOT_OUTBOUND_DICE);
    }

    @Override
    protected boolean isCollectSwitchOn() {
        // Collection is on only when the configured flag equals exactly 1; 0, 2 or any other value
        // turns it off.
        return IntelligentConfig.getCache().getEnPortCol() == COLLECT_SWITCH_ON;
    }

    @Override
    protected int getCollectSize() {
        return IntelligentConfig.getCache().getEnterPortCollectCount();
    }

    @Override
    protected long getReportInterval() {
        // Config holds seconds; multiplying by the long 1000L gives milliseconds without int
        // overflow, e.g. 300 becomes 300000.
        return IntelligentConfig.getCache().getLocRptItvPort() * 1000L;
    }

    @Override
    protected boolean isOutboundReport(@NonNull String fenceId, @NonNull FenceReportEntity fenceReportEntity,
            @NonNull String homeMcc) {
        // fence id is int.
        FenceData fenceData = FenceCache.getInstance().queryFenceById(StringUtils.parseInt(fenceId, 0));
        // An id that fails to parse has already become 0 for the lookup above; if no fence is
        // found, the entity is not treated as outbound.
        if (fenceData == null) {
            LogX.d(TAG, "Query fencedata for fenceId: " + fenceId + " failed!");
            return false;
        }

        // A blank second MCC accepts any home network, while a non-blank one must match homeMcc
        // exactly.
        if (!TextUtils.isEmpty(fenceData.getMcc2()) && !homeMcc.equals(fenceData.getMcc2())) {
            // 普通出境围栏判断HPLMN是否一致
            return false;
        }

        return true;
    }

    @Override
    protected boolean isFenceTypeMatch(int fenceType) {
        return fenceType == 2;
    }

    @Override
    protected void addExtraInfo(@NonNull FenceReportEntity entity, @NonNull TraceDetailLog data) {
        data.setHitTimes(entity.getHitTimes());
        // The configured threshold is written next to the entity's own hit count in the trace log.
        data.setMaxHitCount(IntelligentConfig.getCache().getEnterPortThreshold());
        data.setDetailType(TraceDetailLog.DetailType.PORT);
    }

    @Override
    protected List<String> getReportMccList() {
        return IntelligentConfig.getCache().getLocationRangeArea();
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}

/*
 * Builds FenceEvent objects from fence data and checks whether a fence's outbound flag meets the
 * configured requirement. The FenceData overload does the core work: it copies the common fields,
 * then switches on fence type to choose which extra fields to copy. The same switch picks which
 * configured cycle, read through Hive's ConfigurableService, sets the expiry. The LocationInfo
 * overloads unwrap the fence data, default strictness to true, and log and post a debug event for
 * each event they build. isOutboundConditionFulfilled reads SmartDecisionConfig on its own and
 * shares nothing with the builders; the class holds no fields besides its log tag.
 */
package com.huawei.skytone.outbound.location.fence;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.config.outbound.OutboundCollectConfig;
import com.huawei.skytone.model.config.outbound.SmartDecisionConfig;
import com.huawei.skytone.model.config.outbound.SmartPredictConfig;
import com.huawei.skytone.model.debug.DebugEvent;
import com.huawei.skytone.service.broadcast.outbound.FenceEvent;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.FeatureData;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.service.location.LocationInfo;

import java.util.Collections;
import java.util.List;

public class FenceEventWrapper {
    private static final String TAG = "FenceEventWrapper";

    /**
     * Every event gets the fence type, city code, current time and strict flag. The expiry is that
     * timestamp plus a configured value times 1000L, which makes the sum long arithmetic: a value
     * of 300 gives an expiry 300000 ms after the timestamp.
     */
    public static FenceEvent newFenceEvent(@NonNull FenceData fence, boolean outbound,
                                                  boolean strictness) {
        FenceEvent event = new FenceEvent();
        event.setFenceType(fence.getFenceType());
        event.setCityCode(fence.getCityCode());
        event.setTimestamp(System.currentTimeMillis());
        event.setStrictMode(strictness);
        List<FeatureData> featureDatas = fence.getFeatureDatas();
        // Fence feature data, when present, is appended to the list the event already holds rather
        // than replacing it.
        if (featureDatas != null) {
            event.getFeatureDatas().addAll(featureDatas);
        }
        switch (fence.getFenceType()) {
            // Type -1 sets only the expiry; mcc, fence id and the outbound flag stay unset.
            case -1:
                event.setExpireTime(event.getTimestamp()
                        + Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(IntelligentConfig.class)
                        .getCollectGeneralCycle() * 1000L);
                break;
            case 1:
                // TextUtils.isEmpty covers both null and empty, so either gives mcc "460"; the
                // other types copy mcc1 as it is, even when empty.
                if (TextUtils.isEmpty(fence.getMcc1())) {
                    final String mcc = "460";
                    event.setMcc(mcc);
                } else {
                    event.setMcc(fence.getMcc1());
                }
                event.setToMcc(fence.getMcc2());
                event.setFenceId(fence.getFenceId());
                event.setOutbound(outbound);
                event.setExpireTime(event.getTimestamp()
                        + Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(IntelligentConfig.class)
                        .getCollectAirPortCycle() * 1000L);
                // When not strict, this second call replaces the expiry just set, so only the
                // SmartPredictConfig duration counts.
                if (!strictness) {
                    event.setExpireTime(event.getTimestamp()
                            + Hive.INST.route(ConfigurableService.class)
                            .getConfigurable(SmartPredictConfig.class)
                            .getPredtOpDur4Air() * 1000L);
                }
                break;
            case 2:
                event.setMcc(fence.getMcc1());
                event.setToMcc(fence.getMcc2());
                event.setFenceId(fence.getFenceId());
                event.setTargetFenceId(fence.getTargetFenceId());
                event.setOutbound(outbound);
                event.setExpireTime(event.getTimestamp()
                        + Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(IntelligentConfig.class)
                        .getCollectPortExpireTime() * 1000L);
                // Same override as type 1, but both durations come from IntelligentConfig.
                if (!strictness) {
                    event.setExpireTime(event.getTimestamp()
                            + Hive.INST.route(ConfigurableService.class)
                            .getConfigurable(IntelligentConfig.class)
                            .getPredictionOpenDuration() * 1000L);
                }
                break;
            // Types 3 and 4 share one branch: only mcc, fence id and the port expiry are set, with
            // no destination mcc or outbound flag.
            case 3:
            case 4:
                event.setMcc(fence.getMcc1());
                event.setFenceId(fence.getFenceId());
                event.setExpireTime(event.getTimestamp()
                        + Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(IntelligentConfig.class)
                        .getCollectPortExpireTime() * 1000L);
                break;
            // Type 5 copies the target fence id but not the fence id, destination mcc or outbound
            // flag.
            case 5:
                event.setMcc(fence.getMcc1());
                event.setTargetFenceId(fence.getTargetFenceId());
                event.setExpireTime(event.getTimestamp()
                        + Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(IntelligentConfig.class)
                        .getCycleforMoat() * 1000L);
                break;
            // Type 6 follows the type 1 pattern without the mcc default, taking its cycles from
            // OutboundCollectConfig and SmartPredictConfig.
            case 6:
                event.setMcc(fence.getMcc1());
                event.setToMcc(fence.getMcc2());
                event.setFenceId(fence.getFenceId());
                event.setOutbound(outbound);
                event.setExpireTime(event.getTimestamp()
                        + Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(OutboundCollectConfig.class)
                        .getColTrainCycle() * 1000L);
                if (!strictness) {
                    event.setExpireTime(event.getTimestamp()
                            + Hive.INST.route(ConfigurableService.class)
                            .getConfigurable(SmartPredictConfig.class)
                            .getPredtOpDur4Train() * 1000L);
                }
                break;
            default:
                // Any fence type not listed above gets an expiry of -1 and no type-specific
                // fields.
                event.setExpireTime(-1L);
                break;
        }
        // This check runs after the switch, so it also applies to types that never copy a target
        // id. Those events, and events from fences whose target list is null, get an unmodifiable
        // list holding only -1; adding to it throws UnsupportedOperationException.
        if (fence.getTargetFenceId() == null) {
            final int targetFenceId = -1;
            event.setTargetFenceId(Collections.unmodifiableList(Collections.singletonList(targetFenceId)));
        }
        return event;
    }

    /**
     * 判断满足出境还是入境的化简
     *
     * @return boolean
     */
    public boolean isOutboundConditionFulfilled(int fenceType, boolean outbound) {
        ConfigurableService configService = Hive.INST.route(ConfigurableService.class);
        SmartDecisionConfig config = configService.getConfigurable(SmartDecisionConfig.class);
        boolean retVals = false;
        // For types 1, 2 and 6 the expression reduces to: true unless that type's must-outbound
        // flag is set and outbound is false. For example, flag true with outbound false gives
        // false, and flag false gives true either way. Every other type returns false.
        switch (fenceType) {
            case 1:
                retVals = !config.isMustOutbound4Air() ||
                        (config.isMustOutbound4Air() && outbound);
                break;
            case 2:
                retVals = !config.isMustOutbound4Port() ||
                        (config.isMustOutbound4Port() && outbound);
                break;
            case 6:
                retVals = !config.isMustOutbound4Train() ||
                        (config.isMustOutbound4Train() && outbound);
                break;
            default:
                break;
        }
        return retVals;
    }

    /**
     * Shortcut that always builds in strict mode, so the non-strict expiry overrides never apply.
     */
    public static FenceEvent newFenceEvent(@NonNull LocationInfo info, boolean outbound) {
        return newFenceEvent(info, outbound, true);
    }

    public static FenceEvent newFenceEvent(@NonNull LocationInfo info, boolean outbound,
                                           boolean strictness) {
        FenceEvent event;
        // A null info, or one with no fence data, yields a bare FenceEvent with none of the fields
        // above set, and nothing is logged or posted.
        if (null != info && null != info.getFenceData()) {
            event = newFenceEvent(info.getFenceData(), outbound, strictness);
            LogX.i(TAG, "Public new FenceEvent: " + event.toString());
            // Posts the event text as a debug event with code 1 after the info log.
            DebugEvent.post(1, "发布围栏事件：" + event.toString());
        } else {
            event = new FenceEvent();
        }
        return event;
    }
}

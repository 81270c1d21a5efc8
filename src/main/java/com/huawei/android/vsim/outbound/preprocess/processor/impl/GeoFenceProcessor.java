/*
 * Turns a broadcast fence event into the prediction events to pass on. process drops null events
 * and any event arriving while the VSim is in slave or master state, then dispatches on fence
 * type. Airport and port entries, in strict mode only, each produce one new GeoFenceEvent; port
 * entries must first pass MCC, outbound and frequency checks. A leave-fence event instead looks up
 * matching GeoFence events through LocalPredicationService and returns copies marked with action
 * type 3. Port throttling keeps per-destination timestamps in a map held by VSimSpManager that
 * every call reads and rewrites.
 */
package com.huawei.android.vsim.outbound.preprocess.processor.impl;

import com.huawei.android.vsim.behaviour.record.OverseaSceneRecorder;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.outbound.preprocess.processor.Processor;
import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventType;
import com.huawei.skytone.service.broadcast.outbound.FenceEvent;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;
import com.huawei.skytone.service.predication.Event;
import com.huawei.skytone.service.predication.GeoFenceEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * fence event Processor
 *
 */
public class GeoFenceProcessor extends Processor<FenceEvent> {
    private static final String TAG = "GeoFenceProcessor";

    /**
     * Returns null rather than an empty list for every discarded case, so callers must null-check;
     * a leave-fence event with no match is the only path that yields an empty list.
     */
    @Override
    public List<GeoFenceEvent> process(FenceEvent event) {
        if (event == null) {
            LogX.i(TAG, "not airport event, discard.");
            return null;
        }
        // Fence events are ignored entirely while the VSim is already in slave or master state.
        if (VSimManager.isSlaveState() || VSimManager.isMasterState()) {
            LogX.d(TAG, "vsim is in slave or master state, do not process any predicate");
            return null;
        }
        // fence type: 1 airport, 2 port, -1 leave fence
        switch (event.getFenceType()) {
            // Airport and port entries are acted on only in strict mode, while a leave-fence event
            // is handled whatever its mode.
            case 1:
                return event.isStrictMode() ? doAirPortProcess(event) : null;
            case 2:
                return event.isStrictMode() ? doPortProcess(event) : null;
            case -1:
                return doLeaveFenceProcess(event);
            default:
                return null;
        }
    }

    /**
     * Builds one entry event with action type 1 and sub-type 1. The returned list is the same
     * whether or not the prediction service already holds a match; the match only decides whether
     * a scene event is recorded.
     */
    private List<GeoFenceEvent> doAirPortProcess(FenceEvent event) {
        // An event whose expire time is now or already past is dropped, so an expireTime equal to
        // the current millis counts as expired.
        if (event.getExpireTime() <= System.currentTimeMillis()) {
            LogX.i(TAG, "airport event is expired, discard.");
            return null;
        }

        List<GeoFenceEvent> list = new ArrayList<>();
        GeoFenceEvent fenceEvent = new GeoFenceEvent();
        fenceEvent.setActionType(1);
        fenceEvent.setEffectiveTime(event.getTimestamp());
        fenceEvent.setExpireTime(event.getExpireTime());
        fenceEvent.setFenceId(String.valueOf(event.getFenceId()));
        fenceEvent.setSubType(1);
        fenceEvent.setMcc(event.getMcc());
        // Airport events carry an empty destination MCC.
        fenceEvent.setToMcc("");
        fenceEvent.setCityCode(event.getCityCode());
        list.add(fenceEvent);

        List<Event> matched = Hive.INST.routeLocal(LocalPredicationService.class).getProbableMatchedEvent(fenceEvent,
                true);
        // The scene record, with 1 as its second argument, is written only when the prediction
        // service reports no probable match for this event.
        if (ArrayUtils.isEmpty(matched)) {
            OverseaSceneRecorder.onEvent(EventType.AIRPORT_FENCE, 1, fenceEvent.getId(),
                    fenceEvent.getFenceId(), fenceEvent.getEffectiveTime());
        }
        return list;
    }

    /**
     * Handles leaving a fence by probing the prediction service with a partial event that holds
     * only sub-type, fence id and MCC. It returns an empty list, not null, when nothing matches.
     */
    private List<GeoFenceEvent> doLeaveFenceProcess(FenceEvent event) {
        List<GeoFenceEvent> list = new ArrayList<>();
        GeoFenceEvent neutralizeEvent = new GeoFenceEvent();
        neutralizeEvent.setSubType(1);
        neutralizeEvent.setFenceId(String.valueOf(event.getFenceId()));
        neutralizeEvent.setMcc(event.getMcc());

        List<Event> matched = Hive.INST.routeLocal(LocalPredicationService.class)
                .getProbableMatchedEvent(neutralizeEvent, true);
        if (!ArrayUtils.isEmpty(matched)) {
            for (Event match : matched) {
                // Matches of other Event kinds are skipped, since only GeoFenceEvent is cloned and
                // re-marked here.
                if (!(match instanceof GeoFenceEvent)) {
                    continue;
                }
                // Action type 3 is set on a clone, so this method leaves the matched instance
                // itself untouched.
                GeoFenceEvent fenceEvent = (GeoFenceEvent) ((GeoFenceEvent) match).clone();
                fenceEvent.setActionType(3);
                list.add(fenceEvent);
            }
            // Recorded once per leave event, with 2 as the second argument and the incoming
            // event's timestamp, because the probe event was given no effective time.
            OverseaSceneRecorder.onEvent(EventType.AIRPORT_FENCE, 2, neutralizeEvent.getId(),
                    neutralizeEvent.getFenceId(), event.getTimestamp());
        } else {
            LogX.w(TAG, "[LeaveFence] event was discarded for there is no matched [GeoFence] event.");
        }

        return list;
    }

    /**
     * Same shape as the airport path, but with sub-type 2 and the destination MCC kept. It applies
     * three gates in order: expiry; non-empty MCC and toMcc plus the configured outbound
     * requirement; then the per-destination frequency restraint.
     */
    private List<GeoFenceEvent> doPortProcess(FenceEvent event) {
        if (event.getExpireTime() <= System.currentTimeMillis()) {
            LogX.i(TAG, "port event is expired, discard.");
            return null;
        }

        if (StringUtils.isEmpty(event.getMcc()) || StringUtils.isEmpty(event.getToMcc())
                || !OutboundUtils.isOutboundConditionFulfilled(event.getFenceType(), event.isOutbound())) {
            LogX.i(TAG, "mcc/toMcc is null or is not outbound.");
            return null;
        }

        // Restraint is checked last because restraintJudge stamps the destination's time on every
        // call; checking it earlier would let an event that fails the other gates start a
        // restraint window.
        if (restraintJudge(event.getToMcc())) {
            LogX.i(TAG, "port event is too frequently,restrained.");
            return null;
        }

        List<GeoFenceEvent> list = new ArrayList<>();
        GeoFenceEvent fenceEvent = new GeoFenceEvent();
        fenceEvent.setActionType(1);
        fenceEvent.setEffectiveTime(event.getTimestamp());
        fenceEvent.setExpireTime(event.getExpireTime());
        fenceEvent.setFenceId(String.valueOf(event.getFenceId()));
        fenceEvent.setSubType(2);
        fenceEvent.setMcc(event.getMcc());
        fenceEvent.setToMcc(event.getToMcc());
        fenceEvent.setCityCode(event.getCityCode());
        list.add(fenceEvent);

        List<Event> matched = Hive.INST.routeLocal(LocalPredicationService.class)
                .getProbableMatchedEvent(fenceEvent, true);
        if (ArrayUtils.isEmpty(matched)) {
            OverseaSceneRecorder.onEvent(EventType.PORT_FENCE, 1, fenceEvent.getId(),
                    fenceEvent.getFenceId(), fenceEvent.getEffectiveTime());
        }
        return list;
    }

    /**
     * Returns true when the same destination was seen within the configured inhibition interval
     * multiplied by 1000. The finally block stamps the current time even when the event is
     * restrained, so a steady stream keeps extending the window. With a 600 s interval, events at
     * 0 s, 500 s and 1000 s give passed, restrained, restrained, since each gap to the previous
     * stamp is 500 s. synchronized serialises the read-modify-write of the map for this instance.
     */
    private synchronized boolean restraintJudge(String port) {
        Map<String, Long> timeMap = VSimSpManager.getInstance().getPortPredicateMap();
        try {
            long currentTime = System.currentTimeMillis();
            // A destination never seen starts at 0, so the gap equals the current epoch millis and
            // its first event is not restrained for any realistic interval.
            Long last = 0L;
            if (timeMap.containsKey(port)) {
                last = timeMap.get(port);
            }
            long compare = currentTime - last;

            //get mcc zone restraint time interval
            int restraintTimeInterval = Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getInhibitionTimeForCustomPredication();
            if (compare <= restraintTimeInterval * 1000L) {
                return true;
            }
            return false;
        } finally {
            //update latest time
            timeMap.put(port, System.currentTimeMillis());
            VSimSpManager.getInstance().setPortPredicateMap(timeMap);
        }
    }

}

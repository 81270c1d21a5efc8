/*
 * Applies the same region gate to predication. The Southeast Asia flag is read once in the
 * constructor. When it is set, methods return a new empty collection, null or an empty string,
 * echo their input, or do nothing. Otherwise each call is routed through Hive to the
 * PredicationService implementation. Event and timer callbacks are dropped too, so no predication
 * state is fed while the flag is set.
 */
package com.huawei.android.vsim.outbound;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.location.FeatureData;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;
import com.huawei.skytone.service.outbound.predication.PredicationService;
import com.huawei.skytone.service.predication.BayesianEvent;
import com.huawei.skytone.service.predication.Event;
import com.huawei.skytone.service.predication.Predication;
import com.huawei.skytone.service.predication.PredicationConsumer;
import com.huawei.skytone.service.predication.PredicationExitReason;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.timer.TimerEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地Predication接口
 *
 */
@HiveService(from = LocalPredicationService.class, name = "LocalPredicationService", type = HiveService.Type.LOCAL)
public class LocalPredicationServiceImpl implements LocalPredicationService {
    /**
     * Overwritten by the constructor; true turns every method below into its fallback.
     */
    private boolean isOverseaRegion = false;

    public LocalPredicationServiceImpl() {
        isOverseaRegion = Hive.INST.route(RegionService.class).isRegionSoutheastAsia();
    }

    @Override
    public void init() {
        if (isOverseaRegion) {
            return;
        }
        Hive.INST.route(PredicationService.class).init();
    }

    @Override
    public void readPredication(PredicationConsumer consumer) {
        if (isOverseaRegion) {
            return;
        }
        Hive.INST.route(PredicationService.class).readPredication(consumer);
    }

    @Override
    public Set<Predication> getPredicationSet() {
        // The gated branch builds a new empty set or list on each call, never a shared instance.
        return isOverseaRegion ? new HashSet<>() : Hive.INST.route(PredicationService.class).getPredicationSet();
    }

    @Override
    public List<Event> getEventList() {
        return isOverseaRegion ? new ArrayList<>() : Hive.INST.route(PredicationService.class).getEventList();
    }

    @Override
    public Event getMatchedEvent(Event event) {
        // Lookups of a single event or predication return null in the gated region, so callers
        // must null-check.
        return isOverseaRegion ? null : Hive.INST.route(PredicationService.class).getMatchedEvent(event);
    }

    @Override
    public List<Event> getWakeMatchedEvent(Event event) {
        return isOverseaRegion
                ? new ArrayList<>() : Hive.INST.route(PredicationService.class).getWakeMatchedEvent(event);
    }

    @Override
    public List<Event> getProbableMatchedEvent(Event event, boolean isSilentNotify) {
        return isOverseaRegion
                ? new ArrayList<>()
                : Hive.INST.route(PredicationService.class).getProbableMatchedEvent(event, isSilentNotify);
    }

    @Override
    public Predication abandonPredicationByEvent(Event event, PredicationExitReason exitReason) {
        return isOverseaRegion
                ? null : Hive.INST.route(PredicationService.class).abandonPredicationByEvent(event, exitReason);
    }

    @Override
    public void clearPredicationPolicy() {
        if (isOverseaRegion) {
            return;
        }
        Hive.INST.route(PredicationService.class).clearPredicationPolicy();
    }

    @Override
    public void handleEvent(int msg, Bundle bundle) {
        // Dispatcher messages and event-bus events are both discarded in the gated region, and
        // PredicationService never receives them.
        if (isOverseaRegion) {
            return;
        }
        Hive.INST.route(PredicationService.class).handleEvent(msg, bundle);
    }

    @Override
    public void handleEventBusEvent(Event event) {
        if (isOverseaRegion) {
            return;
        }
        Hive.INST.route(PredicationService.class).handleEventBusEvent(event);
    }

    @Override
    public String getUnIncludeFeatures(String location) {
        // Returns an empty string, not null, in the gated region.
        return isOverseaRegion ? "" : Hive.INST.route(PredicationService.class).getUnIncludeFeatures(location);
    }

    @Override
    public BayesianEvent calculateBayesProbability(BayesianEvent bayesianEvent, List<FeatureData> features) {
        // The condition is written the other way round from the other methods. Outside the region
        // the probability is computed; inside it the given bayesianEvent is returned as passed in,
        // without scoring.
        return !isOverseaRegion
                ? Hive.INST.route(PredicationService.class).calculateBayesProbability(bayesianEvent, features)
                : bayesianEvent;
    }

    @Override
    public void onCheckTimeUp() {
        if (isOverseaRegion) {
            return;
        }
        Hive.INST.route(PredicationService.class).onCheckTimeUp();
    }

    @Override
    public void timeUp(@NonNull TimerEntity timer) {
        if (isOverseaRegion) {
            return;
        }
        Hive.INST.route(PredicationService.class).timeUp(timer);
    }
}

/*
 * Turns fence events into Bayesian prediction events and keeps existing predictions consistent
 * with the current fence. process only works while VSimManager reports neither slave nor master
 * state. Fence types 1, 2 and 6 take a create-or-update path through doKeyEventProcess, while
 * every other type only refreshes predictions that LocalPredicationService already holds. Both
 * paths query that service for matched events and recompute probabilities through it with the
 * fence event's feature data. Both also consult a ConfigCenter reference keyed by fence id, which
 * the create step registers.
 */
package com.huawei.android.vsim.outbound.preprocess.processor.impl;

import com.huawei.android.vsim.behaviour.record.OverseaSceneRecorder;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.outbound.preprocess.processor.Processor;
import com.huawei.android.vsim.outbound.support.OutboundConstant;
import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.flowable.Acceptor;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.ability.flowable.CollectionFlow;
import com.huawei.skytone.framework.ability.flowable.Transformer;
import com.huawei.skytone.framework.ability.persistance.config.ConfigCenter;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.broadcast.outbound.FenceEvent;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;
import com.huawei.skytone.service.predication.BayesianEvent;
import com.huawei.skytone.service.predication.Event;
import com.huawei.skytone.service.predication.PredicationExitReason;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 围栏事件预处理实现
 */
public class BayesianEventProcessor extends Processor<FenceEvent> {
    /**
     * 日志TAG
     */
    private static final String TAG = "BayesianEventProcessor";

    /**
     * 围栏事件预处理实现
     *
     * @param fenceEvent 围栏事件
     * @return 事件列表
     */
    @Override
    public List<BayesianEvent> process(FenceEvent fenceEvent) {
        // A null input and an active vsim state both return null rather than an empty list, so
        // callers must handle both.
        if (fenceEvent == null) {
            return null;
        }

        if (VSimManager.isSlaveState() || VSimManager.isMasterState()) {
            LogX.d(TAG, "vsim is in slave or master state, do not process any predicate");
            return null;
        }

        LogX.d(TAG, "doProcess." + fenceEvent.getFenceType());
        final List<BayesianEvent> bayesianEvents = new ArrayList<>();
        int fenceType = fenceEvent.getFenceType();
        // Types 1, 2 and 6 take the create-or-update path; every other value, such as 3, falls to
        // tryBayesianEventProcess.
        if ((fenceType == 1) || (fenceType == 2) || (fenceType == 6)) {
            // 严格模式下不做智能预判处理
            if (fenceEvent.isStrictMode()) {
                // A strict-mode key event returns null before any lookup, so no prediction is
                // created, updated or abandoned.
                return null;
            }
            // The incoming event is processed first, followed by the events derived below.
            List<FenceEvent> keyFenceEventList = new ArrayList<>();
            keyFenceEventList.add(fenceEvent);
            // This probe carries only the incoming fence's fields and is used for the lookup; it
            // is never returned.
            BayesianEvent bayesianEvent = generateEvent(fenceEvent);

            // 取其他围栏类型的贝叶斯事件，转换成围栏事件
            List<FenceEvent> predicationEvents = CollectionFlow.create(Hive.INST.routeLocal(LocalPredicationService.class)
                    .getProbableMatchedEvent(bayesianEvent, true))
                    .filterF(new Acceptor<Event>() {
                        @Override
                        public boolean accept(Event event) {
                            // Matches of the incoming fence type are excluded here because
                            // doKeyEventProcess handles them for the incoming event itself.
                            // Example: with an incoming type 1 and matches of types "1" and "2",
                            // only the type "2" match is converted.
                            return isOtherBayesianFence(event);
                        }

                        private boolean isOtherBayesianFence(Event event) {
                            return event instanceof BayesianEvent &&
                                    !((BayesianEvent) event).getFenceType().
                                            equals(String.valueOf(fenceEvent.getFenceType()));
                        }
                    })
                    .transform(new Transformer<Event, FenceEvent>() {
                        @Override
                        public FenceEvent transform(Event event) {
                            return toFenceEvent(event);
                        }

                        private FenceEvent toFenceEvent(Event event) {
                            // Each derived event starts from FenceEvent.clone of the incoming one.
                            // Only id, type, mcc and toMcc are then taken from the stored Bayesian
                            // event.
                            FenceEvent fenceEvent2 = FenceEvent.clone(fenceEvent);
                            BayesianEvent bayesianEvent2 = (BayesianEvent) event;
                            // Non-numeric id or type strings become -1.
                            fenceEvent2.setFenceId(StringUtils.parseInt(bayesianEvent2.getFenceId(), -1));
                            fenceEvent2.setFenceType(StringUtils.parseInt(bayesianEvent2.getFenceType(), -1));
                            fenceEvent2.setMcc(bayesianEvent2.getMcc());
                            fenceEvent2.setToMcc(bayesianEvent2.getToMcc());
                            return fenceEvent2;
                        }
                    });

            // Example: one incoming event plus two derived ones gives three runs of
            // doKeyEventProcess, and their lists are concatenated into bayesianEvents.
            keyFenceEventList.addAll(predicationEvents);

            // 对骨架事件列表内各个事件进行骨架事件处理业务，生成可用于贝叶斯推算的事件列表
            CollectionFlow.create(keyFenceEventList)
                    .call(new Action<FenceEvent>() {
                        @Override
                        public void call(FenceEvent fenceEvent) {
                            addKeyEvents(fenceEvent);
                        }

                        private void addKeyEvents(FenceEvent fenceEvent) {
                            bayesianEvents.addAll(doKeyEventProcess(fenceEvent));
                        }
                    });
        } else {
            // 其他围栏类型只更新已有的预判事件
            return tryBayesianEventProcess(fenceEvent);
        }
        return bayesianEvents;
    }

    /**
     * 生成预判事件
     *
     * @param fenceEvent 事件
     * @return 预判事件
     */
    private BayesianEvent generateEvent(FenceEvent fenceEvent) {
        // The int id and type become strings to match BayesianEvent, and the fence timestamp
        // becomes the effective time. The action type is left for callers to set: 1 on the create
        // step, 2 on updates.
        BayesianEvent bayesianEvent = new BayesianEvent();
        bayesianEvent.setFenceId(String.valueOf(fenceEvent.getFenceId()));
        bayesianEvent.setFenceType(String.valueOf(fenceEvent.getFenceType()));
        bayesianEvent.setEffectiveTime(fenceEvent.getTimestamp());
        bayesianEvent.setExpireTime(fenceEvent.getExpireTime());
        bayesianEvent.setMcc(fenceEvent.getMcc());
        bayesianEvent.setToMcc(fenceEvent.getToMcc());
        return bayesianEvent;
    }

    /**
     * 骨架事件处理业务
     *
     * @param fenceEvent 事件
     * @return 贝叶斯事件
     */
    private List<BayesianEvent> doKeyEventProcess(FenceEvent fenceEvent) {
        List<BayesianEvent> bayesianEvents = new ArrayList<>();
        // 检查事件是否已过期
        if (fenceEvent.getExpireTime() <= System.currentTimeMillis()) {
            LogX.i(TAG, "key fence event is expired, discard.");
            return bayesianEvents;
        }

        // mcc和toMcc是事件的属性，这些属性缺一都不可用于智能预判业务
        if (StringUtils.isEmpty(fenceEvent.getMcc()) || StringUtils.isEmpty(fenceEvent.getToMcc())) {
            LogX.i(TAG, "mcc/toMcc is null.");
            return bayesianEvents;
        }

        // Serviceability is checked on the generated event. If the check fails, this fence
        // produces nothing here: no update and no abandon.
        BayesianEvent bayesianEvent = generateEvent(fenceEvent);
        // 下面开启可用性检查逻辑
        if (!serviceabilityCheck(bayesianEvent)) {
            LogX.i(TAG, "serviceability check not pass.");
            return bayesianEvents;
        }

        // Set once any stored event of the same fence type matches; it decides whether a new
        // prediction is created after the loop.
        int doCreate = 0;
        List events = Hive.INST.routeLocal(LocalPredicationService.class)
                .getProbableMatchedEvent(bayesianEvent, true);
        Iterator<Event> it = events.iterator();
        while (it.hasNext()) {
            Event event = it.next();
            if (!(event instanceof BayesianEvent)) {
                continue;
            }
            BayesianEvent bayesEvent = (BayesianEvent) event;

            // Stored events of other fence types are left untouched here.
            if (!bayesEvent.getFenceType().equals(String.valueOf(fenceEvent.getFenceType()))) {
                continue;
            }

            // A same-type event that matches is updated, and one that does not match is abandoned
            // with ENTER_OTHER_PORT. Several matches each yield an update.
            if (OutboundUtils.isFenceEventMatch(fenceEvent, bayesEvent)) {
                // 围栏匹配，更新已有预判事件
                BayesianEvent bayesianEvent2 = (BayesianEvent) bayesEvent.clone();
                // The stored event is cloned before action type 2 is set, so the object returned
                // by the service is not changed in place.
                bayesianEvent2.setActionType(2);

                bayesianEvents.add(Hive.INST.routeLocal(LocalPredicationService.class)
                        .calculateBayesProbability(bayesianEvent2, fenceEvent.getFeatureDatas()));
                LogX.i(TAG, String.format(Locale.ENGLISH, "update pre fence event(%s)", bayesianEvent2.getId()));
                doCreate = 1;
            } else {
                Hive.INST.routeLocal(LocalPredicationService.class)
                        .abandonPredicationByEvent(bayesEvent, PredicationExitReason.ENTER_OTHER_PORT);
                LogX.i(TAG, String.format(Locale.ENGLISH, "fence changed, abandon predication by event(%s)",
                        bayesEvent.getId()));
            }
        }

        // Creation happens only when no same-type event matched; events that were abandoned do not
        // prevent it.
        if (doCreate == 0) {
            LogX.i(TAG, "do create process.");
            bayesianEvent.setActionType(1);
            bayesianEvents.add(Hive.INST.routeLocal(LocalPredicationService.class)
                    .calculateBayesProbability(bayesianEvent, fenceEvent.getFeatureDatas()));
            String bayesianFenceKey = OutboundConstant.getBayesianFenceKey(bayesianEvent.getFenceId());
            String bayesianFenceObserverKey =
                    OutboundConstant.getBayesianFenceObserverKey(PredicationExitReason.EXPIRE);
            // getLocRptItv is scaled by MILLISECOND before being added to a millisecond time.
            // Example: an effective time of 1,000,000 ms and an interval of 30 give 1,030,000 ms
            // as the last argument below.
            long locRptItv = OutboundUtils.getLocRptItv(bayesianEvent) * MILLISECOND;
            // The reference is registered under the same fence-id key that serviceabilityCheck
            // queries, together with the expire observer key and the two times.
            ConfigCenter.getInstance().addReference(bayesianFenceKey, bayesianFenceObserverKey,
                    bayesianEvent.getExpireTime(), bayesianEvent.getEffectiveTime() + locRptItv);
            // The creation is recorded with the event's type, action type 1, id, fence id and
            // effective time.
            OverseaSceneRecorder.onEvent(OutboundUtils.getEventType(bayesianEvent), bayesianEvent.getActionType(),
                    bayesianEvent.getId(), bayesianEvent.getFenceId(), bayesianEvent.getEffectiveTime());
        }

        return bayesianEvents;
    }

    /**
     * 将不是通过创建路径进来的事件也进行预判处理
     *
     * @param fenceEvent 事件
     * @return 贝叶斯事件列表
     */
    private List<BayesianEvent> tryBayesianEventProcess(FenceEvent fenceEvent) {
        // Unlike the key path, nothing is created or abandoned, and expiry and mcc are not
        // checked. Every stored Bayesian event the service matches, of any fence type, is
        // refreshed with this event's feature data if it passes serviceability.
        List<BayesianEvent> bayesianEvents = new ArrayList<>();
        BayesianEvent bayesianEvent = generateEvent(fenceEvent);
        List<Event> events = Hive.INST.routeLocal(LocalPredicationService.class)
                .getProbableMatchedEvent(bayesianEvent, true);
        Iterator<Event> it = events.iterator();
        while (it.hasNext()) {
            Event event = it.next();
            if (!(event instanceof BayesianEvent)) {
                continue;
            }
            BayesianEvent bayesEvent = (BayesianEvent) event;

            // Here the check runs on each stored event's own fence id, not on the incoming fence.
            if (!serviceabilityCheck(bayesEvent)) {
                LogX.i(TAG, String.format(Locale.ENGLISH, "fence(%s) predicate is unserviceable.",
                        bayesEvent.getFenceId()));
                continue;
            }

            BayesianEvent bayesianEvent2 = (BayesianEvent) bayesEvent.clone();
            // As on the key path, the clone receives action type 2 so the stored object stays
            // unmodified.
            bayesianEvent2.setActionType(2);

            bayesianEvents.add(Hive.INST.routeLocal(LocalPredicationService.class)
                    .calculateBayesProbability(bayesianEvent2, fenceEvent.getFeatureDatas()));
            LogX.i(TAG, String.format(Locale.ENGLISH, "update pre fence event(%s)", bayesianEvent2.getId()));
        }
        return bayesianEvents;
    }

    /**
     * 可用性检查
     *
     * @param event 贝叶斯事件
     * @return 是否可用
     */
    private boolean serviceabilityCheck(BayesianEvent event) {
        // A null event or an empty fence id fails. generateEvent always fills the id from an int,
        // so an empty id can only come from a stored event.
        if (event == null || StringUtils.isEmpty(event.getFenceId())) {
            return false;
        }

        String bayesianFenceKey = OutboundConstant.getBayesianFenceKey(event.getFenceId());
        // An event is serviceable only when checkReference returns false for its fence key.
        return !ConfigCenter.getInstance().checkReference(bayesianFenceKey);
    }
}

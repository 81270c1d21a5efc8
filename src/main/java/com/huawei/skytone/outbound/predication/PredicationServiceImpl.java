/*
 * Keeps an insertion-ordered map of predications to their latest results and a list of stored
 * events, and saves both as one JSON string in shared preferences. Incoming events, external
 * message codes and timer ticks are queued to one handler thread, which applies each under the
 * write lock. On that thread the event and predication caches are refreshed, the predication
 * engine is run over features taken from non-expired events, and changed results are sent through
 * EventService. A timer check every five minutes removes terminal, expired and unreferenced
 * entries. Read-only queries, abandonPredicationByEvent and clearPredicationPolicy run on the
 * caller's thread under the shared lock, and init must run before messages can be queued.
 */
package com.huawei.skytone.outbound.predication;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.event.timer.BaseTimerService;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.debug.DebugEvent;
import com.huawei.skytone.outbound.PredicationUtils;
import com.huawei.skytone.outbound.event.wrapper.BayesianEventWrapper;
import com.huawei.skytone.outbound.event.wrapper.EventWrapper;
import com.huawei.skytone.outbound.predication.feature.FeatureWrapper;
import com.huawei.skytone.outbound.room.RoomFacade;
import com.huawei.skytone.service.location.FeatureData;
import com.huawei.skytone.service.outbound.predication.PredicationService;
import com.huawei.skytone.service.predication.BayesianEvent;
import com.huawei.skytone.service.predication.Event;
import com.huawei.skytone.service.predication.Feature;
import com.huawei.skytone.service.predication.Predication;
import com.huawei.skytone.service.predication.PredicationConsumer;
import com.huawei.skytone.service.predication.PredicationExitReason;
import com.huawei.skytone.service.predication.PredicationResult;
import com.huawei.skytone.service.temp.MainForOutBoundService;
import com.huawei.skytone.service.timer.TimerService;
import com.huawei.skytone.timer.TimerEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预测服务。
 *
 */
@HiveService(name = "PridicationService",
    process = "service",
    authority = "com.huawei.skytone.service",
    from = PredicationService.class,
    subscribeInfo = PredicationSubscribeInfo.class)
public class PredicationServiceImpl implements PredicationService {
    private static final String TAG = "PredicationServiceImpl";

    /**
     * Used both as the preference store name in PredicationSp and as the key under which the whole
     * JSON snapshot is saved inside it.
     */
    private static final String KEY_PERSISTENT = "Predication";

    /**
     * Maps each tracked predication to its latest result; a null value means the predication
     * exists but has no result yet, as after an add or a weak-match update. It is static, so all
     * instances share it, and it is guarded by RW_LOCK.
     */
    private static final Map<Predication, PredicationResult> PREDICATION_MAP = new LinkedHashMap<>();

    /**
     * Stored events from which features are extracted for prediction; static, guarded by RW_LOCK
     * and saved together with the map.
     */
    private static final List<Event> EVENT_LIST = new ArrayList<>();

    // 读写锁。
    private static final ReadWriteLock RW_LOCK = new ReentrantReadWriteLock();

    // 加了指示器，来大力度控制events相关数据变化时才进行prediaction操作。
    private static final AtomicBoolean PREDICATE_INDICATOR = new AtomicBoolean(false);

    /**
     * Private message codes for EventHandler, distinct from the codes 2 and 7 that handleMessage
     * also dispatches.
     */
    private static final int WHAT_INIT_EVENT = 101;
    private static final int WHAT_PREDICATE_EVENT = 102;
    private static final int WHAT_CHECK_TIMEUP = 103;

    private static final String PERIODIC_CHECK_INTERVAL_TAG = "PERIODIC_CHECK_INTERVAL_TAG";
    private static final String PERIODIC_CHECK_INTERVAL_SUBACTION = "PERIODIC_CHECK_INTERVAL_SUBACTION";
    /**
     * Five minutes in milliseconds (300,000 ms); periodicCheck reschedules the timer with this
     * interval at the end of each run.
     */
    private static final long PERIODIC_CHECK_INTERVAL = 300_000L;


    /**
     * Created in init; restore, store and clearPredicationPolicy read and write the snapshot
     * through it.
     */
    private PredicationSp spManager;

    // Timer handler.
    private TimerEntity timer =
        new PredicationTimerEntity(TimerEntity.Type.TIMER_TASK, PERIODIC_CHECK_INTERVAL, PERIODIC_CHECK_INTERVAL_TAG,
            PERIODIC_CHECK_INTERVAL_SUBACTION).build();

    /**
     * Set once by init; a non-null value makes a second init call return early, and every queued
     * cache change runs on its looper thread.
     */
    private EventHandler mHandler;

    public PredicationServiceImpl() {
        // The constructor calls init directly, so the worker thread starts and the restore message
        // is queued as soon as the instance exists.
        init();
    }

    /**
     * If the looper is null, init returns with mHandler still null, so handleEventBusEvent drops
     * events and a later init call would try again.
     */
    @Override
    public void init() {
        LogX.i(TAG, "begin init predication manager");
        if (mHandler != null) {
            LogX.w(TAG, "init method should only be called once");
            return;
        }

        spManager = new PredicationSp();

        // A dedicated thread makes restore, event processing and periodic checks run one at a
        // time, off the caller's thread.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        Looper looper = thread.getLooper();
        if (looper == null) {
            LogX.e(TAG, "Service Looper is null, exception!");
            return;
        }
        mHandler = new EventHandler(looper);
        // The first message restores the saved snapshot and starts the periodic check cycle.
        mHandler.obtainMessage(WHAT_INIT_EVENT).sendToTarget();
        LogX.i(TAG, "init predication manager successfully.");
    }

    @Override
    public void handleEvent(int what, Bundle bundle) {
        mHandler.obtainMessage(what, bundle).sendToTarget();
    }

    @Override
    public void handleEventBusEvent(Event event) {
        LogX.d(TAG, "onEvent:" + event);
        if (mHandler == null) {
            LogX.w(TAG, "handleEvent EventHandler is null");
            return;
        }
        // Put it to queue so that can execute in service thread.
        mHandler.obtainMessage(WHAT_PREDICATE_EVENT, event).sendToTarget();
    }

    @Override
    public String getUnIncludeFeatures(String xml) {
        return RoomFacade.getInst().getUnIncludeFeatures(xml);
    }

    @Override
    public BayesianEvent calculateBayesProbability(BayesianEvent bayesianEvent, List<FeatureData> featureDataList) {
        // A new wrapper is made for each call; the calculation does not touch the shared caches
        // and takes no lock.
        BayesianEventWrapper bayesianEventWrapper = new BayesianEventWrapper();
        return bayesianEventWrapper.calculateProbability(bayesianEvent, featureDataList);
    }

    @Override
    public void onCheckTimeUp() {
        LogX.d(TAG, "timer up, do period check");
        // The check is queued rather than run inline, so it is serialized with event processing
        // under the write lock.
        mHandler.obtainMessage(WHAT_CHECK_TIMEUP).sendToTarget();
    }

    @Override
    public void timeUp(@NonNull TimerEntity t) {
        BaseTimerService.TimeUpWrapper.performTimeUp(t);
    }

    /**
     * The only consumer of the worker thread's queue; each message is handled while holding the
     * write lock, so readers holding the read lock never see a half-updated map or list.
     */
    class EventHandler extends Handler {
        private EventHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 2 and 7 arrive only through handleEvent; an unknown code still takes and
            // releases the lock but does nothing.
            int what = msg.what;
            try {
                // The write lock covers the whole dispatch, including store(), so cache changes
                // and their saved snapshot appear together to readers.
                RW_LOCK.writeLock().lock();
                if (what == 2) {
                    onNetworkConnected();
                } else if (what == 7) {
                    onOverseas();
                } else if (what == WHAT_INIT_EVENT) {
                    // Restore runs before the first periodic check, so stale saved entries are
                    // pruned right after start and the timer gets scheduled.
                    restore();
                    periodicCheck();
                } else if (what == WHAT_PREDICATE_EVENT) {
                    Event event = ClassCastUtils.cast(msg.obj, Event.class);
                    processEvent(event);
                } else if (what == WHAT_CHECK_TIMEUP) {
                    periodicCheck();
                }
            } finally {
                RW_LOCK.writeLock().unlock();
            }
        }

        /**
         * Refreshes both caches for every event, but defers predicate() while more
         * WHAT_PREDICATE_EVENT messages are queued. Example: three events queued back to back each
         * set the indicator, and only the third, finding the queue empty, clears it and runs a
         * single prediction.
         */
        private void processEvent(Event event) {
            // Both refreshes run on every event, predications first and then events, even when the
            // first already reports a change.
            final boolean predicationChanged = refreshPredicationCache(event);
            final boolean eventChanged = refreshEventCache(event);
            if (predicationChanged || eventChanged) {
                PREDICATE_INDICATOR.set(true);
            }

            boolean predicated = false;
            // compareAndSet clears the indicator atomically, so a pending change is used by one
            // predicate call; while messages remain queued the indicator stays set for a later
            // one.
            if (!hasMessages(WHAT_PREDICATE_EVENT) && PREDICATE_INDICATOR.compareAndSet(true, false)) {
                predicated = predicate();
            }

            // Saves when either cache changed or predicate() produced a new result or removal.
            if (predicationChanged || eventChanged || predicated) {
                store();
            }
        }
    }

    /**
     * Collects features from each non-expired event that has a wrapper, in EVENT_LIST order;
     * returns an empty list, not null, when there are none.
     */
    @NonNull
    private List<Feature> getAllFeatures() {
        List<Feature> features = new ArrayList<>();
        for (Event event : EVENT_LIST) {
            EventWrapper wrapper = EventWrapper.createWrapper(event);
            if (wrapper == null) {
                continue;
            }
            if (wrapper.isExpired(event)) {
                continue;
            }
            features.addAll(wrapper.extractFeatures(event));
        }
        return features;
    }

    /**
     * Replaces both caches from the saved JSON, which holds an "event" array of serialized events
     * and a "predication" object mapping serialized predications to serialized results. Nothing is
     * cleared when no snapshot is saved. Each restored result gets its feature list rebuilt by
     * matching the restored events' features against its predication.
     */
    private void restore() {
        String value = spManager.getString(KEY_PERSISTENT, null);
        if (StringUtils.isEmpty(value)) {
            return;
        }

        try {
            // The caches are cleared only once a snapshot is found; a JSONException partway
            // through leaves whatever was restored before the failure.
            PREDICATION_MAP.clear();
            EVENT_LIST.clear();

            List<Feature> features = new ArrayList<>();
            JSONObject jsonRoot = new JSONObject(value);

            JSONArray eventRoot = jsonRoot.getJSONArray("event");
            for (int count = 0; count < eventRoot.length(); count++) {
                // Unlike getAllFeatures, restore does not filter out expired events; the
                // periodicCheck that follows restore at startup removes them.
                Event event = PredicationUtils.restoreFromJson(eventRoot.getString(count));
                EventWrapper wrapper = EventWrapper.createWrapper(event);
                if (event == null || wrapper == null) {
                    LogX.d(TAG, "restore events, event is null");
                    continue;
                }
                features.addAll(wrapper.extractFeatures(event));
                EVENT_LIST.add(event);
            }

            JSONObject jsonObject = jsonRoot.getJSONObject("predication");
            Iterator<String> predicationKeys = jsonObject.keys();
            while (predicationKeys.hasNext()) {
                String predicationKey = predicationKeys.next();
                Predication predication = PredicationUtils.restorePredication(predicationKey);
                if (predication == null) {
                    LogX.d(TAG, "restore predication, predication is null");
                    continue;
                }
                // The predication is put into the map even when its restored result is null, and
                // in that case no feature list is set.
                String predicationResultKey = jsonObject.getString(predicationKey);
                PredicationResult result = PredicationUtils.restorePredicationResult(predicationResultKey);
                // setResult runs before the null check, so the predication's own result always
                // matches the value put in the map.
                predication.setResult(result);
                if (result != null) {
                    List<Feature> featuresCache = new ArrayList<>();
                    for (final Feature f : features) {
                        FeatureWrapper wrapper = FeatureWrapper.createWrapper(f);
                        if (wrapper == null) {
                            continue;
                        }
                        if (wrapper.matchPredication(f, predication)) {
                            featuresCache.add(f);
                        }
                    }
                    result.setFeatures(featuresCache);
                }
                PREDICATION_MAP.put(predication, result);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    /**
     * Serializes both caches into one JSON string in the shape restore reads. Events without a
     * wrapper or with an empty serialized form, and predications that serialize to null, are left
     * out of the snapshot but stay in memory.
     */
    private void store() {
        try {
            JSONObject map = new JSONObject();
            JSONArray eventArray = new JSONArray();
            for (Event event : EVENT_LIST) {
                EventWrapper wrapper = EventWrapper.createWrapper(event);
                if (wrapper == null) {
                    continue;
                }
                String eventStored = wrapper.store(event);
                if (StringUtils.isEmpty(eventStored)) {
                    continue;
                }
                eventArray.put(eventStored);
            }
            map.put("event", eventArray);

            JSONObject predicationMap = new JSONObject();
            for (Map.Entry<Predication, PredicationResult> predication : PREDICATION_MAP.entrySet()) {
                String key = PredicationUtils.storePredication(predication.getKey());
                if (key != null) {
                    // A null result is written as an empty string so that the key still records
                    // the predication.
                    String value = predication.getValue() == null ? ""
                        : PredicationUtils.storePredicationResult(predication.getValue());
                    predicationMap.put(key, value);
                }
            }
            map.put("predication", predicationMap);
            spManager.putString(KEY_PERSISTENT, map.toString());
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed");
            LogX.d(TAG, "For JSONException: " + e.getMessage());
        }
    }

    /**
     * Runs for message code 2 and returns at once when network actions are not allowed. Otherwise
     * it tries to complete each unhealthy stored event, sends completed create events that have
     * not expired through EventService again, and saves if any event was completed. The China city
     * cache update runs whether or not anything was completed.
     */
    private void onNetworkConnected() {
        LogX.i(TAG, "onNetworkConnected");
        if (!Hive.INST.route(MainForOutBoundService.class).isNetworkActionAllowed()) {
            return;
        }
        boolean completed = false;
        for (Event event : EVENT_LIST) {
            EventWrapper wrapper = EventWrapper.createWrapper(event);
            if (wrapper == null) {
                continue;
            }
            if (!wrapper.isHealthy(event) && wrapper.tryFulfil(event)) {
                LogX.d(TAG, "event fulfilled:" + event);

                // 补齐信息后如果没有过期,则重新判断一次预测
                if (!wrapper.isExpired(event) && event.getActionType() == 1) {
                    LogX.i(TAG, "[CREATE] event, send to predication manager again.");
                    Hive.INST.route(EventService.class).send(event);
                }
                completed = true;
            }
        }

        if (completed) {
            store();
        }
        Hive.INST.route(MainForOutBoundService.class).updateChinaCityCache();
    }

    /**
     * Runs for message code 7; removes each predication that passes terminal scene 8, recorded as
     * USER_OUTBOUND through getExitReason, and saves only if at least one was removed.
     */
    private void onOverseas() {
        LogX.i(TAG, "onOverseas");
        final boolean predicationTerminated = terminalCheck(8);
        if (predicationTerminated) {
            store();
        }
    }

    /**
     * Works in two passes: it drops events that are expired or have a key feature no predication
     * references, then drops predications that no key feature of the remaining events matches.
     * Removals here do not call onPredicationAbandoned, so, unlike terminalCheck, they produce no
     * exit record and no event callback.
     */
    private boolean validityCheck() {
        boolean removed = false;

        // 过期失效和无关持久化事件删除。
        for (int index = 0; index < EVENT_LIST.size(); ) {
            final Event event = EVENT_LIST.get(index);
            EventWrapper<Event> wrapper = EventWrapper.createWrapper(event);
            if (wrapper == null) {
                index++;
                continue;
            }
            // 过期事件删除。
            if (wrapper.isExpired(event)) {
                LogX.i(TAG, "remove expired event:" + event.getId());
                LogX.d(TAG, "[debug]:" + event);
                EVENT_LIST.remove(index);
                removed = true;
                continue;
            }

            // 关键特征没有被任何预测引用的事件删除。
            boolean noReference = false;
            // An event is dropped as soon as one of its key features has no matching predication;
            // an event without key features is kept.
            for (Feature f : wrapper.extractFeatures(event)) {
                if (!f.isKeyFeature()) {
                    continue;
                }
                if (!isFeatureHasReference(f)) {
                    noReference = true;
                    break;
                }
            }
            if (noReference) {
                LogX.i(TAG, "remove no reference event:" + event.getId());
                LogX.d(TAG, "[debug]:" + event);
                EVENT_LIST.remove(index);
                removed = true;
                continue;
            }
            index++;
        }

        // 预测过期失效和无关持久化检查。
        List<Feature> features = getAllFeatures();
        Iterator<Map.Entry<Predication, PredicationResult>> iterator = PREDICATION_MAP.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Predication, PredicationResult> predicationResultEntry = iterator.next();
            boolean relevant = false;
            for (final Feature feature : features) {
                FeatureWrapper wrapper = FeatureWrapper.createWrapper(feature);
                if (wrapper == null) {
                    continue;
                }
                // 没有关联的数据都是过期退出。
                if (feature.isKeyFeature() && wrapper.matchPredication(feature, predicationResultEntry.getKey())) {
                    relevant = true;
                    break;
                }
            }
            if (!relevant) {
                LogX.i(TAG, "remove no reference predicate:" + predicationResultEntry.getKey().getId());
                LogX.d(TAG, "[debug]:" + predicationResultEntry.getKey());
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * True when some predication key in the map matches the feature; a feature without a wrapper
     * counts as unreferenced, which makes validityCheck drop its event.
     */
    private boolean isFeatureHasReference(Feature f) {
        FeatureWrapper wrapper = FeatureWrapper.createWrapper(f);
        if (wrapper == null) {
            return false;
        }
        for (Map.Entry<Predication, PredicationResult> entry : PREDICATION_MAP.entrySet()) {
            if (wrapper.matchPredication(f, entry.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the event's action to the map through the predication derived from its key feature,
     * and removes each expired predication along the way with EXPIRE. Action 1 only marks a match
     * so no duplicate is added, action 2 updates the first weak match in place and clears its
     * result, and action 3 removes the first match and sends its invalidated result. Returns true
     * only for an update, a revoke or an add; expiry removals alone return false.
     */
    private boolean refreshPredicationCache(Event event) {
        boolean changed = false;
        boolean advancedContextFound = false;

        EventWrapper eventWrapper = EventWrapper.createWrapper(event);
        if (eventWrapper == null) {
            return false;
        }
        // Without a key feature, predication is null, and the loop below only prunes expired
        // entries.
        Feature keyFeature = eventWrapper.getKeyFeature(event);
        LogX.i(TAG, "event has keyFeature: " + (keyFeature != null));
        Predication predication = extractPredication(keyFeature);

        // 执行删除或变更之类的操作
        for (Iterator<Map.Entry<Predication, PredicationResult>> iterator = PREDICATION_MAP.entrySet().iterator();
            iterator.hasNext(); ) {
            final Map.Entry<Predication, PredicationResult> entry = iterator.next();

            final Predication existPredication = entry.getKey();
            if (existPredication.isExpired()) {
                LogX.i(TAG, "remove expired predication");
                LogX.d(TAG, "[debug]:" + existPredication.toString());
                iterator.remove();
                onPredicationAbandoned(existPredication, entry.getValue(), PredicationExitReason.EXPIRE);
                continue;
            }

            // Once one entry has handled the event, the rest of the loop only prunes expired
            // entries.
            if (predication == null || advancedContextFound) {
                continue;
            }

            switch (event.getActionType()) {
                case 1:
                    if (existPredication.match(predication)) {
                        LogX.i(TAG, "repeated predication");
                        LogX.d(TAG, "[debug]:" + predication.toString());
                        advancedContextFound = true;
                    }
                    break;
                case 2:
                    if (existPredication.weakMatch(predication)) {
                        LogX.d(TAG, String.format(Locale.ENGLISH, "update predication(%s) to (%s).", existPredication,
                            predication));
                        existPredication.updateField(predication);
                        // The result is reset to null, so the updated predication counts as having
                        // no result until predicate() runs again.
                        entry.setValue(null);
                        changed = true;
                        advancedContextFound = true;
                        continue;
                    }
                    break;
                case 3:
                    if (existPredication.match(predication)) {
                        LogX.i(TAG, "revoke predication");
                        LogX.d(TAG, "[debug]:" + existPredication.toString());

                        // keyFeature is non-null here, since predication was derived from it.
                        if (PredicationUtils.checkLogScene(existPredication, 4)) {
                            Hive.INST.route(MainForOutBoundService.class).predicationRecord(existPredication.getId(),
                                String.format(Locale.ENGLISH, "[%s:%s]", keyFeature.getFeatureType(),
                                    keyFeature.getEventId()),
                                0.0F, existPredication.getToMcc());
                        }

                        // Only a predication that already had a result sends an invalidated one;
                        // unlike the expiry branch, a revoke does not call onPredicationAbandoned.
                        if (entry.getValue() != null) {
                            LogX.i(TAG, "predication canceled, send cancel result.");
                            Hive.INST.route(EventService.class).send(entry.getValue().invalidated());
                        }

                        iterator.remove();
                        changed = true;
                        advancedContextFound = true;
                        break;
                    }
                    break;
                default:
                    break;
            }
        }

        // 新建事件且没有重复预测时增加缓存
        if (isPredicationValid(predication, event, advancedContextFound)) {
            LogX.i(TAG, "add predication:" + predication.getId());
            LogX.d(TAG, "[debug]:" + predication.toString());
            // The predication is added with a null result that predicate() fills in later; as a
            // LinkedHashMap entry it goes to the end of the iteration order.
            PREDICATION_MAP.put(predication, null);
            changed = true;
        }

        return changed;
    }

    /**
     * Returns null when the feature is null or has no wrapper, and otherwise the predication the
     * wrapper derives from it.
     */
    private Predication extractPredication(Feature keyFeature) {
        FeatureWrapper wrapper = FeatureWrapper.createWrapper(keyFeature);
        if (wrapper == null || keyFeature == null) {
            return null;
        }
        return wrapper.extractPredication(keyFeature);
    }

    /**
     * Only a healthy create (action 1) event that produced a predication and matched no existing
     * entry adds a new predication. Example: a create event whose key feature matches an existing
     * predication sets advancedContextFound, so this returns false and no duplicate is added.
     */
    private boolean isPredicationValid(Predication predication, Event event, boolean advancedContextFound) {
        EventWrapper wrapper = EventWrapper.createWrapper(event);
        return predication != null && !advancedContextFound && event.getActionType() == 1 && wrapper != null
            && wrapper.isHealthy(event);
    }

    /**
     * Does for EVENT_LIST what refreshPredicationCache does for the map: it prunes expired events
     * along the way and applies the event's action to the first stored match. Action 1 marks a
     * duplicate, action 2 updates the first weak match, action 3 removes the first match, and a
     * create event with no match is appended. Returns true for an update, a revoke or an append,
     * but not for expiry removals or the action 1 fill-in.
     */
    private boolean refreshEventCache(Event event) {
        boolean needStore = false;
        boolean isEventActionValid = false;

        for (int index = 0; index < EVENT_LIST.size(); index++) {
            final Event e = EVENT_LIST.get(index);
            EventWrapper wrapper = EventWrapper.createWrapper(e);

            // Stored events without a wrapper are skipped, as in the other loops. Expired
            // entries are removed and index-- cancels the loop increment, so the shifted element
            // is not skipped.
            if (wrapper == null) {
                continue;
            }
            if (wrapper.isExpired(e)) {
                LogX.i(TAG, "remove expired event");
                LogX.d(TAG, "[debug]:" + e);
                EVENT_LIST.remove(index);
                index--;
                continue;
            }

            if (isEventActionValid) {
                continue;
            }

            switch (event.getActionType()) {
                case 1:
                    if (wrapper.match(e, event)) {
                        // The stored copy is completed only when it is unhealthy and the incoming
                        // event is healthy; otherwise the stored event stays as it is.
                        if (!wrapper.isHealthy(e) && wrapper.isHealthy(event)) {
                            LogX.d(TAG, "repeated event, fulfill");
                            // for fulfilled message.
                            wrapper.updateField(e, event);
                        }
                        LogX.i(TAG, "repeated event");
                        LogX.d(TAG, "[debug]:" + event);
                        isEventActionValid = true;
                    }
                    break;
                case 2:
                    if (wrapper.weakMatch(e, event)) {
                        LogX.d(TAG, String.format(Locale.ENGLISH, "update event(%s) to (%s).", e, event));
                        wrapper.updateField(e, event);
                        isEventActionValid = true;
                        needStore = true;
                    }
                    break;
                case 3:
                    if (wrapper.match(e, event)) {
                        LogX.i(TAG, "remove revoked event");
                        LogX.d(TAG, "[debug]:" + e);
                        EVENT_LIST.remove(index);
                        index--;
                        isEventActionValid = true;
                        needStore = true;
                    }
                    break;
                default:
                    break;
            }
        }

        // Create events are added even when unhealthy, whereas isPredicationValid adds a
        // predication only for a healthy event.
        if (!isEventActionValid && event.getActionType() == 1) {
            LogX.i(TAG, "add event");
            LogX.d(TAG, "[debug]:" + event);
            EVENT_LIST.add(event);
            needStore = true;
        }
        return needStore;
    }

    /**
     * Runs the engine for each predication against features from all non-expired events and sends
     * each changed result through EventService. Predications flagged for passive termination are
     * removed with PASSIVE_TERMINATE when the loop reaches them. When a sent result passes
     * terminal scene 2, the predication is removed and related source-type-6 predications are
     * flagged, so they leave when the loop reaches them, in this run or the next. Returns true if
     * any entry was removed or got a new result.
     */
    private boolean predicate() {
        LogX.i(TAG, "try predicate");
        boolean changed = false;

        List<Feature> features = getAllFeatures();
        LogX.i(TAG, String.format(Locale.ENGLISH, "features size (%d) / predication size (%d)", features.size(),
            PREDICATION_MAP.size()));

        Iterator<Map.Entry<Predication, PredicationResult>> iterator = PREDICATION_MAP.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Predication, PredicationResult> entry = iterator.next();
            // 预测被动停止
            if (entry.getKey().isPassiveTerminate()) {
                LogX.i(TAG, "Predication: " + entry.getKey().getId() + " is already terminated passively!");
                onPredicationAbandoned(entry.getKey(), entry.getValue(), PredicationExitReason.PASSIVE_TERMINATE);
                iterator.remove();
                changed = true;
                continue;
            }

            // A null engine result leaves the stored result untouched and does not count as a
            // change.
            PredicationResult preResult = PredicationEngine.getInstance().predicate(entry.getKey(), features);
            if (preResult == null) {
                LogX.w(TAG, "get null predication result.");
                continue;
            }

            // Comparing with the previous value stops identical results from being sent again; a
            // null previous value never equals a non-null result, so the first result is always
            // sent.
            if (preResult.equals(entry.getValue())) {
                LogX.i(TAG, String.format(Locale.ENGLISH, "predicate(%s) result was not changed, restrained.",
                    preResult.getPredicateId()));
                continue;
            }

            entry.setValue(preResult);
            // Keeps the map value and the predication's own result in step.
            entry.getKey().setResult(preResult);

            if (PredicationUtils.checkLogScene(entry.getKey(), 2)) {
                Hive.INST.route(MainForOutBoundService.class).predicationRecord(entry.getKey().getId(),
                    PredicationUtils.getBehaviorFeatures(preResult), preResult.getOverseaProbability(),
                    preResult.getToMcc());
            }

            // 发送新的预测结果
            Hive.INST.route(EventService.class).send(preResult);

            // The inner loop below only sets flags and does not change the map, so the outer
            // iterator stays valid after its own remove().
            if (PredicationUtils.checkPredicationTerminalScene(entry.getKey(), 2)) {
                // 预测结果发出后再移除该预测
                iterator.remove();
                // entry still holds the new result after removal, so the abandonment record
                // includes it.
                onPredicationAbandoned(entry.getKey(), entry.getValue(), PredicationExitReason.PROBABILITY_IN_SECTION);

                // 标记相关预测为被动停止
                for (Map.Entry<Predication, PredicationResult> entryTemp : PREDICATION_MAP.entrySet()) {
                    // Example: if the removed predication targets MCC A, a source-type-6 candidate
                    // with toMcc A or "000" is flagged, while one with toMcc B is skipped.
                    Predication candidate = entryTemp.getKey();
                    if (candidate == null) {
                        continue;
                    }
                    // 跳过当前预测
                    if (candidate.getId().equals(entry.getKey().getId())) {
                        continue;
                    }
                    // 只处理来源特征类型为6的预测
                    if (candidate.getSourceFeatureType() != 6) {
                        continue;
                    }
                    // 目的MCC不同且不为000时跳过
                    if (!candidate.getToMcc().equals(entry.getKey().getToMcc())
                        && !candidate.getToMcc().equals("000")) {
                        continue;
                    }
                    // 被动停止
                    entryTemp.getKey().setPassiveTerminate(true);
                }
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Runs at startup after restore and on each timer tick: terminal scene 4 removals are recorded
     * as EXPIRE, then validityCheck prunes, and the snapshot is saved once if either changed. Each
     * check is placed before the ||, so both always run. The timer is scheduled again at the end
     * of every run, which keeps the five-minute cycle going.
     */
    private void periodicCheck() {
        LogX.d(TAG, "periodicCheck");
        boolean changed = false;

        // 1. 终止场景检查。
        changed = terminalCheck(4) || changed;

        // 2. 事件和预测的有效性检查。
        changed = validityCheck() || changed;

        if (changed) {
            store();
        }

        Hive.INST.route(TimerService.class).schedule(timer);
    }

    /**
     * Removes each predication that PredicationUtils reports as terminal for the given scene,
     * recording each with the reason from getExitReason; periodicCheck passes 4 and onOverseas
     * passes 8.
     */
    private boolean terminalCheck(int scene) {
        boolean changed = false;
        for (Iterator<Map.Entry<Predication, PredicationResult>> iterator = PREDICATION_MAP.entrySet().iterator();
            iterator.hasNext(); ) {
            final Map.Entry<Predication, PredicationResult> entry = iterator.next();
            if (PredicationUtils.checkPredicationTerminalScene(entry.getKey(), scene)) {
                iterator.remove();
                changed = true;
                onPredicationAbandoned(entry.getKey(), entry.getValue(), getExitReason(scene));
            }
        }
        return changed;
    }

    /**
     * Passes each result, possibly null, to the callback in insertion order while holding the read
     * lock. The callback runs on the caller's thread; if it asks for the write lock, for example
     * through abandonPredicationByEvent, it blocks, because ReentrantReadWriteLock cannot upgrade
     * a held read lock.
     */
    @Override
    public void readPredication(PredicationConsumer callback) {
        try {
            RW_LOCK.readLock().lock();
            for (Map.Entry<Predication, PredicationResult> entry : PREDICATION_MAP.entrySet()) {
                callback.accept(entry.getValue());
            }
        } finally {
            RW_LOCK.readLock().unlock();
        }
    }

    @Override
    public Set<Predication> getPredicationSet() {
        try {
            RW_LOCK.readLock().lock();
            return new HashSet<>(PREDICATION_MAP.keySet());
        } finally {
            RW_LOCK.readLock().unlock();
        }
    }

    @Override
    public List<Event> getEventList() {
        try {
            RW_LOCK.readLock().lock();
            return new ArrayList<>(EVENT_LIST);
        } finally {
            RW_LOCK.readLock().unlock();
        }
    }

    @Override
    public Event getMatchedEvent(Event event) {
        try {
            RW_LOCK.readLock().lock();
            for (Event storedEvent : EVENT_LIST) {
                EventWrapper wrapper = EventWrapper.createWrapper(storedEvent);
                if (wrapper != null && wrapper.weakMatch(storedEvent, event)) {
                    return storedEvent;
                }
            }
        } finally {
            RW_LOCK.readLock().unlock();
        }
        return null;
    }

    @Override
    public List<Event> getWakeMatchedEvent(Event event) {
        try {
            RW_LOCK.readLock().lock();
            List<Event> eventList = new ArrayList<Event>();
            for (Event storedEvent : EVENT_LIST) {
                EventWrapper wrapper = EventWrapper.createWrapper(storedEvent);
                if (wrapper != null && wrapper.weakMatch(storedEvent, event)) {
                    eventList.add(storedEvent);
                }
            }
            return eventList;
        } finally {
            RW_LOCK.readLock().unlock();
        }
    }

    @Override
    public List<Event> getProbableMatchedEvent(Event event, boolean shouldNotExpired) {
        try {
            RW_LOCK.readLock().lock();
            List<Event> eventList = new ArrayList<Event>();
            for (Event storedEvent : EVENT_LIST) {
                EventWrapper wrapper = EventWrapper.createWrapper(storedEvent);
                if (wrapper != null && (!shouldNotExpired || !wrapper.isExpired(storedEvent))
                    && wrapper.probableMatch(storedEvent, event)) {
                    eventList.add(storedEvent);
                }
            }
            return eventList;
        } finally {
            RW_LOCK.readLock().unlock();
        }
    }

    @Override
    public Predication abandonPredicationByEvent(Event event, PredicationExitReason exitReason) {
        EventWrapper oEventWrapper = EventWrapper.createWrapper(event);
        if (oEventWrapper == null) {
            return null;
        }
        Feature keyFeature = oEventWrapper.getKeyFeature(event);
        FeatureWrapper fWrapper = FeatureWrapper.createWrapper(keyFeature);
        if (keyFeature == null || fWrapper == null) {
            LogX.i(TAG, "stop event has no keyFeature.");
            return null;
        }
        boolean changed = false;
        try {
            RW_LOCK.writeLock().lock();
            Predication checkTarget = fWrapper.extractPredication(keyFeature);
            for (Iterator<Map.Entry<Predication, PredicationResult>> iterator = PREDICATION_MAP.entrySet().iterator();
                iterator.hasNext(); ) {
                final Map.Entry<Predication, PredicationResult> entry = iterator.next();
                if (entry.getKey().match(checkTarget)) {
                    iterator.remove();
                    changed = true;
                    onPredicationAbandoned(entry.getKey(), entry.getValue(), exitReason);
                    return entry.getKey();
                }
            }
        } finally {
            if (changed) {
                store();
            }
            RW_LOCK.writeLock().unlock();
        }
        return null;
    }

    /**
     * Logs the exit. When the predication has a result, it writes a record if log scene 8 applies,
     * then lets the event behind the matching key feature handle the exit and removes that event
     * from EVENT_LIST. The fence-ID scan skips the predication's own id, so its output is the same
     * whether or not the caller has already removed the predication from the map.
     */
    private void onPredicationAbandoned(Predication predication, PredicationResult predicateResult,
        PredicationExitReason exitReason) {
        LogX.i(TAG, String.format(Locale.ENGLISH, "abandon predication(%s) for (%s)", predication.getId(),
            exitReason.getType()));
        if (Logger.isSupportDebug()) {
            LogX.d(TAG, "[debug]:" + predication.toString());
            DebugEvent.post(0, "\u51fa\u5883\u9884\u6d4b\u505c\u6b62,\u539f\u56e0: " + exitReason.getNote());
        }

        // Without a result there are no features to trace back, so neither the record nor the
        // event cleanup happens.
        if (predicateResult == null) {
            return;
        }

        String underPredCentralIds = null;
        // 收集其他来源特征类型为6的预测的围栏ID，与当前预测的围栏ID拼接后一起记录
        if (predication.getSourceFeatureType() == 6) {
            List<String> centralFenceIdList = new ArrayList<>();
            for (Map.Entry<Predication, PredicationResult> entry : PREDICATION_MAP.entrySet()) {
                Predication p = entry.getKey();
                if (p == null) {
                    continue;
                }
                if (p.getId().equals(predication.getId())) {
                    continue;
                }
                if (p.getSourceFeatureType() == 6) {
                    centralFenceIdList.add(p.getFenceId());
                }
            }
            // Example: own fence F1 and other source-type-6 fences F2 and F3, in map order, give
            // "[F1,F2:F3]"; with no others the result is "[F1,]".
            String underCentralFenceIds = TextUtils.join(":", centralFenceIdList);
            String observedCentralFenceIds = TextUtils.join(",", new String[] {
                predication.getFenceId(), underCentralFenceIds
            });
            underPredCentralIds = String.format(Locale.ENGLISH, "[%s]", observedCentralFenceIds);
        }
        if (PredicationUtils.checkLogScene(predication, 8)) {
            Hive.INST.route(MainForOutBoundService.class)
                .predicationRecordWithFenceId(predication.getId(),
                    PredicationUtils.getBehaviorFeatures(predicateResult), predicateResult.getOverseaProbability(),
                    predication.getToMcc(), predication.getFenceId(), exitReason, predication.getFenceType(),
                    underPredCentralIds);
        }

        // Only the first key feature that maps back to this predication is used, and its event is
        // looked up by id in EVENT_LIST.
        for (Feature feature : predicateResult.getFeatures()) {
            FeatureWrapper wrapper = FeatureWrapper.createWrapper(feature);
            if (feature.isKeyFeature() && predication.match(wrapper.extractPredication(feature))) {
                Event event = null;
                for (Event item : EVENT_LIST) {
                    if (item.getId().equals(feature.getEventId())) {
                        event = item;
                        break;
                    }
                }
                EventWrapper oEventWrapper = EventWrapper.createWrapper(event);
                if (oEventWrapper != null && event != null) {
                    oEventWrapper.onAbandoned(exitReason, event);
                    // The event is removed after its onAbandoned callback, so getAllFeatures no
                    // longer feeds its features to later predictions.
                    EVENT_LIST.remove(event);
                }
                break;
            }
        }
    }

    /**
     * Maps a scene to an exit reason, and any unlisted value gives UNKNOWN. Example:
     * terminalCheck(8) from onOverseas yields USER_OUTBOUND, and terminalCheck(4) from
     * periodicCheck yields EXPIRE.
     */
    private PredicationExitReason getExitReason(int scene) {
        switch (scene) {
            case 8:
                return PredicationExitReason.USER_OUTBOUND;
            case 16:
                return PredicationExitReason.PASSIVE_TERMINATE;
            case 2:
                return PredicationExitReason.PROBABILITY_IN_SECTION;
            case 4:
                return PredicationExitReason.EXPIRE;
            default:
                return PredicationExitReason.UNKNOWN;
        }
    }

    /**
     * Empties both caches and saves the empty snapshot under the write lock, on the caller's
     * thread. The log line joins the two sizes as text, so two empty caches log as "00" followed
     * by the saved JSON.
     */
    @Override
    public void clearPredicationPolicy() {
        try {
            RW_LOCK.writeLock().lock();

            PREDICATION_MAP.clear();
            EVENT_LIST.clear();
            store();

            Logger.i(TAG, "clearPredicationPolicy : " + PREDICATION_MAP.size() + EVENT_LIST.size() + spManager
                .getString(KEY_PERSISTENT, ""));
        } finally {
            RW_LOCK.writeLock().unlock();
        }
    }

    /**
     * 出境预测相关模块的share preference存储类。
     *
     */
    static class PredicationSp extends BaseSpManager {
        /**
         * Uses KEY_PERSISTENT as the store name, the same string that store() and restore() use as
         * the key inside it.
         */
        PredicationSp() {
            super(KEY_PERSISTENT, true);
        }
    }
}

/*
 * Keeps the outbound-predication state: a list of pending events and an insertion-ordered map from
 * each predication to its latest result, both persisted as one JSON string and restored on start.
 * Events from the event bus and network or country-code notifications from the dispatcher are
 * turned into messages on a single handler thread, which takes the write lock and updates the list
 * and map. After a batch of events it runs the predication engine over all predications and
 * removes those that end. External callers read copies or walk the data under the read lock. Two
 * public methods also change the data directly under the write lock.
 */
package com.huawei.android.vsim.outbound.predication;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.behaviour.record.OverseaSceneRecorder;
import com.huawei.android.vsim.cache.ChinaCityCache;
import com.huawei.android.vsim.outbound.predication.feature.Feature;
import com.huawei.android.vsim.outbound.preprocess.event.Event;
import com.huawei.android.vsim.outbound.preprocess.processor.ProcessorFactory;
import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.ClassCastUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.PredicationLog;
import com.huawei.skytone.support.debug.DebugEvent;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出境预测管理类。
 */
public class PredicationManager extends BaseSpManager implements Dispatcher.Handler {
    /**
     * Everything shared lives in static fields: the predication map (a null value means no result
     * yet), the event list, a read-write lock guarding both, and an indicator flag that remembers
     * a pending re-predication across handler messages.
     */
    private static final String TAG = "PredicationManager";

    /** 持久化存储的key */
    private static final String KEY_PERSISTENT = "Predication";

    /** 保存所有预测结果的Map */
    private static final LinkedHashMap<Predication, PredicationResult> PREDICATION_MAP = new LinkedHashMap<>();

    /** 保存所有待命事件的List */
    private static final List<Event> EVENT_LIST = new ArrayList<>();

    /** 读写锁 */
    private static final ReadWriteLock READ_WRITE_LOCK = new ReentrantReadWriteLock();

    /** 预测指示器 */
    private static final AtomicBoolean PREDICATE_INDICATOR = new AtomicBoolean(false);

    /** 消息初始化 */
    private static final int WHAT_INIT_EVENT = 101;

    /** 消息预测事件 */
    private static final int WHAT_PREDICATE_EVENT = 102;

    /** 定期检测间隔时间 */
    private static final long PERIODIC_CHECK_INTERVAL = 5 * 60 * 1000L;

    /** 消息定期检测事件 */
    private static final int WHAT_PERIODIC_CHECK_EVENT = 103;

    /**
     * Private so that the only instance is the one created by SingletonHolder; the persistence key
     * is handed to the shared-preference base.
     */
    private PredicationManager() {
        super(KEY_PERSISTENT, true);
    }

    /**
     * 获取出境预测策略管理类实例
     *
     * @return 出境预测策略管理类实例
     */
    public static PredicationManager getInstance() {
        // The holder class is loaded on the first call, so the instance is built lazily and only
        // once by the class loader.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stays null until init has a looper; onEvent and handleEvent drop their input while it is
     * null.
     */
    private EventHandler mHandler;
    /**
     * Must be called once before anything is processed; a second call after a successful first one
     * only logs and returns.
     */
    public void init() {
        LogX.i(TAG, "begin init predication manager");
        if (mHandler != null) {
            LogX.w(TAG, "init method should only be called once");
            return;
        }
        // Registration happens before the handler exists, so events delivered in this window reach
        // the null checks in onEvent and handleEvent and are discarded.
        EventBus.getDefault().register(this);
        //receive NETWORK_CONNECTED and MCC_CHANGED
        Dispatcher.instance().register(this, 2);
        Dispatcher.instance().register(this, 7);

        // The dedicated thread runs every mutation in handleMessage serially, so the handler
        // methods never race with each other.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();

        Looper looper = thread.getLooper();
        // On a null looper the method returns with mHandler still null, leaving the manager inert.
        if (looper == null) {
            LogX.e(TAG, "Service Looper is null, exception!");
            return;
        }
        mHandler = new EventHandler(looper);
        // This is the first message on the new queue, so restore, the first periodic check and
        // processor setup all finish before any event message is handled.
        mHandler.obtainMessage(WHAT_INIT_EVENT).sendToTarget();
        LogX.i(TAG, "init predication manager successfully.");
    }

    /**
     * EventHandler
     * 事件处理器
     */
    class EventHandler extends Handler {
        private EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 2 and 7 are the dispatcher codes forwarded unchanged by handleEvent, and the
            // others are this class's own message constants; unknown codes fall through and do
            // nothing.
            int what = msg.what;

            try {
                // The write lock is held for the whole message, so readers on other threads never
                // see the list or map while they are half updated.
                READ_WRITE_LOCK.writeLock().lock();
                if (what == 2) {
                    onNetworkConnected();
                } else if (what == 7) {
                    onOverseas();
                } else if (what == WHAT_PERIODIC_CHECK_EVENT) {
                    periodicCheck();
                } else if (what == WHAT_INIT_EVENT) {
                    // Restore must come first so the periodic check prunes restored data, and that
                    // check also starts the self-rescheduling five-minute chain.
                    restore();
                    periodicCheck();
                    ProcessorFactory.getInstance().init();
                } else if (what == WHAT_PREDICATE_EVENT) {
                    processEvent(ClassCastUtils.cast(msg.obj, Event.class));
                }
            } finally {
                READ_WRITE_LOCK.writeLock().unlock();
            }
        }

        /**
         * Applies one event to the predications and the event list, predicts only when no more
         * events are queued, and persists only when something changed.
         */
        private void processEvent(Event event) {
            boolean changedIndictor = false;
            boolean updatePredication = updatePredications(event);
            boolean upDatedEventList = updateEventList(event);

            // 预测结果及事件列表内容发生了变更，通过指示器标示出来
            if (updatePredication || upDatedEventList) {
                PREDICATE_INDICATOR.set(true);
            }

            // 仅当事件队列中没有待处理事件(待预处理的事件或待预测的事件), 并且预测指示器被成功触发的情况下才进行预测
            if (!hasMessages(WHAT_PREDICATE_EVENT) && PREDICATE_INDICATOR.compareAndSet(true, false)) {
                // Batches work. With three events queued, the first two only set the indicator
                // because later event messages are still pending, and the third finds the queue
                // empty and clears the indicator, so predicateAll runs once for all three.
                changedIndictor = predicateAll();
            }

            // 处理其它消息是或者无需处理消息时都要执行下述逻辑，尽量少的进行数据持久化
            if (updatePredication || upDatedEventList || changedIndictor) {
                // A change made only by the prediction pass still needs saving, which is why
                // changedIndictor is part of this test.
                store();
            }
        }

        /**
         * Gives incomplete events another chance to fill in their data once network actions are
         * allowed; when they are not, it also skips the city cache refresh.
         */
        private void onNetworkConnected() {
            LogX.i(TAG, "onNetworkConnected");

            if (!OutboundUtils.isNetworkActionAllowed()) {
                return;
            }

            boolean changed = false;
            for (Event event : EVENT_LIST) {
                // Only unhealthy events are retried, and tryFulfil decides whether the retry
                // succeeded.
                if (!event.isHealthy() && event.tryFulfil()) {
                    // 记录事件履行
                    LogX.d(TAG, "event fulfilled:" + event);

                    // 对于create类型的状态还未完整的事件，将其重新提交
                    if (!event.isExpired() && 1 == event.getActionType()) {
                        LogX.i(TAG, "[CREATE] event, send to predication manager again.");
                        // Reposting sends the now healthy create event back through onEvent and
                        // processEvent, where shouldAddPredication can now accept its predication.
                        EventBus.getDefault().post(event);
                    }

                    // 更新changed标志
                    changed = true;
                }
            }

            if (changed) {
                store();
            }
            // Refreshed on every allowed network connection, whether or not any event changed.
            ChinaCityCache.getInstance().update();
        }

        /**
         * Scene 8 maps to USER_OUTBOUND in getExitReason, so predications that end on it are
         * abandoned with that reason.
         */
        private void onOverseas() {
            LogX.i(TAG, "onOverseas");
            if (removeTerminatedPredications(8)) {
                store();
            }
        }

        /**
         * Removes predications whose terminal scene 4 applies (logged as EXPIRE), then prunes,
         * saves if either step changed anything, and queues itself again in five minutes (300000
         * ms).
         */
        private void periodicCheck() {
            LogX.d(TAG, "periodicCheck");

            boolean changed;
            changed = removeTerminatedPredications(4);
            // The call is placed before the || so pruning still runs when the first step has
            // already reported a change.
            changed = pruneStaleEntries() || changed;
            if (changed) {
                store();
            }

            // 重新调度定期检测
            sendEmptyMessageDelayed(WHAT_PERIODIC_CHECK_EVENT, PERIODIC_CHECK_INTERVAL);
        }

        /**
         * Removes, through the iterator, every predication whose checkTerminalScene accepts the
         * scene and reports each one to onPredicationAbandoned with the mapped reason; returns
         * whether anything was removed.
         */
        private boolean removeTerminatedPredications(int scene) {
            boolean changed = false;

            Iterator<Map.Entry<Predication, PredicationResult>> it = PREDICATION_MAP.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Predication, PredicationResult> entry = it.next();
                if (entry.getKey().checkTerminalScene(scene)) {
                    it.remove();
                    changed = true;

                    // The entry has already left the map, so the fence scan inside
                    // onPredicationAbandoned lists only the remaining predications.
                    onPredicationAbandoned(entry.getKey(), entry.getValue(), getExitReason(scene));
                }
            }

            return changed;
        }

        /**
         * First removes events that have expired or that carry a key feature matching no
         * predication. It then removes predications that no key feature of the remaining events
         * matches. This second removal does not call onPredicationAbandoned.
         */
        private boolean pruneStaleEntries() {
            boolean changed = false;

            for (int i = 0; i < EVENT_LIST.size(); i++) {
                Event event = EVENT_LIST.get(i);
                if (event.isExpired()) {
                    LogX.i(TAG, "remove expired event:" + event.getId());
                    LogX.d(TAG, "[debug]:" + event);
                    EVENT_LIST.remove(i);
                    changed = true;
                    // Stepping back after remove(i) keeps the next element, which shifted into
                    // slot i, from being skipped.
                    i--;
                } else {
                    for (Feature feature : event.extractFeatures()) {
                        // A single orphaned key feature is enough to drop the whole event; break
                        // stops scanning its other features because the index has already been
                        // adjusted.
                        if (feature.isKeyFeature() && !matchesAnyPredication(feature)) {
                            LogX.i(TAG, "remove no reference event:" + event.getId());
                            LogX.d(TAG, "[debug]:" + event);
                            EVENT_LIST.remove(i);
                            changed = true;
                            i--;
                            break;
                        }
                    }
                }
            }

            // Features are collected after the event pass, so predications that only removed
            // events referenced are dropped here too.
            List<Feature> features = getAllFeatures();
            Iterator<Map.Entry<Predication, PredicationResult>> it = PREDICATION_MAP.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Predication, PredicationResult> entry = it.next();
                boolean hasRelatedFeature = false;
                for (Feature feature : features) {
                    if (feature.isKeyFeature() && feature.matchPredication(entry.getKey())) {
                        hasRelatedFeature = true;
                        break;
                    }
                }

                if (!hasRelatedFeature) {
                    LogX.i(TAG, "remove no reference predicate:" + entry.getKey().getId());
                    LogX.d(TAG, "[debug]:" + entry.getKey());
                    it.remove();
                    changed = true;
                }
            }
            return changed;
        }

        /**
         * Linear scan over the predication keys that stops at the first match.
         */
        private boolean matchesAnyPredication(Feature feature) {
            boolean matched = false;
            for (Map.Entry<Predication, PredicationResult> entry : PREDICATION_MAP.entrySet()) {
                if (feature.matchPredication(entry.getKey())) {
                    matched = true;
                    break;
                }
            }

            return matched;
        }

        /**
         * Purges expired predications, then applies the event's key predication by action type.
         * Type 1 only marks a duplicate, type 2 weakly matches and updates, and type 3 revokes.
         * Only the first matching entry is acted on, and the result reports whether the map
         * changed.
         */
        private boolean updatePredications(Event event) {
            boolean changed = false;
            boolean matched = false;

            Feature keyFeature = event.getKeyFeature();
            LogX.i(TAG, "event has keyFeature: " + (keyFeature != null));
            // A null here, from an event without a key feature, means the loop below only purges
            // expired entries and nothing is added.
            Predication predication = extractKeyPredication(keyFeature);

            Iterator<Map.Entry<Predication, PredicationResult>> it = PREDICATION_MAP.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Predication, PredicationResult> entry = it.next();
                Predication currPred = entry.getKey();

                // 移除过期的预测记录
                if (currPred.isExpired()) {
                    LogX.i(TAG, "remove expired predication");
                    LogX.d(TAG, "[debug]:" + currPred.toString());
                    // Expired entries are purged on every event, even after a match, because the
                    // loop keeps going to the end.
                    it.remove();

                    onPredicationAbandoned(currPred, entry.getValue(), PredicationLog.PredicationExitReason.EXPIRE);
                    continue;
                }

                // 未命中的情况下，执行特征更新
                if (predication == null || matched) {
                    // Once one entry has matched, later entries are only checked for expiry.
                    continue;
                }

                // The switch matches against each remaining entry in insertion order until one
                // entry matches.
                switch (event.getActionType()) {
                    case 1:
                        // 重复创建的情况下，命中
                        if (currPred.match(predication)) {
                            LogX.i(TAG, "repeated predication");
                            LogX.d(TAG, "[debug]:" + predication.toString());
                            matched = true;
                            break;
                        }
                        break;
                    case 2:
                        // 预测弱匹配的，更新特征，命中
                        if (currPred.weakMatch(predication)) {
                            LogX.d(TAG,
                                    String.format(Locale.ENGLISH, "update predication(%s) to (%s).", currPred,
                                            predication));
                            currPred.updateField(predication);
                            // Clearing the stored result makes the next predicateAll treat any
                            // engine result as new, so listeners are notified for the updated
                            // predication.
                            entry.setValue(null);

                            changed = true;
                            matched = true;
                            break;
                        }
                        break;
                    case 3:
                        // 预测完全匹配的，移除(含预测结果)，命中
                        if (currPred.match(predication)) {
                            LogX.i(TAG, "revoke predication");
                            LogX.d(TAG, "[debug]:" + currPred.toString());

                            // 日志记录预测被撤销
                            if (currPred.checkLogScene(4)) {
                                // The revocation is logged with probability 0.0 and the key
                                // feature's type and event id in brackets; keyFeature is non-null
                                // here because predication came from it.
                                OverseaSceneRecorder.onPredication(currPred.getId(),
                                        String.format(Locale.ENGLISH, "[%s:%s]", keyFeature.getFeatureType(),
                                                keyFeature.getEventId()),
                                        0.0f, currPred.getToMcc());
                            }

                            // 预测被撤销后，需要发送一个消息说明当前有效预测变更为无效
                            if (entry.getValue() != null) {
                                LogX.i(TAG, "predication canceled, send cancel result.");
                                // Listeners only got a result if one was stored, so an invalidated
                                // copy is posted only in that case.
                                EventBus.getDefault().post(entry.getValue().invalidated());
                            }

                            it.remove();

                            changed = true;
                            matched = true;
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }

            // Reaches here only after the full scan, so a predication that is already present is
            // never put twice.
            if (shouldAddPredication(predication, event, matched)) {
                LogX.i(TAG, "add predication:" + predication.getId());
                LogX.d(TAG, "[debug]:" + predication.toString());
                PREDICATION_MAP.put(predication, null);
                changed = true;
            }

            return changed;
        }

        private Predication extractKeyPredication(Feature keyFeature) {
            return keyFeature == null ? null : keyFeature.extractPredication();
        }

        /**
         * Only a healthy type-1 event with a key predication and no existing match may add one. An
         * unhealthy create event is kept in the event list but gets its predication later, through
         * onNetworkConnected.
         */
        private boolean shouldAddPredication(Predication predication, Event event, boolean predicateExist) {
            return predication != null && !predicateExist && 1 == event.getActionType()
                    && event.isHealthy();
        }

        /**
         * Same pattern as updatePredications for the event list: purge expired events, act on the
         * first matching one by action type, and append an unmatched type-1 event even when it is
         * not healthy.
         */
        private boolean updateEventList(Event event) {
            boolean changed = false;
            boolean matched = false;

            for (int i = 0; i < EVENT_LIST.size(); i++) {
                Event currEvent = EVENT_LIST.get(i);

                // 移除过期的事件
                if (currEvent.isExpired()) {
                    LogX.i(TAG, "remove expired event");
                    LogX.d(TAG, "[debug]:" + currEvent);
                    EVENT_LIST.remove(i);
                    // The index steps back after removal so the shifted element is still examined.
                    i--;
                    continue;
                }

                // 已命中后只继续清理过期事件
                if (matched) {
                    continue;
                }

                // 进行各类事件的命中处理
                switch (event.getActionType()) {
                    case 1:
                        // 重复创建类型的事件，命中。
                        // 需要更新数据，避免因事件不健全无法进行预测的情况。
                        if (currEvent.match(event)) {
                            // Only an incomplete stored event is completed from a healthy
                            // duplicate; a complete one is never overwritten.
                            if (!currEvent.isHealthy() && event.isHealthy()) {
                                LogX.d(TAG, "repeated event, fulfill");
                                currEvent.updateField(event);
                            }
                            LogX.i(TAG, "repeated event");
                            LogX.d(TAG, "[debug]:" + event);

                            matched = true;
                            break;
                        }
                        break;
                    case 2:
                        // 弱匹配类型的事件，命中
                        if (currEvent.weakMatch(event)) {
                            LogX.d(TAG,
                                    String.format(Locale.ENGLISH, "update event(%s) to (%s).", currEvent, event));
                            currEvent.updateField(event);

                            matched = true;
                            changed = true;
                            break;
                        }
                        break;
                    case 3:
                        // 完全匹配类型的事件，移除(不含预测结果)，命中
                        if (currEvent.match(event)) {
                            LogX.i(TAG, "remove revoked event");
                            LogX.d(TAG, "[debug]:" + currEvent);
                            EVENT_LIST.remove(i);
                            i--;

                            matched = true;
                            changed = true;
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }

            // Appending at the end keeps the list in arrival order, which store and getAllFeatures
            // follow.
            if (!matched && 1 == event.getActionType()) {
                LogX.i(TAG, "add event");
                LogX.d(TAG, "[debug]:" + event);
                EVENT_LIST.add(event);
                changed = true;
            }

            return changed;
        }

        /**
         * Runs the engine for every predication against all unexpired features, posts each changed
         * result, and removes entries that are passively terminated or whose terminal scene 2
         * applies. Returns whether the map or any result changed.
         */
        private boolean predicateAll() {
            LogX.i(TAG, "try predicate");

            boolean changed = false;
            // Features are gathered once before the loop, so every predication in this pass is
            // judged against the same snapshot.
            List<Feature> features = getAllFeatures();
            LogX.i(TAG, String.format(Locale.ENGLISH, "features size (%d) / predication size (%d)", features.size(),
                    PREDICATION_MAP.size()));
            Iterator<Map.Entry<Predication, PredicationResult>> it = PREDICATION_MAP.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Predication, PredicationResult> entry = it.next();
                // Entries flagged in an earlier pass or earlier in this loop are abandoned here
                // without being predicted again.
                if (entry.getKey().isPassiveTerminate()) {
                    LogX.i(TAG, "Predication: " + entry.getKey().getId() + " is already terminated passively!");
                    onPredicationAbandoned(entry.getKey(), entry.getValue(),
                            PredicationLog.PredicationExitReason.PASSIVE_TERMINATE);
                    it.remove();
                    changed = true;
                } else {
                    // A null result leaves the entry and its old value unchanged.
                    PredicationResult newResult = PredicationEngine.getInstance().predicate(entry.getKey(), features);
                    if (newResult == null) {
                        LogX.w(TAG, "get null predication result.");
                    } else if (newResult.equals(entry.getValue())) {
                        // An equal result posts nothing and does not count as a change, which
                        // stops repeated identical notifications.
                        LogX.i(TAG,
                                String.format(Locale.ENGLISH, "predicate(%s) result was not changed, restrained.",
                                        newResult.getPredicateId()));
                    } else {
                        changed = true;
                        entry.setValue(newResult);
                        // The result is stored both in the map and on the predication itself, and
                        // keeping them the same lets restore rebuild the link.
                        entry.getKey().setResult(newResult);

                        if (entry.getKey().checkLogScene(2)) {
                            OverseaSceneRecorder.onPredication(entry.getKey().getId(), newResult.getBehaviorFeatures(),
                                    newResult.getOverseaProbability(), newResult.getToMcc());
                        }

                        // 预测结果变更时，发送通知。
                        EventBus.getDefault().post(newResult);

                        // 如果预测得到的出境概率处于预测截止区间，则移除该预测记录。
                        if (entry.getKey().checkTerminalScene(2)) {
                            // Removal happens after the post, so listeners always see the final
                            // result of a predication that ends here.
                            it.remove();

                            onPredicationAbandoned(entry.getKey(), entry.getValue(),
                                    PredicationLog.PredicationExitReason.PROBABILITY_IN_SECTION);

                            // This nested loop only reads keys and sets flags, so the outer
                            // iterator stays valid.
                            for (Map.Entry<Predication, PredicationResult> aimEntry : PREDICATION_MAP
                                    .entrySet()) {
                                Predication otherPredication = aimEntry.getKey();
                                // Marks every other predication with source feature type 6 whose
                                // target MCC equals this one's or is "000". Flagged entries are
                                // removed by the passive-termination branch when the loop reaches
                                // them.
                                if ((otherPredication != null
                                        && !otherPredication.getId().equals(entry.getKey().getId())
                                        && otherPredication.getSourceFeatureType() == 6)
                                        && (otherPredication.getToMcc().equals(entry.getKey().getToMcc())
                                                || otherPredication.getToMcc().equals("000"))) {
                                    aimEntry.getKey().setPassiveTerminate(true);
                                }
                              }
                        }
                    }
                }
            }

            return changed;
        }

    }

    /**
     * Runs on the poster's thread and only queues the event, so all real work happens on the
     * handler thread.
     */
    @Subscribe
    public void onEvent(Event event) {
        LogX.d(TAG, "onEvent:" + event);
        if (mHandler == null) {
            LogX.w(TAG, "handleEvent EventHandler is null");
            return;
        }
        // The event travels in msg.obj and handleMessage casts it back for processEvent.
        mHandler.obtainMessage(WHAT_PREDICATE_EVENT, event).sendToTarget();
    }

    /**
     * 处理分发的网络连接及国家码变更事件
     *
     * @param what   事件类型
     * @param bundle 事件参数
     */
    @Override
    public void handleEvent(int what, Bundle bundle) {
        // Forwards network-connected (code 2) at once; country-code changes (code 7) are filtered
        // first.
        if (mHandler == null) {
            return;
        }
        if (what == 2) {
            LogX.i(TAG, "on dispatched NETWORK_CONNECTED");
            mHandler.obtainMessage(2, bundle).sendToTarget();
        } else if (what == 7) {
            LogX.i(TAG, "on dispatched MCC_CHANGED");
            String curMcc = bundle.getString("mcc", "");
            // Both codes default to an empty string, so a missing old value never equals "460" and
            // the event is dropped. Only a move away from an old value of "460" to any different
            // value is forwarded.
            String oldMcc = bundle.getString("old_mcc", "");
            // 只有在原国家码为460且国家码发生变化的情况下，才发送
            if (StringUtils.equals("460", oldMcc) && !StringUtils.equals(oldMcc, curMcc)) {
                LogX.i(TAG, "mcc changed, user outbound.");
                mHandler.obtainMessage(7, bundle).sendToTarget();
            }
        }
    }

    /**
     * 获取持有的所有有效特征。
     *
     * @return 持有的所有有效特征列表。
     */
    @NonNull
    private List<Feature> getAllFeatures() {
        // Expired events add no features, but the list itself is not changed here.
        List<Feature> features = new ArrayList<>();
        for (Event event : EVENT_LIST) {
            if (!event.isExpired()) {
                features.addAll(event.extractFeatures());
            }
        }

        return features;
    }

    /**
     * 从本地存储中恢复数据
     */
    private void restore() {
        // Runs only from the init message, under the write lock. A missing or empty stored string
        // leaves the in-memory state as it is.
        String persistent = getString(KEY_PERSISTENT, null);
        if (StringUtils.isEmpty(persistent)) {
            return;
        }

        try {
            // Clearing happens inside the try, so a JSONException part way keeps whatever was
            // restored before the failure.
            PREDICATION_MAP.clear();
            EVENT_LIST.clear();

            List<Feature> allFeatures = new ArrayList<>();

            JSONObject obj = new JSONObject(persistent);

            // event
            JSONArray events = obj.getJSONArray("event");
            // All events are restored first because their features are needed to rebuild each
            // result's feature list below.
            for (int i = 0; i < events.length(); i++) {
                String eventJson = events.getString(i);
                Event event = Event.restoreFromJson(eventJson);
                if (event == null) {
                    LogX.d(TAG, "restore events, event is null");
                    continue;
                }

                List<Feature> eventFeatures = event.extractFeatures();
                allFeatures.addAll(eventFeatures);
                EVENT_LIST.add(event);
            }

            // predictions
            JSONObject preds = obj.getJSONObject("predication");
            Iterator<String> predKeys = preds.keys();
            while (predKeys.hasNext()) {
                String predKey = predKeys.next();
                // Each key of the predication object is the predication's own stored JSON, which
                // is how store writes it.
                Predication predication = Predication.restoreFromJson(predKey);
                if (predication == null) {
                    LogX.d(TAG, "restore predication, predication is null");
                    continue;
                }

                // result
                String predJson = preds.getString(predKey);
                PredicationResult result = PredicationResult.restoreFromJson(predJson);
                predication.setResult(result);
                if (result != null) {
                    // Result features are not restored from the result's own JSON; they are
                    // rebuilt from every restored event feature whose matchPredication accepts
                    // this predication.
                    List<Feature> resultFeatures = new ArrayList<>();
                    for (Feature feature : allFeatures) {
                        if (feature.matchPredication(predication)) {
                            resultFeatures.add(feature);
                        }
                    }
                    result.setFeatures(resultFeatures);
                }
                PREDICATION_MAP.put(predication, result);
            }
        } catch (JSONException e) {
            // The failure is only logged; startup continues with the partly restored state.
            LogX.e(TAG, "Restore failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    /**
     * 将数据保存到本地存储目录
     */
    private void store() {
        // Writes the whole state as one object with an "event" array and a "predication" object
        // and replaces the stored string. Callers hold the write lock or run on the handler
        // thread.
        try {
            JSONObject obj = new JSONObject();

            // event
            JSONArray events = new JSONArray();
            for (Event event : EVENT_LIST) {
                String eventJson = event.store();
                // Events that store to an empty string are left out of the saved array.
                if (!StringUtils.isEmpty(eventJson)) {
                    events.put(eventJson);
                }
            }

            obj.put("event", events);

            // predication
            JSONObject preds = new JSONObject();
            Iterator<Map.Entry<Predication, PredicationResult>> it = PREDICATION_MAP.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Predication, PredicationResult> entry = it.next();

                String predKey = entry.getKey().store();
                // A predication without a result is saved with an empty string value so that its
                // key is still kept.
                String predValue = entry.getValue() == null ? "" : entry.getValue().store();
                preds.put(predKey, predValue);
            }

            obj.put("predication", preds);

            // A JSONException before this line leaves the previously saved string unchanged.
            putString(KEY_PERSISTENT, obj.toString());
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed");
            LogX.d(TAG, "For JSONException: " + e.getMessage());
        }
    }

    /**
     * 读取预测结果
     *
     * @param consumer 消费者
     */
    public void readPredication(Consumer<Map.Entry<Predication, PredicationResult>> consumer) {
        // The consumer runs while the read lock is held, so it must not call methods that take the
        // write lock; a read lock cannot be upgraded and that thread would block forever.
        try {
            READ_WRITE_LOCK.readLock().lock();
            for (Map.Entry<Predication, PredicationResult> entry : PREDICATION_MAP.entrySet()) {
                consumer.accept(entry);
            }
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    /**
     * 读取事件信息
     *
     * @param consumer 消费者
     */
    public void readEvent(Consumer<Event> consumer) {
        // Same locking rule as readPredication: the consumer runs under the read lock and must not
        // write.
        try {
            READ_WRITE_LOCK.readLock().lock();
            for (Event event : EVENT_LIST) {
                consumer.accept(event);
            }
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    /**
     * 获取预测集合的副本
     *
     * @return 预测集合的副本
     */
    public Set<Predication> getPredicationSet() {
        try {
            READ_WRITE_LOCK.readLock().lock();
            // Only the set is new; the Predication objects are the live ones the handler thread
            // keeps changing.
            return new HashSet<>(PREDICATION_MAP.keySet());
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    /**
     * 获取事件列表的副本
     *
     * @return 事件列表的副本
     */
    public List<Event> getEventList() {
        try {
            READ_WRITE_LOCK.readLock().lock();
            // The list is a fresh copy, but the Event objects in it are shared with the manager.
            return new ArrayList<>(EVENT_LIST);
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    /**
     * Returns the first stored event, in list order, whose weakMatch accepts the argument, or
     * null. The unchecked cast means a wrong T fails only at the caller.
     */
    public <T extends Event> T getMatchedEvent(Event event) {
        try {
            READ_WRITE_LOCK.readLock().lock();
            for (Event ev : EVENT_LIST) {
                if (ev.weakMatch(event)) {
                    return (T) ev;
                }
            }
            return null;
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    /**
     * 获取与指定事件弱匹配的事件列表
     *
     * @param event 事件
     * @return 匹配的事件列表
     */
    public <T extends Event> List<T> getWakeMatchedEvent(Event event) {
        try {
            READ_WRITE_LOCK.readLock().lock();
            List<T> matched = new ArrayList<>();
            for (Event ev : EVENT_LIST) {
                if (ev.weakMatch(event)) {
                    // Every weak match is collected in list order; the cast to T is unchecked like
                    // in getMatchedEvent.
                    matched.add((T) ev);
                }
            }

            return matched;
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    /**
     * 获取可能匹配到指定事件的未过期事件列表
     *
     * @param event 事件
     * @return 可能匹配的事件列表
     */
    public <T extends Event> List<T> getProbableEvent(Event event) {
        return getProbableMatchedEvent(event, true);
    }

    /**
     * Collects events whose probableMatch accepts the argument. When cleanExpired is true, expired
     * events are skipped but stay in the list, because only the read lock is held.
     */
    public <T extends Event> List<T> getProbableMatchedEvent(Event event, boolean cleanExpired) {
        try {
            READ_WRITE_LOCK.readLock().lock();
            List<T> matched = new ArrayList<>();
            for (Event ev : EVENT_LIST) {
                if ((cleanExpired && ev.isExpired()) || !ev.probableMatch(event)) {
                    continue;
                }
                matched.add((T) ev);
            }

            return matched;
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    /**
     * 删除离开事件预测。
     *
     * @param event 离开事件
     * @param reason 退出原因
     * @return 被删除的预测，没有匹配时为null
     */
    public Predication abandonPredicationByEvent(Event event, PredicationLog.PredicationExitReason reason) {
        // Runs on the caller's thread, not the handler thread, so it takes the write lock itself.
        // An event without a key feature returns null before any locking.
        Feature finishFeature = event.getKeyFeature();
        if (finishFeature == null) {
            LogX.i(TAG, "stop event has no keyFeature.");
            return null;
        }

        boolean changed = false;
        Predication outboundPrediction = null;
        try {
            // 删除预测表中有关该离开事件的预测项。
            READ_WRITE_LOCK.writeLock().lock();

            Predication pred = finishFeature.extractPredication();
            Iterator<Map.Entry<Predication, PredicationResult>> it = PREDICATION_MAP.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Predication, PredicationResult> entry = it.next();
                // Only the first matching predication, in insertion order, is removed and
                // returned, even if more would match.
                if (entry.getKey().match(pred)) {
                    it.remove();
                    changed = true;
                    onPredicationAbandoned(entry.getKey(), entry.getValue(), reason);
                    outboundPrediction = entry.getKey();
                    break;
                }
            }
        } finally {
            // Saving inside finally, before unlocking, writes the change while no handler message
            // can run.
            if (changed) {
                store();
            }
            READ_WRITE_LOCK.writeLock().unlock();
        }

        return outboundPrediction;
    }

    /**
     * Logs the end of a predication. When a result exists, it records the predication to the scene
     * log and drops the event that owns the matching key feature. Callers must hold the write
     * lock, because this changes EVENT_LIST.
     */
    private void onPredicationAbandoned(Predication predication, PredicationResult result,
            PredicationLog.PredicationExitReason reason) {
        LogX.i(TAG, String.format(Locale.ENGLISH, "abandon predication(%s) for (%s)", predication.getId(), reason.getName()));
        if (Logger.isSupportDebug()) {
            LogX.d(TAG, "[debug]:" + predication.toString());
            DebugEvent.post(0, "出境预测停止,原因: " + reason.getValue());
        }

        // Without a result nothing is recorded and no event is removed, so the owning event stays
        // in the list.
        if (null == result) {
            return;
        }

        String fenceInfo = null;
        // For source feature type 6, the fence info lists this predication's fence first and then
        // the fences of all other type-6 predications.
        if (predication.getSourceFeatureType() == 6) {
            List<String> fences = new ArrayList<>();
            for (Map.Entry<Predication, PredicationResult> entry : PREDICATION_MAP.entrySet()) {
                Predication aimPredication = entry.getKey();
                if (aimPredication != null && !aimPredication.getId().equals(predication.getId()) &&
                    aimPredication.getSourceFeatureType() == 6) {
                    fences.add(aimPredication.getFenceId());
                }
            }

            String othersFence = TextUtils.join(":", fences);

            // Example: own fence "A" and others "B" and "C" give "[A,B:C]"; with no others the
            // result is "[A,]".
            String allFences = TextUtils.join(",", new String[] { predication.getFenceId(), othersFence });

            fenceInfo = String.format(Locale.ENGLISH, "[%s]", allFences);
        }

        if (predication.checkLogScene(8)) {
            OverseaSceneRecorder.onPredication(predication.getId(), result.getBehaviorFeatures(),
                    result.getOverseaProbability(), predication.getToMcc(), predication.getFenceId(), reason,
                    predication.getFenceType(), fenceInfo);
        }

        // 通知预测关键特征所属的事件已被放弃，并将其移出事件列表。
        for (Feature feature : result.getFeatures()) {
            // Only the first key feature whose predication matches is acted on; the method returns
            // after it even when no event with that id is found.
            if (feature.isKeyFeature() && predication.match(feature.extractPredication())) {
                Event finishEvent = null;

                for (Event ev : EVENT_LIST) {
                    if (ev.getId().equals(feature.getEventId())) {
                        finishEvent = ev;
                        break;
                    }
                }

                if (finishEvent != null) {
                    finishEvent.onAbandoned(reason);
                    EVENT_LIST.remove(finishEvent);
                }
                // Returning here also ends the outer loop, so at most one event is abandoned per
                // call.
                return;
            }
        }
    }

    /**
     * Turns a terminal scene into the exit reason used for logging: 4 to EXPIRE, 8 to
     * USER_OUTBOUND, 2 to PROBABILITY_IN_SECTION, 16 to PASSIVE_TERMINATE, and anything else to
     * UNKNOWN.
     */
    private PredicationLog.PredicationExitReason getExitReason(int scene) {
        PredicationLog.PredicationExitReason reason;
        switch (scene) {
            case 4:
                reason = PredicationLog.PredicationExitReason.EXPIRE;
                break;
            case 8:
                reason = PredicationLog.PredicationExitReason.USER_OUTBOUND;
                break;
            case 2:
                reason = PredicationLog.PredicationExitReason.PROBABILITY_IN_SECTION;
                break;
            case 16:
                reason = PredicationLog.PredicationExitReason.PASSIVE_TERMINATE;
                break;
            default:
                reason = PredicationLog.PredicationExitReason.UNKNOWN;
                break;
        }

        return reason;
    }

    /**
     * 删除出境预测策略
     */
    public void clearPredicationPolicy() {
        // Drops all events and predications without notifying anyone, then saves the empty state,
        // so a later restore also starts empty.
        try {
            READ_WRITE_LOCK.writeLock().lock();

            PREDICATION_MAP.clear();
            EVENT_LIST.clear();

            // The save runs under the same write lock, so no handler message can add data between
            // the clear and the write.
            store();

            Logger.i(TAG, "clearPredicationPolicy : " + PREDICATION_MAP.size() + EVENT_LIST.size()
                    + getString(KEY_PERSISTENT, ""));

        } finally {
            READ_WRITE_LOCK.writeLock().unlock();
        }
    }

    /**
     * SingletonHolder
     *
     * <p>单例类</p>
     */
    static class SingletonHolder {
        /**
         * Built when SingletonHolder is first loaded by getInstance, which the class loader does
         * once.
         */
        private static final PredicationManager INSTANCE = new PredicationManager();

        private SingletonHolder() {
        }
    }

}

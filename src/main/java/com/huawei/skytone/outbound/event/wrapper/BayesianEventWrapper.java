/*
 * Adapts BayesianEvent to the EventWrapper contract. store and restore add the fence, mcc,
 * probability and prediction-count fields to the base JSON, and restore reloads feature data from
 * RoomFacade rather than from the string. match requires equal fence id and type plus overlapping
 * time ranges, weakMatch drops the time test, and updateField merges a matched observation into
 * the learned event. calculateProbability folds new feature data into the event, computing the
 * probability in full the first time and incrementally afterwards. When a prediction is abandoned
 * an inhibition window may be registered, and the stored prediction history is cleared.
 */
package com.huawei.skytone.outbound.event.wrapper;

import com.google.android.collect.Sets;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.config.outbound.SmartPredictConfig;
import com.huawei.skytone.outbound.ProbabilityUtils;
import com.huawei.skytone.outbound.room.RoomFacade;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.FeatureData;
import com.huawei.skytone.service.predication.BayesianEvent;
import com.huawei.skytone.service.predication.BayesianFeature;
import com.huawei.skytone.service.predication.Event;
import com.huawei.skytone.service.predication.Feature;
import com.huawei.skytone.service.predication.PredicationExitReason;
import com.huawei.skytone.service.temp.MainForOutBoundService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BayesianEventWrapper extends EventWrapper<BayesianEvent> {
    private static final String TAG = "BayesianEvent";

    @Override
    public String store(BayesianEvent event) {
        JSONObject object;
        try {
            // The base string is parsed back so the common fields and the Bayesian fields end up
            // in one object.
            object = new JSONObject(super.store(event));
            object.put("mcc", event.getMcc());
            object.put("toMcc", event.getToMcc());
            object.put("fenceId", event.getFenceId());
            object.put("fenceType", event.getFenceType());
            object.put("probability", event.getProbability());
            object.put("userProbability", event.getUserProbability());
            object.put("predicationTimes", event.getPredicationTimes());//用户预测次数
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
            return null;
        }
        return SecureUtils.encodeForJson(object.toString());
    }

    @Override
    public void restore(String storeStr, BayesianEvent event) {
        // The base fields are restored first; the empty check below repeats the one the base
        // method makes.
        super.restore(storeStr, event);
        if (StringUtils.isEmpty(storeStr)) {
            LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }

        JSONObject jsonObject;
        // Only the JSONObject constructor can throw here, so on a parse failure none of the fields
        // below are changed, including the feature data.
        try {
            jsonObject = new JSONObject(storeStr);
            event.setMcc(jsonObject.optString("mcc"));
            event.setToMcc(jsonObject.optString("toMcc"));
            event.setFenceId(jsonObject.optString("fenceId"));
            event.setFenceType(jsonObject.optString("fenceType"));
            // Probabilities go through string parsing and fall back to 0 when missing or
            // malformed; a missing predicationTimes also becomes 0.
            event.setProbability(StringUtils.parseFloat(jsonObject.optString("probability"), 0f));
            event.setUserProbability(StringUtils.parseFloat(jsonObject.optString("userProbability"), 0f));
            event.setPredicationTimes(jsonObject.optInt("predicationTimes", 0));
            // Feature data is not part of the stored JSON; the set is replaced by what RoomFacade
            // has persisted, so no earlier entries survive the restore.
            event.getFeatureDataSet().clear();
            event.getFeatureDataSet().addAll(RoomFacade.getInst().restoreFeatureDatas());
        } catch (JSONException e) {
            LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    /**
     * Builds the inhibition key and state from the fence id and exit type, e.g. fence id "12" and
     * type 3 give BayesianFence_12 and inhibitionReason_3. Terminal reasons take the window length
     * from getIhbTime and PROBABILITY_IN_SECTION takes it from MainForOutBoundService; that reason
     * is not in the terminal set, so at most one window is added and any other reason adds none.
     * The prediction history is cleared for every reason.
     */
    @Override
    public void onAbandoned(PredicationExitReason exitReason, BayesianEvent event) {
        super.onAbandoned(exitReason, event);
        String flmCode = String.format(Locale.ENGLISH, "BayesianFence_%s", event.getFenceId());
        String flmState = String.format(Locale.ENGLISH, "inhibitionReason_%d", exitReason.getType());
        Set<PredicationExitReason> tReasons = Sets.newArraySet(PredicationExitReason.USER_OUTBOUND,
            PredicationExitReason.EXPIRE, PredicationExitReason.PASSIVE_TERMINATE, PredicationExitReason.UNKNOWN);
        if (tReasons.contains(exitReason)) {
            LogX.i(TAG, "Terminate exit reason supported: " + exitReason);
            // The window starts at the event's effective time and ends ihbTime later.
            long ihbTime = getIhbTime(event);
            LogX.i(TAG, String.format(Locale.ENGLISH, "add (%s) for (%s) with section[%d,%d]",
                flmState, flmCode, event.getEffectiveTime(), event.getEffectiveTime() + ihbTime));
            Hive.INST.route(MainForOutBoundService.class)
                .addReference(flmCode, flmState, event.getEffectiveTime(), event.getEffectiveTime() + ihbTime);
        }
        // The fence type is parsed with a default of 2 when it does not parse, before asking for
        // the inhibition time.
        if (exitReason == PredicationExitReason.PROBABILITY_IN_SECTION) {
            LogX.i(TAG, "Pass exit reason");
            long ihbTimeSections = Hive.INST.route(MainForOutBoundService.class)
                .getInhibitionTimeForBayesian(StringUtils.parseInt(event.getFenceType(), 2));
            LogX.i(TAG, String.format(Locale.ENGLISH, "add (%s) for (%s) with section[%d,%d]",
                flmState, flmCode, event.getEffectiveTime(), event.getEffectiveTime() + ihbTimeSections));
            Hive.INST.route(MainForOutBoundService.class).addReference(flmCode, flmState,
                event.getEffectiveTime(), event.getEffectiveTime() + ihbTimeSections);
        }
        // 预测结束后，清空预测历史数据
        RoomFacade.getInst().clearPredicationHistory();
    }

    /**
     * Chooses the end-of-prediction time from SmartPredictConfig by fence type: 1 uses the air
     * value, 6 the train value, and any other type, including an unparsable one that falls back to
     * 2, uses the general value. The result is the config value times 1000 in long arithmetic,
     * e.g. 7200 becomes 7200000.
     */
    private long getIhbTime(BayesianEvent event) {
        long ihbTime = 0L;
        switch (StringUtils.parseInt(event.getFenceType(), 2)) {
            case 1:
                ihbTime = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(SmartPredictConfig.class).getEndPredtTime4AirPredt();
                break;
            case 6:
                ihbTime = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(SmartPredictConfig.class).getEndPredtTime4TrainPredt();
                break;
            default:
                ihbTime = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(SmartPredictConfig.class).getEndPredtTimePredt();
                break;
        }
        return ihbTime * 1000L;
    }

    /**
     * 需子类重写，用于从自身的数据中抽取出相应的{@link Feature}
     */
    @Override
    public List<Feature> extractFeatures(BayesianEvent event) {
        // Returns a single BayesianFeature copying id, both mccs, time range, fence id and type,
        // and probability; user probability and feature data are not copied.
        List<Feature> resultList = new ArrayList<>();
        BayesianFeature bayesianFeature = new BayesianFeature();
        bayesianFeature.setEventId(event.getId());
        bayesianFeature.setFromMcc(event.getMcc());
        bayesianFeature.setToMcc(event.getToMcc());
        bayesianFeature.setEffectiveTime(event.getEffectiveTime());
        bayesianFeature.setExpireTime(event.getExpireTime());
        bayesianFeature.setFenceId(event.getFenceId());
        bayesianFeature.setProbability(event.getProbability());
        bayesianFeature.setFenceType(event.getFenceType());
        resultList.add(bayesianFeature);
        return resultList;
    }

    /**
     * 用给定的事件更新当前事件中的域，相当于一个浅拷贝的过程
     * 该方法要实现判断逻辑，当时间冲突时，选取哪个事件进行关联的逻辑
     *
     * @param listenerEvent 监听到的最新事件
     * @param originEvent   原有路学习的事件
     */
    @Override
    public void updateField(BayesianEvent originEvent, Event listenerEvent) {
        // A null or non-Bayesian listener event leaves the origin untouched.
        if (listenerEvent == null) {
            return;
        }
        if (!(listenerEvent instanceof BayesianEvent)) {
            return;
        }

        BayesianEvent posChangedEvent = (BayesianEvent) listenerEvent;
        // Only expiry and both probabilities come from the new event; id, fence, mccs and
        // effective time stay as learned.
        originEvent.setExpireTime(posChangedEvent.getExpireTime());
        originEvent.setProbability(posChangedEvent.getProbability());
        originEvent.setUserProbability(posChangedEvent.getUserProbability());

        // Clearing before adding replaces the feature set with the new event's set instead of
        // merging the two.
        originEvent.getFeatureDataSet().clear();
        originEvent.getFeatureDataSet().addAll(posChangedEvent.getFeatureDataSet());

        // Each merge adds one to the prediction count, which store persists as predicationTimes.
        originEvent.setPredicationTimes(originEvent.getPredicationTimes() + 1);
    }

    /**
     * 判断该事件是否与原事件完全相等
     *
     * @param listenerEvent 监听到的最新事件
     * @param originEvent   原有路学习的事件
     */
    @Override
    public boolean match(BayesianEvent originEvent, Event listenerEvent) {
        if (listenerEvent == null) {
            return false;
        }
        if (!(listenerEvent instanceof BayesianEvent)) {
            return false;
        }
        BayesianEvent event = (BayesianEvent) listenerEvent;

        // 前后围栏ID不相等时，就丢弃该监听事件，返回false
        if (!fieldEquals(originEvent.getFenceId(), event.getFenceId())) {
            return false;
        }

        // Fence type must also be equal, compared as text through fieldEquals.
        if (!fieldEquals(String.valueOf(originEvent.getFenceType()), String.valueOf(event.getFenceType()))) {
            return false;
        }

        // Time ranges must overlap with strict bounds: origin [100,200] and new [150,300] match,
        // while new [200,300] does not, because 200 > 200 is false.
        boolean isActualEqual = originEvent.getEffectiveTime() < event.getExpireTime()
            && originEvent.getExpireTime() > event.getEffectiveTime();

        if (!isActualEqual) {
            return false;
        }

        return true;
    }

    /**
     * 判断该事件是否与原事件可能相等
     */
    @Override
    public boolean weakMatch(BayesianEvent originEvent, Event listenerEvent) {
        if (listenerEvent == null) {
            return false;
        }
        if (!(listenerEvent instanceof BayesianEvent)) {
            return false;
        }
        // Unlike match, the time ranges are ignored here.
        BayesianEvent event = (BayesianEvent) listenerEvent;

        // 围栏ID或围栏类型不相等时，就丢弃该监听事件，返回false
        if (!fieldEquals(originEvent.getFenceId(), event.getFenceId())
            || !fieldEquals(String.valueOf(originEvent.getFenceType()), String.valueOf(event.getFenceType()))) {
            return false;
        }

        return true;
    }

    @Override
    public boolean probableMatch(BayesianEvent originEvent, Event listenerEvent) {
        // Any non-null BayesianEvent qualifies, whatever its fence or time range.
        if (listenerEvent == null) {
            return false;
        }
        if (!(listenerEvent instanceof BayesianEvent)) {
            return false;
        }

        return true;
    }

    /**
     * 根据自身的数据评估该事件是否健康，不健康的事件不会被视为有效事件
     *
     * @param originEvent 待评估的事件
     * @return true 健康，false非健康
     */
    @Override
    public boolean isHealthy(BayesianEvent originEvent) {
        // Healthy means both the source and destination mcc are non-empty; fence and probability
        // are not checked.
        return !StringUtils.isEmpty(originEvent.getMcc()) && !StringUtils.isEmpty(originEvent.getToMcc());
    }

    /**
     * 满足情况下的处理逻辑
     */
    @Override
    public boolean tryFulfil(BayesianEvent value) {
        // Reports success without acting on the event.
        return true;
    }

    /**
     * Merges the given feature data into the event and recomputes its probability, changing and
     * returning the same instance. If preprocessing leaves an empty list, the event is returned as
     * is. A fence id that does not parse reaches ProbabilityUtils as -1.
     */
    public BayesianEvent calculateProbability(BayesianEvent originEvent, List<FeatureData> ifiList) {
        List<FeatureData> preProcessedList = preProcessFeatureList(originEvent, ifiList);
        if (ArrayUtils.isEmpty(preProcessedList)) {
            return originEvent;
        }
        // With no feature data held yet, the full calculation runs on the whole set; user
        // probability is recomputed first because that calculation takes it as input.
        if (ArrayUtils.isEmpty(originEvent.getFeatureDataSet())) {
            originEvent.getFeatureDataSet().addAll(preProcessedList);
            originEvent.setUserProbability(ProbabilityUtils.calculateUserProbability(
               StringUtils.parseInt(originEvent.getFenceId(), -1)));
            originEvent.setProbability(ProbabilityUtils.calculateProbabilityByFenceEvent(originEvent.getFeatureDataSet(),
                StringUtils.parseInt(originEvent.getFenceId(), -1), originEvent.getUserProbability()));
            LogX.d(TAG, "get first time probability:" + originEvent.getProbability());
        } else {
            // Otherwise only entries not already held form the increment, e.g. held {a,b} with a
            // new list [b,c] gives the increment {c}.
            Set<FeatureData> incrementData = new HashSet<>();
            for (FeatureData ifi: preProcessedList) {
                if (originEvent.getFeatureDataSet().contains(ifi)) {
                    continue;
                } else {
                    incrementData.add(ifi);
                }
            }
            // The list is added only after the increment is built; adding first would make every
            // entry look already known and leave the increment empty.
            originEvent.getFeatureDataSet().addAll(preProcessedList);
            // The old user probability is read before it is overwritten, since the incremental
            // calculation takes both old and new values along with the previous probability.
            float oldUserProbability = originEvent.getUserProbability();
            originEvent.setUserProbability(ProbabilityUtils.calculateUserProbability(
               StringUtils.parseInt(originEvent.getFenceId(), -1)));
            originEvent.setProbability(ProbabilityUtils.calculateProbabilityIncremently(originEvent.getProbability(),
                incrementData, StringUtils.parseInt(originEvent.getFenceId(), -1), oldUserProbability,
                originEvent.getUserProbability()));
            LogX.d(TAG, "get latest probability:" + originEvent.getProbability());
        }
        return originEvent;
    }

    /**
     * Only airport fences, type 1, are filtered; for other types or an empty list the input list
     * itself is returned, not a copy.
     */
    private List<FeatureData> preProcessFeatureList(BayesianEvent originEvent, List<FeatureData> ifiList) {
        if (ArrayUtils.isEmpty(ifiList)) {
            return ifiList;
        }

        if (StringUtils.parseInt(originEvent.getFenceType(), -1) != 1) {
            LogX.d(TAG, "No need to pre process for not airport!");
            return ifiList;
        }

        List<FeatureData> wifiTwo = new ArrayList<>();
        List<FeatureData> wifiFour = new ArrayList<>();
        // filterSize comes from IntelligentConfig; a value of 0 or less drops every entry that is
        // not type 2.
        int filterSize = Hive.INST.route(ConfigurableService.class)
            .getConfigurable(IntelligentConfig.class).getBssidSizeOnOverseascene();
        LogX.d(TAG, "Filter " + filterSize + " bssids!");
        // Type-2 entries are always kept. Other entries are capped at filterSize; those over the
        // cap are skipped.
        for (FeatureData data: ifiList) {
            if (data.getType() == 2) {
                wifiTwo.add(data);
                continue;
            }
            if (wifiFour.size() >= filterSize) {
                LogX.d(TAG, "fetch limit size bss info.");
                continue;
            }
            wifiFour.add(data);
        }

        // Capped entries come first in input order, then all type-2 entries, e.g. filterSize 2
        // with types [4,2,4,4] gives [4,4,2].
        wifiFour.addAll(wifiTwo);
        return wifiFour;
    }
}

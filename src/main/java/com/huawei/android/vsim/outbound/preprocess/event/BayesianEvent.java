/*
 * Models a geofence-based travel prediction: the origin and destination MCC, the fence id and
 * type, and a probability built up from FeatureData samples. calculateProbability filters each
 * incoming batch and merges it into featureDataSet. The first batch gets a full computation, and
 * later batches update the probability using only entries not seen before. Events with the same
 * fence are merged through match, weakMatch and updateField, and each merge counts one more
 * prediction. store and restore turn the scalar fields into JSON; the feature set is reloaded from
 * RoomFacade. onAbandoned records an inhibition time section in ConfigCenter and clears the stored
 * prediction history.
 */
package com.huawei.android.vsim.outbound.preprocess.event;

import androidx.annotation.NonNull;

import com.google.android.collect.Sets;
import com.huawei.android.vsim.location.schema.FenceEvent;
import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.android.vsim.outbound.predication.feature.BayesianFeature;
import com.huawei.android.vsim.outbound.predication.feature.Feature;
import com.huawei.android.vsim.outbound.preprocess.processor.impl.ProbabilityUtils;
import com.huawei.android.vsim.outbound.support.OutboundConstant;
import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.android.vsim.room.RoomFacade;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.config.ConfigCenter;
import com.huawei.skytone.framework.config.factory.ConfigurableFactory;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.outbound.OutboundCollectConfig;
import com.huawei.skytone.model.config.outbound.SmartPredictConfig;
import com.huawei.skytone.model.location.FeatureData;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.PredicationLog;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BayesianEvent extends Event {
    private static final String TAG = "BayesianEvent";
    /**
     * Numeric id kept as a string; it is parsed with -1 as the fallback when passed to
     * ProbabilityUtils.
     */
    private String fenceId;
    /**
     * Numeric type kept as a string; per getEventType, 1 is airport, 2 is port and 6 is train.
     */
    private String fenceType;
    private String mcc;
    private String toMcc;
    /**
     * Combined probability, updated incrementally by calculateProbability after the first batch.
     */
    private float probability;
    /**
     * Per-user probability for the fence, recomputed on every calculateProbability call; its
     * previous value feeds the incremental update.
     */
    private float userProbability;

    /**
     * Accumulated samples for the fence; store does not write it, and restore appends the rows
     * loaded from RoomFacade.
     */
    private Set<FeatureData> featureDataSet = new HashSet<>();
    /**
     * Counts how many times this event has been produced; starts at 1 and grows by one on each
     * updateField merge.
     */
    private int predicationTimes = 1;

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setFenceType(String fenceType) {
        this.fenceType = fenceType;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setToMcc(String toMcc) {
        this.toMcc = toMcc;
    }

    public void setProbability(float probability) {
        this.probability = probability;
    }

    public void setUserProbability(float userProbability) {
        this.userProbability = userProbability;
    }

    public void setPredicationTimes(int predicationTimes) {
        this.predicationTimes = predicationTimes;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof BayesianEvent;
    }

    /**
     * Requires canEqual in both directions so a subclass that overrides canEqual never equals a
     * plain BayesianEvent, and it compares featureDataSet even though toString omits it.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BayesianEvent)) {
            return false;
        }
        BayesianEvent bayesianEvent = (BayesianEvent) other;
        if (!bayesianEvent.canEqual(this)) {
            return false;
        }
        if (!super.equals(other)) {
            return false;
        }
        String thisFenceId = getFenceId();
        String otherFenceId = bayesianEvent.getFenceId();
        if (thisFenceId == null ? otherFenceId != null : !thisFenceId.equals(otherFenceId)) {
            return false;
        }
        String thisFenceType = getFenceType();
        String otherFenceType = bayesianEvent.getFenceType();
        if (thisFenceType == null ? otherFenceType != null : !thisFenceType.equals(otherFenceType)) {
            return false;
        }
        String thisMcc = getMcc();
        String otherMcc = bayesianEvent.getMcc();
        if (thisMcc == null ? otherMcc != null : !thisMcc.equals(otherMcc)) {
            return false;
        }
        String thisToMcc = getToMcc();
        String otherToMcc = bayesianEvent.getToMcc();
        if (thisToMcc == null ? otherToMcc != null : !thisToMcc.equals(otherToMcc)) {
            return false;
        }
        if (Float.compare(getProbability(), bayesianEvent.getProbability()) != 0) {
            return false;
        }
        if (Float.compare(getUserProbability(), bayesianEvent.getUserProbability()) != 0) {
            return false;
        }
        Set<FeatureData> thisFeatureDataSet = this.featureDataSet;
        Set<FeatureData> otherFeatureDataSet = bayesianEvent.featureDataSet;
        if (thisFeatureDataSet == null ? otherFeatureDataSet != null : !thisFeatureDataSet.equals(otherFeatureDataSet)) {
            return false;
        }
        return getPredicationTimes() == bayesianEvent.getPredicationTimes();
    }

    /**
     * Mixes the same fields as equals with multiplier 59 and uses 43 for null, so events that are
     * equal hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        String thisFenceId = getFenceId();
        result = result * 59 + (thisFenceId == null ? 43 : thisFenceId.hashCode());
        String thisFenceType = getFenceType();
        result = result * 59 + (thisFenceType == null ? 43 : thisFenceType.hashCode());
        String thisMcc = getMcc();
        result = result * 59 + (thisMcc == null ? 43 : thisMcc.hashCode());
        String thisToMcc = getToMcc();
        result = result * 59 + (thisToMcc == null ? 43 : thisToMcc.hashCode());
        result = result * 59 + Float.floatToIntBits(getProbability());
        result = result * 59 + Float.floatToIntBits(getUserProbability());
        Set<FeatureData> thisFeatureDataSet = this.featureDataSet;
        result = result * 59 + (thisFeatureDataSet == null ? 43 : thisFeatureDataSet.hashCode());
        result = result * 59 + getPredicationTimes();
        return result;
    }

    @Override
    public String toString() {
        return "BayesianEvent(super=" + super.toString() + ", fenceId=" + getFenceId() + ", fenceType=" + getFenceType()
                + ", mcc=" + getMcc() + ", toMcc=" + getToMcc() + ", probability=" + getProbability()
                + ", userProbability=" + getUserProbability() + ", predicationTimes=" + getPredicationTimes() + ")";
    }

    public String getFenceId() {
        return this.fenceId;
    }

    public String getFenceType() {
        return this.fenceType;
    }

    public String getMcc() {
        return this.mcc;
    }

    public String getToMcc() {
        return this.toMcc;
    }

    public float getProbability() {
        return this.probability;
    }

    public float getUserProbability() {
        return this.userProbability;
    }

    /**
     * Fixes the event kind passed to Event for every BayesianEvent.
     */
    public BayesianEvent() {
        super(5);
    }

    public int getPredicationTimes() {
        return this.predicationTimes;
    }

    @Override
    public String store() {
        try {
            JSONObject json = new JSONObject(super.store());
            json.put("mcc", this.mcc);
            json.put("toMcc", this.toMcc);
            json.put("fenceId", this.fenceId);
            json.put("fenceType", this.fenceType);
            json.put("probability", this.probability);
            json.put("userProbability", this.userProbability);
            json.put("predicationTimes", this.predicationTimes);
            return SecureUtils.encodeForJson(json.toString());
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
            return null;
        }
    }

    @Override
    public void restore(String value) {
        // Runs before the emptiness check, so the base fields are restored (or rejected) by Event
        // even when this method then returns early.
        super.restore(value);
        if (StringUtils.isEmpty(value)) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject json = new JSONObject(value);
            this.mcc = json.optString("mcc");
            this.toMcc = json.optString("toMcc");
            this.fenceId = json.optString("fenceId");
            this.fenceType = json.optString("fenceType");
            // probability is written as a JSON number and read back through its string form; a
            // missing or unparsable value becomes 0.0f.
            this.probability = StringUtils.parseFloat(json.optString("probability"), 0.0f);
            this.userProbability = StringUtils.parseFloat(json.optString("userProbability"), 0.0f);
            // A missing key yields 0 here, not the field's initial value of 1.
            this.predicationTimes = json.optInt("predicationTimes", 0);

            // Appends, not replaces: any samples already in the set stay, with duplicates
            // collapsed by the HashSet.
            featureDataSet.addAll(RoomFacade.getInst().restoreFeatureDatas());
        } catch (JSONException e) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    @Override
    public void onAbandoned(PredicationLog.PredicationExitReason reason) {
        super.onAbandoned(reason);

        String globalTag = OutboundConstant.getBayesianFenceKey(this.fenceId);
        String localTag = OutboundConstant.getBayesianFenceObserverKey(reason);
        Set<PredicationLog.PredicationExitReason> terminateDueReasons = Sets.newArraySet(
                new PredicationLog.PredicationExitReason[]{PredicationLog.PredicationExitReason.USER_OUTBOUND,
                        PredicationLog.PredicationExitReason.EXPIRE,
                        PredicationLog.PredicationExitReason.PASSIVE_TERMINATE,
                        PredicationLog.PredicationExitReason.UNKNOWN});
        if (terminateDueReasons.contains(reason)) {
            LogX.i(TAG, "Terminate exit reason supported: " + reason);
            // Config value in seconds turned into milliseconds, e.g. 7200 gives a section
            // [effectiveTime, effectiveTime + 7200000].
            long inhibitionTime = getIhbTime();
            LogX.i(TAG, String.format(Locale.ENGLISH, "add (%s) for (%s) with section[%d,%d]",
                    localTag, globalTag, this.effectiveTime, inhibitionTime + this.effectiveTime));
            ConfigCenter.getInstance()
                    .addReference(globalTag, localTag, this.effectiveTime, inhibitionTime + this.effectiveTime);
        }

        if (reason == PredicationLog.PredicationExitReason.PROBABILITY_IN_SECTION) {
            // still add an inhibition section when the probability is in section
            LogX.i(TAG, "Pass exit reason");
            // Unlike the terminate branch, the length comes from OutboundUtils; an unparsable
            // fenceType is treated as 2.
            long inhibitionTime = OutboundUtils.getInhibitionTimeForBayesian(StringUtils.parseInt(this.fenceType, 2));
            LogX.i(TAG, String.format(Locale.ENGLISH, "add (%s) for (%s) with section[%d,%d]",
                    localTag, globalTag, this.effectiveTime, inhibitionTime + this.effectiveTime));
            ConfigCenter.getInstance()
                    .addReference(globalTag, localTag, this.effectiveTime, inhibitionTime + this.effectiveTime);
        }

        // Runs for every exit reason, including ones that add no section.
        RoomFacade.getInst().clearPredicationHistory();
    }

    /**
     * Picks the end-of-prediction time for airport (1) or train (6) fences and the general value
     * otherwise; an unparsable fenceType defaults to 2 and so takes the general value.
     */
    private long getIhbTime() {
        int type = StringUtils.parseInt(this.fenceType, 2);
        switch (type) {
            case 1:
                return ConfigurableFactory.getInst().getConfigurable(SmartPredictConfig.class).getEndPredtTime4AirPredt() * 1000L;
            case 6:
                return ConfigurableFactory.getInst().getConfigurable(SmartPredictConfig.class).getEndPredtTime4TrainPredt() * 1000L;
            default:
                return ConfigurableFactory.getInst().getConfigurable(SmartPredictConfig.class).getEndPredtTimePredt() * 1000L;
        }
    }

    @Override
    public List<Feature> extractFeatures() {
        List<Feature> results = new ArrayList<>();
        BayesianFeature feature = new BayesianFeature();
        feature.setEventId(this.id);
        feature.setFromMcc(this.mcc);
        feature.setToMcc(this.toMcc);
        feature.setEffectiveTime(this.effectiveTime);
        feature.setExpireTime(this.expireTime);
        feature.setFenceId(this.fenceId);
        feature.setProbability(this.probability);
        feature.setFenceType(this.fenceType);
        results.add(feature);

        return results;
    }

    @Override
    public void updateField(Event event) {
        if (event == null || !(event instanceof BayesianEvent)) {
            return;
        }

        BayesianEvent bayesianEvent = (BayesianEvent) event;
        // effectiveTime is kept, so a merge can only move the end of the window.
        this.expireTime = bayesianEvent.expireTime;
        this.probability = bayesianEvent.probability;
        this.userProbability = bayesianEvent.userProbability;
        // Takes the other event's set object itself, so later additions through either event are
        // visible in both.
        this.featureDataSet = bayesianEvent.featureDataSet;
        // Counts merges instead of copying the other event's count: an event merged twice reports
        // 3.
        this.predicationTimes = this.predicationTimes + 1;
    }

    @Override
    public boolean match(Event event) {
        if (event != null && event instanceof BayesianEvent) {
            BayesianEvent bayesianEvent = (BayesianEvent) event;
            // same fence and overlapping time sections are considered as a match
            if (fieldEquals(this.fenceId, bayesianEvent.fenceId) && fieldEquals(String.valueOf(this.fenceType), String.valueOf(bayesianEvent.fenceType))
                    && this.effectiveTime < bayesianEvent.expireTime
                    && this.expireTime > bayesianEvent.effectiveTime) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean weakMatch(Event event) {
        if (event != null && event instanceof BayesianEvent) {
            BayesianEvent bayesianEvent = (BayesianEvent) event;
            if (fieldEquals(this.fenceId, bayesianEvent.fenceId) && fieldEquals(String.valueOf(this.fenceType), String.valueOf(bayesianEvent.fenceType))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean probableMatch(Event event) {
        return event != null && event instanceof BayesianEvent;
    }

    @Override
    public boolean isHealthy() {
        return !StringUtils.isEmpty(this.mcc) && !StringUtils.isEmpty(this.toMcc);
    }

    @Override
    public boolean tryFulfil() {
        return true;
    }

    @Override
    public Object clone() {
        BayesianEvent bayesianEvent;
        try {
            bayesianEvent = (BayesianEvent) super.clone();

            bayesianEvent.fenceId = this.fenceId;
            bayesianEvent.fenceType = this.fenceType;
            bayesianEvent.mcc = this.mcc;
            bayesianEvent.toMcc = this.toMcc;
            bayesianEvent.probability = this.probability;
            bayesianEvent.userProbability = this.userProbability;
            // The clone gets its own copy of featureDataSet, so later changes to either object do
            // not show in the other.
            bayesianEvent.featureDataSet = new HashSet<>(this.featureDataSet);
        } catch (CloneNotSupportedException e) {
            // Callers get null instead of an exception when cloning is refused.
            bayesianEvent = null;
        }
        return bayesianEvent;
    }

    /**
     * Returns false and leaves state untouched when the filtered batch is empty; otherwise it
     * folds the batch into featureDataSet and recomputes userProbability and probability.
     */
    public boolean calculateProbability(List<FeatureData> featureDatas) {
        featureDatas = preProcessFeatureList(featureDatas);
        if (ArrayUtils.isEmpty(featureDatas)) {
            return false;
        }

        // An empty set marks the first batch, which gets a full computation over all samples.
        if (ArrayUtils.isEmpty(this.featureDataSet)) {
            this.featureDataSet.addAll(featureDatas);
            this.userProbability = ProbabilityUtils.calculateUserProbability(StringUtils.parseInt(this.fenceId, -1));
            this.probability = ProbabilityUtils.calculateProbabilityByFenceEvent(
                    this.featureDataSet, StringUtils.parseInt(this.fenceId, -1), this.userProbability);
            LogX.d(TAG, "get first time probability:" + this.probability);
        } else {
            // Built before addAll, so it holds only samples absent from the set; e.g. set {A,B}
            // plus batch [B,C,C] gives increment {C}.
            Set<FeatureData> incrementFeatureDatas = new HashSet<>();
            for (FeatureData featureData : featureDatas) {
                if (!this.featureDataSet.contains(featureData)) {
                    incrementFeatureDatas.add(featureData);
                }
            }

            this.featureDataSet.addAll(featureDatas);
            // Saved before recomputing, so the incremental formula can replace the old user factor
            // with the new one.
            float preUserProbability = this.userProbability;
            this.userProbability = ProbabilityUtils.calculateUserProbability(StringUtils.parseInt(this.fenceId, -1));
            this.probability = ProbabilityUtils.calculateProbabilityIncremently(this.probability, incrementFeatureDatas,
                    StringUtils.parseInt(this.fenceId, -1), preUserProbability, this.userProbability);

            LogX.d(TAG, "get latest probability:" + this.probability);
        }


        return true;
    }

    /**
     * For airport fences (type 1), keeps only the first limitBssidSize entries that are not type
     * 2, in input order, plus every type 2 entry; other fence types pass through unchanged.
     */
    private List<FeatureData> preProcessFeatureList(List<FeatureData> featureDatas) {
        if (!ArrayUtils.isEmpty(featureDatas)) {
            // airport fence: keep a limited number of bssids plus all type 2 data
            if (StringUtils.parseInt(this.fenceType, -1) == 1) {
                List<FeatureData> limitBssidFeatureDatas = new ArrayList<>();
                List<FeatureData> mobileFeatureDatas = new ArrayList<>();
                int limitBssidSize = IntelligentConfig.getCache().getBssidSizeOnOverseascene();
                LogX.d(TAG, "Filter " + limitBssidSize + " bssids!");
                for (FeatureData featureData : featureDatas) {
                    if (featureData.getType() == 2) {
                        mobileFeatureDatas.add(featureData);
                        continue;
                    }

                    // With a limit of 3 and six non-type-2 entries, the first three are kept; a
                    // limit of 0 or less keeps none of them.
                    if (limitBssidFeatureDatas.size() < limitBssidSize) {
                        limitBssidFeatureDatas.add(featureData);
                    } else {
                        LogX.d(TAG, "fetch limit size bss info.");
                        continue;
                    }
                }

                // Capped entries come first, then all type 2 entries.
                limitBssidFeatureDatas.addAll(mobileFeatureDatas);
                // E.g. limit 3, four non-type-2 entries and two type 2 entries give a list of
                // five.
                return limitBssidFeatureDatas;
            } else {
                LogX.d(TAG, "No need to pre process for not airport!");
            }
        }

        return featureDatas;
    }

    /**
     * Location report interval by fence type; an unknown or unparsable type returns 0.
     */
    public long getLocRptItv() {
        switch (StringUtils.parseInt(this.fenceType, -1)) {
            case 1:
                return IntelligentConfig.getCache().getLocRptItvAirport();
            case 2:
                return IntelligentConfig.getCache().getLocRptItvPort();
            case 6:
                return ConfigurableFactory.getInst().getConfigurable(OutboundCollectConfig.class).getLocRptItvTrain();
            default:
                return 0;
        }
    }

    public com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventType getEventType() {
        switch (StringUtils.parseInt(this.fenceType, -1)) {
            case 1:
                return com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventType.AIRPORT_FENCE;
            case 2:
                return com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventType.PORT_FENCE;
            case 6:
                return com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventType.TRAIN_FENCE;
            default:
                return com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventType.UNKNOWN;
        }
    }

    /**
     * Train fences (type 6) match on destination MCC; every other type, including unparsable ones,
     * matches on fence id compared as a string.
     */
    public boolean isFenceEventMatch(@NonNull FenceEvent evt) {
        switch (StringUtils.parseInt(fenceType, -1)) {
            case 6:
                return fieldActualEquals(this.toMcc, evt.getToMcc());
            default:
                return fieldActualEquals(this.fenceId, String.valueOf(evt.getFenceId()));
        }
    }
}

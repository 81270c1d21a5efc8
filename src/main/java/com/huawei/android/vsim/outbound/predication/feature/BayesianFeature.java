/*
 * Statistical feature that holds a from and to mcc pair, a fence id and type, and its own
 * probability, all set through setters. As a key feature, it becomes a prediction through
 * extractPredication. matchPredication later recognises that prediction by comparing each field it
 * copied, and the prior probability is whatever setProbability stored.
 */
package com.huawei.android.vsim.outbound.predication.feature;

import com.huawei.android.vsim.outbound.predication.Predication;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class BayesianFeature extends Feature {
    private String fromMcc;
    private String toMcc;
    private String fenceId;
    private String fenceType;
    private float probability;

    @Override
    public int getFeatureType() {
        return FeatureType.BAYESIAN;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setFenceType(String fenceType) {
        this.fenceType = fenceType;
    }

    public void setFromMcc(String fromMcc) {
        this.fromMcc = fromMcc;
    }

    public void setProbability(float probability) {
        this.probability = probability;
    }

    public void setToMcc(String toMcc) {
        this.toMcc = toMcc;
    }

    @Override
    public boolean isKeyFeature() {
        return true;
    }

    @Override
    public float getPrioriProbability() {
        return probability;
    }

    /**
     * 使用该方法前，需要先判断属性isKeyFeature() == true
     *
     * @return Predication 预测对象
     */
    @Override
    public Predication extractPredication() {
        Predication predication = new Predication();
        // The city code is a fixed string because this feature has no city of its own, and
        // matchPredication never compares it.
        predication.setFromCityCode("###");
        predication.setSourceFeatureType(FeatureType.BAYESIAN);
        predication.setFromMcc(fromMcc);
        predication.setToMcc(toMcc);
        // The departure time is the effective time, which matchPredication compares exactly.
        predication.setDepartTime(effectiveTime);
        predication.setExpireTime(expireTime);
        predication.setFenceId(fenceId);
        predication.setFenceType(fenceType);
        return predication;
    }

    @Override
    public boolean matchPredication(Predication predication) {
        if (predication == null) {
            return false;
        }
        // Requires a Bayesian source, an exact departure time, and all four strings to be
        // non-empty and equal. If fenceId or fenceType is empty here, the match fails even against
        // the prediction this feature extracted itself.
        return predication.getSourceFeatureType() == FeatureType.BAYESIAN
            && fieldActualEquals(fromMcc, predication.getFromMcc())
            && fieldActualEquals(toMcc, predication.getToMcc())
            && predication.getDepartTime() == effectiveTime
            && fieldActualEquals(predication.getFenceId(), fenceId)
            && fieldActualEquals(predication.getFenceType(), fenceType);
    }
}

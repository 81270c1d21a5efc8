/*
 * Adapts a Bayesian feature. Its prior is the probability the feature carries, it can build a type
 * 6 predication from its own mcc, time and fence fields, and it matches only such predications.
 */
package com.huawei.skytone.outbound.predication.feature;

import com.huawei.skytone.service.predication.BayesianFeature;
import com.huawei.skytone.service.predication.Predication;

public class BayesianFeatureWrapper extends FeatureWrapper<BayesianFeature> {
    @Override
    public float getPrioriProbability(BayesianFeature feature) {
        return feature.getProbability();
    }

    @Override
    public Predication extractPredication(BayesianFeature feature) {
        Predication predication = new Predication();
        // The city code is the fixed "###" value, and matchPredication does not compare city codes
        // for type 6.
        predication.setFromCityCode("###");
        predication.setSourceFeatureType(6);
        predication.setFromMcc(feature.getFromMcc());
        predication.setToMcc(feature.getToMcc());
        predication.setDepartTime(feature.getEffectiveTime());
        predication.setExpireTime(feature.getExpireTime());
        predication.setFenceId(feature.getFenceId());
        predication.setFenceType(feature.getFenceType());
        return predication;
    }

    @Override
    public boolean matchPredication(BayesianFeature feature, Predication predication) {
        if (predication == null) {
            return false;
        }

        // Every compared string must be non-empty and equal, and the departure must equal the
        // effective time exactly. A predication built by extractPredication therefore matches its
        // own feature whenever the mcc and fence fields are non-empty.
        return  predication.getSourceFeatureType() == 6
            && this.fieldActualEquals(feature.getFromMcc(), predication.getFromMcc())
            && this.fieldActualEquals(feature.getToMcc(), predication.getToMcc())
            && predication.getDepartTime() == feature.getEffectiveTime()
            && this.fieldActualEquals(predication.getFenceId(), feature.getFenceId())
            && this.fieldActualEquals(predication.getFenceType(), feature.getFenceType());
    }
}

/*
 * Adapts a big-data feature: its prior is the feature's own probability, and it builds and matches
 * type 5 predications whose mcc fields are fixed at "460" and "###".
 */
package com.huawei.skytone.outbound.predication.feature;

import com.huawei.skytone.service.predication.BigDataFeature;
import com.huawei.skytone.service.predication.Predication;

public class BigDataFeatureWrapper extends FeatureWrapper<BigDataFeature> {

    @Override
    public float getPrioriProbability(BigDataFeature feature) {
        return feature.getProbability();
    }

    @Override
    public Predication extractPredication(BigDataFeature feature) {
        Predication p = new Predication();
        p.setSourceFeatureType(5);
        p.setFromCityCode("###");
        p.setFromMcc("460");
        p.setToMcc("###");
        p.setDepartTime(feature.getEffectiveTime());
        p.setExpireTime(feature.getExpireTime());
        return p;
    }

    @Override
    public boolean matchPredication(BigDataFeature feature, Predication predication) {
        if (predication == null) {
            return false;
        }
        // Only the expire time is checked, and it must lie after effective and no later than
        // expire. With effective 100 and expire 200, the values 150 and 200 match but 100 does
        // not.
        return predication.getSourceFeatureType() == 5
            && predication.getExpireTime() > feature.getEffectiveTime()
            && predication.getExpireTime() <= feature.getExpireTime();
    }
}
